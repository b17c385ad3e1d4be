// Stand-in for AgentWeb's AgentWebConfig (com.just.library): cookies from the platform CookieManager.
package com.just.library;

import android.webkit.CookieManager;

public final class AgentWebConfig {
    private AgentWebConfig() {
    }

    public static String getCookiesByUrl(String url) {
        return url == null ? null : CookieManager.getInstance().getCookie(url);
    }
}
