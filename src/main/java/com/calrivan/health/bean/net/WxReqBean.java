package com.calrivan.health.bean.net;

import com.google.gson.annotations.SerializedName;

/**
 * GetPayOrder's answer: the fields of a WeChat pay request. PayDialog reads none of them.
 */
public class WxReqBean {
    public String appid;
    public String partnerid;
    public String prepayid;
    @SerializedName("package")
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;
}
