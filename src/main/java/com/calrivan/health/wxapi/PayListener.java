/*
 * Keeps a static handle to the bound payment activity and forwards result codes to it, so
 * onPayResult needs an earlier bind.
 */
package com.calrivan.health.wxapi;

public class PayListener {

    public static WXPayEntryActivity sActivity;

    public static void bind(WXPayEntryActivity activity) {
        sActivity = activity;
    }

    public static void unbind() {
        sActivity = null;
    }

    public static void onPayResult(int errCode) {
        sActivity.onAliResult(errCode);
    }
}
