/*
 * One share option: a label, an icon resource id and the click listener it carries.
 */
package com.calrivan.health.bean;

import android.view.View;

public class ShareItemBean {
    public String name;
    public int iconRes;
    public View.OnClickListener clickListenter;

    public ShareItemBean(String name, int iconRes, View.OnClickListener clickListenter) {
        this.name = name;
        this.iconRes = iconRes;
        this.clickListenter = clickListenter;
    }
}
