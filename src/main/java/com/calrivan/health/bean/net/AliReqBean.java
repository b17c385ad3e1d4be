/*
 * Wraps a single payorder string.
 */
package com.calrivan.health.bean.net;

public class AliReqBean {

    public String payorder;
}
