/*
 * Works the same way as PictureUtil, but uses request code 102 for both the launch and the result
 * check. This lets a screen that uses both helpers route each picker result to the right handler.
 * open starts the picker straight after asking for permissions. getImagePaths returns Matisse's
 * paths only when the code matches and the result is OK.
 */
package com.calrivan.health.utils.pictureadd;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.calrivan.health.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;

public class PictureUtil2 {

    private static final String TAG = "PictureUtil";
    /**
     * Must differ from PictureUtil's 100 so that each getImagePaths accepts only its own picker's
     * result.
     */
    private static final int REQUEST_CODE = 102;

    private PictureUtil2() {
    }

    public static void open(Activity activity,int count) {
        // Permission code 200 is shared with PictureUtil; the picker still opens before the user
        // answers the dialog.
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA}, 200);
        Matisse.from(activity)
                .choose(MimeType.ofImage()) // 选择 mime 的类型
                .showSingleMediaType(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.calrivan.health.fileProvider"))
                .countable(true)
                .maxSelectable(count) // 图片选择的最多数量
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.8f)
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(new MyGlideEngine())
                .forResult(REQUEST_CODE);
    }

    public static List<String> getImagePaths(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            List<String> paths = Matisse.obtainPathResult(data);
            Log.d(TAG, "getImagePaths: " + paths);
            return paths;
        }
        // A mismatched code or a cancelled pick yields an empty mutable list rather than null.
        return new ArrayList<>();
    }

}
