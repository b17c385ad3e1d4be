package com.calrivan.health;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calrivan.health.utils.DialogUtil;
import com.calrivan.health.wxapi.WXPayEntryActivity;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Receives the Alipay result on the main thread: what 121 with the result map from
 * PayTask.payV2. resultStatus "9000" means paid; the membership is then fetched again through
 * WXPayEntryActivity. Any other status tells the user the payment did not complete, with the
 * result's memo.
 */
public class PayHandler extends Handler {
    private final WeakReference<Activity> mActivity;

    public PayHandler(Activity activity) {
        super(Looper.getMainLooper());
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        Activity activity = mActivity.get();
        if (activity == null || activity.isFinishing()) return;
        @SuppressWarnings("unchecked")
        Map<String, String> result = (Map<String, String>) msg.obj;
        if ("9000".equals(result.get("resultStatus"))) {
            activity.startActivity(new Intent(activity, WXPayEntryActivity.class).putExtra("result", true));
        } else {
            DialogUtil.showWarnDialog(activity, "支付未完成", result.get("memo"));
        }
    }
}
