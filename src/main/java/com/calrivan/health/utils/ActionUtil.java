/*
 * Gates an action behind a VIP check: when isVip is set, the callbacks go to a VerifyUtil method,
 * otherwise the action runs at once. The three boolean constants are ready-made values for the
 * isVip argument.
 */
package com.calrivan.health.utils;

import android.content.Context;

public class ActionUtil {

    public static final boolean VIP_MY_PAIR = false;
    public static final boolean VIP_GO_PAIR = true;
    public static final boolean VIP_PAIR_HISTORY = true;

    public static void action(Context context, VerifyUtil.VerifyListener listener, boolean isVip) {
        if (isVip) {
            // Here the listener is handed to verifyVip; only the non-VIP branch calls onEnd(0)
            // directly.
            VerifyUtil.verifyVip(context, listener);
        } else {
            listener.onEnd(0);
        }
    }

    public static void action2(Context context, Runnable success, Runnable refuse, boolean isVip) {
        if (isVip) {
            // A null refuse falls back to success, so the verifier still gets a runnable for
            // refusal.
            VerifyUtil.verifyVip2(context, success, refuse != null ? refuse : success);
        } else {
            success.run();
        }
    }

    public static void action3(Context context, Runnable success, Runnable refuse, boolean isVip) {
        if (isVip) {
            VerifyUtil.verifyVip3(context, success, refuse != null ? refuse : success);
        } else {
            success.run();
        }
    }
}
