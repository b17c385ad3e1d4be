/*
 * A single string result field.
 */
package com.calrivan.health.bean.net;

public class StringResultBean {
    public String result;
}
