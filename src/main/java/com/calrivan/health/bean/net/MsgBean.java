/*
 * A message listing entry: id, type and level strings, title, abstract, time, link and image path.
 */
package com.calrivan.health.bean.net;

public class MsgBean {

    public int ID;
    public String Type;
    public String Levels;
    public String MsgTitle;
    public String MsgAbstract;
    public String CreatedTime;
    public String URL;
    public String ImgPath;

}
