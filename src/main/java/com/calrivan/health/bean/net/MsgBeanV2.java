/*
 * A Serializable message record that, beyond MsgBean's fields, adds author fields, details, a read
 * count, an int recommend and an int MsgType alongside the string Type.
 */
package com.calrivan.health.bean.net;

import java.io.Serializable;

public class MsgBeanV2 implements Serializable{

    public int ID;
    public String Name;
    public int Sex;
    public String UserName;
    public String Head;
    public int CreatedUserID;
    public String CreatedBy;
    public String Img;
    public String Type;
    public int MsgType;
    public String Levels;
    public String MsgDetails;
    public int ReadCount;
    public String CreatedTime;
    public String Abstract;
    public int Recommend;
    public String Url;
}
