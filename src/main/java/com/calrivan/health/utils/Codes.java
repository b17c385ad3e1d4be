/*
 * Small static helpers for null checks, view lookup and visibility, and resource and colour access
 * through the Global application instance. Also included are an adapter refresh posted to the UI
 * thread, empty-string fallbacks, per-channel ARGB colour interpolation, and a regex check for
 * mobile numbers.
 */
package com.calrivan.health.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calrivan.health.Global;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Codes {

    /**
     * Captured when the class is first loaded, so Global.getInstance() must already return the
     * application by then.
     */
    private static Context sContext = Global.getInstance();

    /**
     * Returns true as soon as any argument is null, and false for an empty argument list.
     */
    public static boolean Null(Object... objects) {
        for (Object obj : objects) {
            if (obj == null) return true;
        }
        return false;
    }

    /**
     * 是否包含子字符串
     *
     * @param superString 预定义字符
     * @param subString   待检测子字符
     * @return 两者均非空且包含时为 true
     */
    public static boolean containString(String superString, String subString) {
        if (!TextUtils.isEmpty(superString) && !TextUtils.isEmpty(subString))
            return superString.contains(subString);
        return false;
    }

    public static <T> T findView(View view, int id) {
        // This is an unchecked cast, so a wrong T only fails with ClassCastException where the
        // caller assigns the result.
        return (T) view.findViewById(id);
    }

    /**
     * Views come back in the same order as the ids, and an id not found in the hierarchy adds
     * null.
     */
    public static <T> List<T> findView(View view, int... id) {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < id.length; i++) {
            list.add((T) view.findViewById(id[i]));
        }
        return list;
    }

    public static void setVisible(int visibility, View... views) {
        for (View view : views)
            view.setVisibility(visibility);
    }

    public static Resources getResource() {
        return Global.getInstance().getResources();
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(sContext, resId);
    }

    public static void refreshRecyclerView(RecyclerView rv) {
        // Posted to the UI thread, where adapter notifications must run; the null checks are made
        // when the runnable executes, not when it is posted.
        ThreadUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (rv != null && rv.getAdapter() != null) {
                    rv.getAdapter().notifyDataSetChanged();
                }
            }
        });
    }

    public static String verdictString(String string, String other) {
        return TextUtils.isEmpty(string) ? other : string;
    }

    public static boolean judgeVoidString(String content) {
        // The literal "未填写" is treated as empty as well.
        return TextUtils.isEmpty(content) || content.equals("未填写");
    }

    public static int getCurrentColor(float fraction, int startValue, int endValue) {
        int startA = Color.alpha(startValue);
        int startR = Color.red(startValue);
        int startG = Color.green(startValue);
        int startB = Color.blue(startValue);

        int endA = Color.alpha(endValue);
        int endR = Color.red(endValue);
        int endG = Color.green(endValue);
        int endB = Color.blue(endValue);

        // Each channel moves linearly and the result is truncated, not rounded. For example, alpha
        // from 0 to 255 at fraction 0.5 gives (int) 127.5 = 127.
        int a = (int) (startA + (endA - startA) * fraction);
        int r = (int) (startR + (endR - startR) * fraction);
        int g = (int) (startG + (endG - startG) * fraction);
        int b = (int) (startB + (endB - startB) * fraction);

        return Color.argb(a, r, g, b);
    }

    public static boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) return false;
        // Each anchored alternative fixes a prefix and the number of remaining digits for an
        // 11-digit number. For example, "13481234567" matches, but "13491234567" is rejected
        // because 134 must be followed by 0-8 and the 13[^4] branch excludes a third digit of 4.
        Pattern p = Pattern.compile("^134[0-8]\\d{7}$|^13[^4]\\d{8}$|^14[5-9]\\d{8}$|^15[^4]\\d{8}$|^16[6]\\d{8}$|^17[0-8]\\d{8}$|^18[\\d]{9}$|^19[8,9]\\d{8}$");
        Matcher m = p.matcher(phone);
        return m.matches();
    }
}
