package com.calrivan.health.bean.net;

/**
 * Count and type are ints; MsgDetails holds the text.
 */
public class MsgInfo {

    /**
     * ID : 2
     * MsgNum : 1
     * MsgType : 1
     * MsgDetails : 真香
     */

    public int ID;
    public int MsgNum;
    public int MsgType;
    public String MsgDetails;

}
