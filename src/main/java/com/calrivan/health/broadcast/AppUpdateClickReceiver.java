/*
 * Handles an incoming broadcast by asking the shared AppUpdate instance to reload, so an update
 * check runs from a broadcast.
 */
package com.calrivan.health.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calrivan.health.utils.AppUpdate;

/**
 * 检查更新
 */
public class AppUpdateClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppUpdate appUpdate = AppUpdate.getInstance();
        appUpdate.reload();
    }
}
