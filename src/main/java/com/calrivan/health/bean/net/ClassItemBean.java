/*
 * One listed item holding names, an image, a label, float original and current prices, int hot and
 * fine flags, and user fields; it has the same fields as ShopItemBean.
 */
package com.calrivan.health.bean.net;

public class ClassItemBean {

    public int ID;
    public String Name;
    public int Sex;
    public String UserName;
    public String Image;
    public String CommodityLabel;
    public float OriginalPrice;
    public float Price;
    public int IsHot;
    public int IsFine;
    public String AddressUrl;
    public String Head;
    public String CreateTime;
    public int UserID;
    public int Classification;
    public int BelongPage;
}
