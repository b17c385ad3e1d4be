/*
 * A text tag paired with a flag saying whether it is selected.
 */
package com.calrivan.health.bean;

public class MsgTagBean {
    public String content;
    public boolean select;

}
