/*
 * A news item's title, link and time, held in private fields that can be set but have no getters.
 */
package com.calrivan.health.bean;

public class NewsInfo {

    private String mNewsTitle;
    private String mNewsUrl;
    private String mNewsTime;

    public void setTitle(String title) {
        this.mNewsTitle = title;
    }

    public void setNewsUrl(String newsUrl) {
        this.mNewsUrl = newsUrl;
    }

    public void setNewsTime(String isNewsTime) {
        this.mNewsTime = isNewsTime;
    }

}
