package com.calrivan.health.bean.qiniuyuntoken;

/**
 * qiniuUrl is the host (no scheme) that serves uploaded files; token authorises one upload.
 */
public class QiNiuYunTokenData {
    private String qiniuUrl;
    private String token;

    public String getQiniuUrl() {
        return qiniuUrl;
    }

    public String getToken() {
        return token;
    }
}
