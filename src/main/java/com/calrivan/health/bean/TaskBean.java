/*
 * A task's state string, which starts at a fixed default, plus a completion flag.
 */
package com.calrivan.health.bean;

import java.io.Serializable;

public class TaskBean implements Serializable {
    public String state = "UUUddd";
    public boolean complete;

}
