package com.calrivan.health.net;

import com.calrivan.health.Global;
import com.calrivan.health.utils.SPUtil;

/**
 * String preferences of the app (the uploaded avatar URL "userAvatar"), kept through SPUtil.
 */
public class SpUtil {
    private static final SpUtil INSTANCE = new SpUtil();

    public static SpUtil getInstance() {
        return INSTANCE;
    }

    public String getSpString(String key) {
        return (String) SPUtil.get(Global.getInstance(), key, "");
    }

    public void saveString(String key, String value) {
        SPUtil.put(Global.getInstance(), key, value);
    }
}
