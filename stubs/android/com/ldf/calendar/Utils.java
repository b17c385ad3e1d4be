// Stand-in for the calendar's Utils (com.ldf.calendar): dp to px, and the marked days ("y-M-d" keys)
// that day renderers look up.
package com.ldf.calendar;

import android.content.Context;

import java.util.HashMap;

public final class Utils {
    private static HashMap<String, String> markData = new HashMap<>();

    private Utils() {
    }

    public static int dpi2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void setMarkData(HashMap<String, String> data) {
        markData = data;
    }

    public static HashMap<String, String> loadMarkData() {
        return markData;
    }
}
