/*
 * One tab: its title, an icon resource id and the Class given as its content.
 */
package com.calrivan.health.bean;

public class TabBean {
    public String tabName;
    public int tabIcon;
    public Class tabContent;

    public TabBean(String tabName, int tabIcon, Class tabContent) {
        this.tabName = tabName;
        this.tabIcon = tabIcon;
        this.tabContent = tabContent;
    }
}
