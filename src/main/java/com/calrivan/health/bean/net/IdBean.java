/*
 * A single id that stays -1 unless a value is assigned.
 */
package com.calrivan.health.bean.net;

public class IdBean {
    public int id = -1;
}
