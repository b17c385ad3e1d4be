/*
 * One dish row holding an id, name and material text, plus meal type, day and a boolean ex.
 */
package com.calrivan.health.bean;

public class WordOutBean {

    public int dishID;
    public String dishName;
    public String material;

    public boolean ex;
    public String mealType;
    public String day;
}
