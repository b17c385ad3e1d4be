// Stand-in for AndPermission 1.x: requests permissions through the platform (ActivityCompat) and, on the result, calls the
// target's @PermissionYes(code) method with the granted list or its @PermissionNo(code) method with the denied list.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AndPermission {

    public static Request with(Activity activity) {
        return new Request(activity);
    }

    public static class Request {
        private final Activity mActivity;
        private int mRequestCode;
        private String[] mPermissions = new String[0];

        Request(Activity activity) {
            mActivity = activity;
        }

        public Request requestCode(int requestCode) {
            mRequestCode = requestCode;
            return this;
        }

        public Request permission(String... permissions) {
            mPermissions = permissions;
            return this;
        }

        public void send() {
            for (String p : mPermissions) {
                if (ContextCompat.checkSelfPermission(mActivity, p) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mActivity, mPermissions, mRequestCode);
                    return;
                }
            }
            dispatch(mActivity, mRequestCode, PermissionYes.class, Arrays.asList(mPermissions));
        }
    }

    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions, int[] grantResults) {
        List<String> granted = new ArrayList<>(), denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        if (denied.isEmpty()) dispatch(target, requestCode, PermissionYes.class, granted);
        else dispatch(target, requestCode, PermissionNo.class, denied);
    }

    private static void dispatch(Object target, int requestCode, Class<? extends Annotation> type, List<String> permissions) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Annotation a = m.getAnnotation(type);
                int code = a instanceof PermissionYes ? ((PermissionYes) a).value() : a instanceof PermissionNo ? ((PermissionNo) a).value() : -1;
                if (a == null || code != requestCode) continue;
                try {
                    m.setAccessible(true);
                    m.invoke(target, permissions);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                return;
            }
        }
    }

    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        for (String p : deniedPermissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) return true;
        }
        return false;
    }

    public static SettingDialog defaultSettingDialog(Activity activity, int requestCode) {
        return new SettingDialog(activity, requestCode);
    }

    public static class SettingDialog {
        private final Activity mActivity;
        private final int mRequestCode;
        private String mNegativeText = "取消";
        private DialogInterface.OnClickListener mNegativeListener;

        SettingDialog(Activity activity, int requestCode) {
            mActivity = activity;
            mRequestCode = requestCode;
        }

        public SettingDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public void show() {
            // This dialog has no title and fixed wording, while AndPermission's default setting
            // dialog also shows a title and takes its texts from the library's string resources.
            new AlertDialog.Builder(mActivity)
                    .setMessage("部分权限被拒绝，请到设置页面手动授权。")
                    .setCancelable(false)
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mActivity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", mActivity.getPackageName(), null)), mRequestCode);
                        }
                    })
                    .setNegativeButton(mNegativeText, mNegativeListener)
                    .show();
        }
    }
}
