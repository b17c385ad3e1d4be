package com.calrivan.health.utils;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows the outcome of a server call. code 666 is success, 500 means the server answered false, any other
 * value is a Novate error code (a network or parse failure).
 */
public class NetResultUtil {
    public static final int SUCCESS = 666, SERVER_FALSE = 500;

    public static void withDialog(Context context, int code, String msg) {
        withDialog(context, code, msg, null);
    }

    public static void withDialog(Context context, int code, String msg, DialogInterface.OnDismissListener listener) {
        if (code == SUCCESS) DialogUtil.showNetSuccessDialog(context, msg, listener);
        else DialogUtil.showNetErrorDialog(context, msg, code != SERVER_FALSE, listener);
    }

    public static void withToast(Context context, int code, String msg) {
        ToastUtil.show(context, code == SUCCESS ? msg
                : msg + "，" + (code == SERVER_FALSE ? "请稍后再试" : "请检查网络连接后重试"));
    }
}
