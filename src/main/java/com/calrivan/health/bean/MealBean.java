/*
 * One meal's dish list, tagged with an int location; the list starts empty rather than null.
 */
package com.calrivan.health.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MealBean implements Serializable{
    public int location;
    public List<DishBean> dishes = new ArrayList<>();
}
