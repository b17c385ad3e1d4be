/*
 * Downloads an update APK with the Aria download library and mirrors its progress in one
 * notification, identified by tag channelId and id 1. The getInstance method lazily creates the
 * notification manager and builder. The download method stores url and path, posts a 0%
 * notification, starts the download and arms a 5-second check. If startUpdate has not run by then,
 * failUpdate turns the notification into a tap-to-retry state, and reload restarts the stored
 * download. After that, updateProgress redraws the bar, and endUpdate removes the notification and
 * launches the installer.
 */
package com.calrivan.health.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.arialyy.aria.core.Aria;
import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.broadcast.AppUpdateClickReceiver;

import java.io.File;

public class AppUpdate {

    private static final AppUpdate INSTANCE = new AppUpdate();
    private static final String channelId = "GANLIN_UPDATE";

    private String url;
    private String path;
    private Notification notification;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private int progressCount;
    private boolean startSuccess;

    /**
     * Callers should use this rather than INSTANCE directly, because it fills in the manager and
     * builder that every other method dereferences.
     */
    public static AppUpdate getInstance() {
        if (INSTANCE.notificationManager == null)
            INSTANCE.notificationManager = (NotificationManager)
                    Global.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        if (INSTANCE.builder == null)
            INSTANCE.builder = new NotificationCompat.Builder(Global.getInstance(), channelId)
                    .setSmallIcon(R.mipmap.logo_pumpkin)
                    .setDefaults(Notification.DEFAULT_LIGHTS)
                    .setPriority(Notification.PRIORITY_MAX);//设置该通知优先级
        return INSTANCE;
    }

    private void initNotification() {
        // Resetting the counter restarts the 4-point throttle in updateProgress for the new
        // download.
        progressCount = 0;
        notificationManager = (NotificationManager) Global.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 a notification needs a channel; the builder already uses this same
        // channelId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            notificationManager.createNotificationChannel(new NotificationChannel(channelId, "版本更新", NotificationManager.IMPORTANCE_LOW));
        builder.setContentTitle("正在更新...")
                .setAutoCancel(false)
                .setContentText("下载进度:0%")
                .setProgress(100, 0, true);
        notification = builder.build();
        notificationManager.notify(channelId, 1, notification);
    }

    public void reload() {
        // Does nothing until download has stored both a url and a path.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(path)) {
            Aria.download(Global.getInstance())
                    .register()
                    .load(url)
                    .setFilePath(path)
                    .start();
        }
    }

    public void download(String url, String path) {
        this.url = url;
        this.path = path;
        // Cleared before starting, so the delayed check below only counts a startUpdate that
        // follows this call.
        startSuccess = false;
        initNotification();
        Aria.download(Global.getInstance())
                .register()
                .load(url)//文件
                .setFilePath(path)//文件保存路径
                .start();
        // If startUpdate has not set the flag within 5000 ms, the notification switches to the
        // error state.
        ThreadUtil.runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                if (!startSuccess) {
                    failUpdate();
                }
            }
        }, 1000 * 5);
    }

    public void updateProgress(int progress) {
        // A redraw happens only when progress is at least 4 past the last step. For example, from
        // 0 a value of 3 is skipped, while 5 redraws and sets progressCount to 4. The counter
        // grows by 4 per redraw rather than jumping to progress, so after a jump the following
        // calls keep redrawing until it catches up.
        if (progress >= (progressCount + 4)) {
            progressCount += 4;
            builder.setProgress(100, progress, false);
            builder.setContentTitle("正在更新...")
                    .setContentText("下载进度:" + progress + "%");
            notification = builder.build();
            notificationManager.notify(channelId, 1, notification);
        }
    }

    public void endUpdate(File file) {
        // If the file is missing, a toast is shown and the progress notification is left in place.
        if (!file.exists()) {
            ToastUtil.show("安装包不存在");
            return;
        }
        notificationManager.cancel(channelId, 1);
        installApk(file);
    }

    public void failUpdate() {
        builder.setContentTitle("下载出错，点击继续");
        Intent intent = new Intent(Global.getInstance(), AppUpdateClickReceiver.class);
        // The request code is the current second, so a failure in a later second gets its own
        // PendingIntent; FLAG_UPDATE_CURRENT refreshes an existing one with the same code.
        int requestCode = (int) (System.currentTimeMillis() / 1000);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(Global.getInstance(),
                requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Tapping the notification broadcasts to AppUpdateClickReceiver. The progress bar and text
        // keep whatever they last showed.
        notification = builder.setContentIntent(pendingIntent).build();
        notificationManager.notify(channelId, 1, notification);
    }

    public void startUpdate() {
        startSuccess = true;
    }

    public void installApk(File file) {
        Global.getInstance().startActivity(getInstallIntent(file));
    }

    private Intent getInstallIntent(File file) {
        Global context = Global.getInstance();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0以上版本 provider与manifest文件配置
            uri = FileProvider.getUriForFile(context,
                    "com.calrivan.health.fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK is required because the activity is started from the application context,
            // not from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + file.toString()),
                    "application/vnd.android.package-archive");
        }
        return intent;
    }
}
