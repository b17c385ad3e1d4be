/*
 * One meal's NDishBean list, starting empty.
 */
package com.calrivan.health.bean.net;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NMealBean implements Serializable {
    public List<NDishBean> dishes = new ArrayList<>();
}
