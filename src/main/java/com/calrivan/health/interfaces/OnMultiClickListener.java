/*
 * Forwards a click to onMultiClick only when at least 600 ms have passed since the last accepted
 * click.
 */
package com.calrivan.health.interfaces;

import android.view.View;

/**
 * 防止多次点击
 */
public abstract class OnMultiClickListener implements View.OnClickListener {
    //两次点击按钮之间的点击间隔不能少于600毫秒
    private static final int MIN_CLICK_DELAY_TIME = 600;
    /**
     * This is static, so one timestamp is shared by all listeners, and an accepted click on any
     * button blocks every button for 600 ms.
     */
    private static long lastClickTime = 0L;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis(); //当前系统时间
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onMultiClick(v);
        }
    }

    public abstract void onMultiClick(View v);
}
