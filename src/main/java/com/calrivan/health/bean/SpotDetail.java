/*
 * A plain key and value string pair, both set by the constructor.
 */
package com.calrivan.health.bean;

public class SpotDetail {
    public String key;
    public String value;

    public SpotDetail(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
