/*
 * A config entry with an id, a type name and content; its two creation fields are private and
 * untyped.
 */
package com.calrivan.health.bean;

public class SystemConfig {
    public int ID;

    public String TypeName;


    public String ContentDetail;

    private Object CreatedTime;
    private Object CreatedBy;
}
