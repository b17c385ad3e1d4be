/*
 * A Serializable material code with an int weight.
 */
package com.calrivan.health.bean.net;

import java.io.Serializable;

public class NMaterial implements Serializable {
    public String code;
    public int weight;
}
