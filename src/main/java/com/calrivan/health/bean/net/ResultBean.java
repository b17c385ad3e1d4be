/*
 * A single boolean result field.
 */
package com.calrivan.health.bean.net;

public class ResultBean {
    public boolean result;
}
