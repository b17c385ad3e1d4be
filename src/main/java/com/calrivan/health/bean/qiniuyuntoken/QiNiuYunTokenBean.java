package com.calrivan.health.bean.qiniuyuntoken;

/**
 * The upload token reply: {"code":200,"data":{"qiniuUrl":..,"token":..}}. Code 200 means data is
 * filled.
 */
public class QiNiuYunTokenBean {
    private int code;
    private QiNiuYunTokenData data;

    public int getCode() {
        return code;
    }

    public QiNiuYunTokenData getData() {
        return data;
    }
}
