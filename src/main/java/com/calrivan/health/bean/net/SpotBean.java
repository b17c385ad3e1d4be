/*
 * A dish record in the shape of the sample below: ids, a name, a long SpotTime and an image name;
 * only DishName has a setter.
 */
package com.calrivan.health.bean.net;

public class SpotBean {

    /**
     * ID : 1
     * UserID : 1
     * DishName : 面
     * SpotTime : 1499404800653
     * DishImg : asd.jpg
     */

    public int ID;
    public int UserID;
    public String DishName;
    public long SpotTime;
    public String DishImg;

    public void setDishName(String dishName) {
        this.DishName = dishName;
    }
}
