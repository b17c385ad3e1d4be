/*
 * Starts the Matisse image picker from an Activity and turns its result back into file paths. open
 * asks for storage, phone-state and camera permissions and then opens the picker with request code
 * 100 straight away, without waiting for the answer. The caller's onActivityResult must pass its
 * three arguments to getImagePaths. That method returns paths only when the code matches and the
 * result is RESULT_OK.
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

public class PictureUtil {

    private static final String TAG = "PictureUtil";
    /**
     * Ties the launch in open to the check in getImagePaths; PictureUtil2 uses 102, so one
     * activity can tell the two pickers' results apart.
     */
    private static final int REQUEST_CODE = 100;

    private PictureUtil() {
    }

    public static void open(Activity activity,int max) {
        // The permission request is asynchronous and uses its own code 200, so the picker below
        // opens before the user has answered.
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA}, 200);
        // Only images are listed, the camera can be used from the picker, and max caps how many
        // items may be ticked.
        Matisse.from(activity)
                .choose(MimeType.ofImage()) // 选择 mime 的类型
                .showSingleMediaType(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.calrivan.health.fileProvider"))
                .countable(true)
                .maxSelectable(max) // 图片选择的最多数量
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
        // Another request code or a cancelled picker gives an empty mutable list, never null.
        return new ArrayList<>();
    }

}
