/*
 * Shows a short-duration toast, using the Global instance as the context when the caller gives
 * none.
 */
package com.calrivan.health.utils;

import android.content.Context;
import android.widget.Toast;

import com.calrivan.health.Global;

public class ToastUtil {
    public static void show(String msg) {
        show(Global.getInstance(), msg);
    }

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
