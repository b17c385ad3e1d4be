package com.calrivan.health.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtil {

    /**
     * True when the installed versionName is at least serverVersion, so no update is needed.
     * Versions are compared part by part as numbers: "1.10" is newer than "1.9".
     */
    public static boolean checkVersion(Context context, String serverVersion) {
        String local;
        try {
            local = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        if (local == null) return false;
        String[] a = local.trim().split("\\.");
        String[] b = serverVersion.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) return x > y;
        }
        return true;
    }

    private static int parse(String part) {
        String digits = part.replaceAll("\\D", "");
        try {
            return digits.isEmpty() ? 0 : Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
