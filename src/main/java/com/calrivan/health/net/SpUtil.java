package com.calrivan.health.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrivan.health.Global;

/**
 * String preferences of the app (the uploaded avatar URL "userAvatar").
 */
public class SpUtil {
    private static final SpUtil INSTANCE = new SpUtil();

    public static SpUtil getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return Global.getInstance().getSharedPreferences("SpUtil", Context.MODE_PRIVATE);
    }

    public String getSpString(String key) {
        return sp().getString(key, "");
    }

    public void saveString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
