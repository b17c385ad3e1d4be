/*
 * Requests external storage write permission on start. Once it is granted, a background thread
 * creates a folder on external storage and has DBManager.getAutoData write into it. The screen
 * finishes after five seconds whether or not that work is done. If permission is denied
 * permanently, a settings dialog is shown.
 */
package com.calrivan.health.view.activity;

import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

import com.calrivan.health.R;
import com.calrivan.health.utils.DBManager;
import com.calrivan.health.utils.ThreadUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.io.File;
import java.util.List;

public class GetAutoActivity extends AppCompatActivity {
    private final int REQUEST_CODE_SETTING = 909;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_getauto);
        initView(false);
    }

    protected void initView(boolean restored) {
        createWord();
    }

    public void createWord() {
            // The result comes back through onRequestPermissionsResult and reaches the methods
            // annotated with code 100.
            AndPermission.with(this).requestCode(100).permission("android.permission.WRITE_EXTERNAL_STORAGE").send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionYes(100)
    private void getLocationYes(List<String> permissions) {
        saveToWord();
    }

    @PermissionNo(100)
    private void getLocationNo(List<String> permissions) {
        // An ordinary denial leaves the screen open and writes nothing.
        if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
            AndPermission.defaultSettingDialog(this, REQUEST_CODE_SETTING)
                    .show();
        }
    }

    private void saveToWord() {
        // This close is scheduled on a fixed delay and does not wait for the export thread below.
        ThreadUtil.runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
               finish();
            }
        }, 5000);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String sdcardPath = Environment.getExternalStorageDirectory() + "/自动配餐/";
                File filedir = new File(sdcardPath);
                // mkdirs also creates missing parent folders, and its return value is ignored.
                if (!filedir.exists()) {
                    filedir.mkdirs();
                }
                DBManager dbManager = new DBManager(GetAutoActivity.this);
                // DBManager is given the folder path ending in a slash as the place to write its
                // output.
                dbManager.getAutoData(sdcardPath);
            }
        }).start();

    }
}
