/*
 * Shop item record with the same fields as ClassItemBean: names, image, label, float prices, int
 * hot and fine flags, and user fields.
 */
package com.calrivan.health.bean.net;

public class ShopItemBean {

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
