/*
 * Shows a non-cancelable update prompt for a VersionBean and then either installs a matching local
 * APK or hands the URL to AppUpdate for download. The host must call setVersionBean and
 * setUpdateListener before the view is built, because initView reads the version once for its
 * labels. Pressing update dismisses the dialog and runs startUpdate; closing reports skipUpdate.
 * The DownloadTask methods move the progress bar, remember that a task started, report failUpdate,
 * and finish by opening the system installer for the downloaded file.
 */
package com.calrivan.health.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTask;
import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.net.VersionBean;
import com.calrivan.health.utils.AppUpdate;
import com.calrivan.health.utils.ThreadUtil;
import com.calrivan.health.utils.ToastUtil;
import com.calrivan.health.view.activity.SplashActivity;
import com.tamic.novate.util.FileUtil;

import java.io.File;

public class UpdateDialog0 extends DialogFragment {
    /**
     * skipUpdate fires from the close button and when startUpdate cannot work out a download path;
     * failUpdate fires only after taskStart has been seen.
     */
    public interface UpdateListener {
        void skipUpdate(UpdateDialog0 dialog);
        void failUpdate(UpdateDialog0 dialog);
    }
    /**
     * Read once in initView for the labels and again in startUpdate for Url and Version, so it
     * must be set before the dialog is shown.
     */
    private VersionBean versionBean;
    public void setVersionBean(VersionBean versionBean) {
        this.versionBean = versionBean;
    }


    private ProgressBar mPbProgress;
    private TextView mTvProgress;
    private LinearLayout mLLShow;
    private FrameLayout mFlProgress;

    private UpdateListener mUpdateListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // 设置透明状态栏,这样才能让 ContentView 向上
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_update,container, false);
        // Outside touches and the default back handling are both turned off; the key listener
        // below handles back instead.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first back event acts, not auto-repeats; it finishes the host activity
                // instead of closing the dialog, and returning true consumes the key.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {  //监听返回键
                    // 拦截返回键
                   if (getActivity() != null){
                       getActivity().finish();
                   }
                  return true;
                }
                return false;
            }
        });

        initView(view);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // 隐藏title
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        // 设置背景透明 这样才能看到圆角
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setGravity(Gravity.CENTER);
        getDialog().getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
        // Width and height are applied after super, once the window holds the inflated content.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void setUpdateListener(UpdateListener updateListener) {
        this.mUpdateListener = updateListener;
    }

    private void initView(View includeView) {
        includeView.findViewById(R.id.tv_to_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before startUpdate runs; if the context is already gone,
                // startUpdate reports skipUpdate instead.
                dismiss();
                startUpdate();
            }
        });
        includeView.findViewById(R.id.iv_update_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUpdateListener != null)
                    mUpdateListener.skipUpdate(UpdateDialog0.this);
            }
        });

        // When Version is empty the name reads "V ?.?.?" and the detail stays blank, even if
        // Describe has text.
        if (versionBean != null){
            ((TextView) includeView.findViewById(R.id.tv_version_name))
                    .setText(TextUtils.isEmpty(versionBean.Version) ? "V ?.?.?" : ("V " + versionBean.Version));

            ((TextView) includeView.findViewById(R.id.tv_version_detail))
                        .setText(TextUtils.isEmpty(versionBean.Version) ? "" : versionBean.Describe);
        }

        // Kept as fields so progressUpdate can reach them later; onDestroyView sets them back to
        // null.
        mTvProgress = includeView.findViewById(R.id.tv_update_progress);
        mPbProgress = includeView.findViewById(R.id.pb_update_progress);
        mLLShow = includeView.findViewById(R.id.ll_update_show);
        mFlProgress = includeView.findViewById(R.id.fl_update_progress);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mTvProgress = null;
        mPbProgress = null;
        mLLShow = null;
        mFlProgress = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            Aria.download(this)
                    .unRegister();
        }catch(Exception e){
        }
    }

    /**
     * The file name is the last "/" segment of Url, placed under FileUtil's base path. A Url with
     * no slash splits into one part, so the update is skipped.
     */
    private void startUpdate(){
        String downloadPath = null;
        if (getContext() == null || versionBean == null || versionBean.Url.split("/").length <= 1){
            // 取消更新
            if (mUpdateListener != null)
                mUpdateListener.skipUpdate(this);
            return;
        }
        downloadPath = FileUtil.getBasePath(getContext()) + File.separator + versionBean.Url.split("/")[versionBean.Url.split("/").length - 1];

        // 本地已有本应用的安装包则直接安装，否则下载
        if (getUninatllApkInfo(getContext(), downloadPath)){
            File file = new File(downloadPath);
            AppUpdate.getInstance().installApk(file);
        }else{
            AppUpdate.getInstance().download(versionBean.Url, downloadPath);
        }
    }

    /** 判断本地安装包是否为本应用的安装包*/
    private boolean getUninatllApkInfo(Context context, String filePath) {
        // The result is true only when the archive parses, its package name equals Global's
        // package name, and its versionName equals versionBean.Version. Any exception, including a
        // null PackageInfo for a missing or unreadable file, leaves false.
        boolean isInstall = false;
        try {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
            String packageName = info.packageName;
            isInstall = packageName.equals(Global.getInstance().getPackageName())
                    && TextUtils.equals(info.versionName, versionBean.Version);
        } catch (Exception e) {
        }
        return isInstall;
    }

    protected void running(DownloadTask task) {
        // The task's percent is passed through unchanged as the bar and label value.
        progressUpdate(task.getPercent());
    }

    void taskComplete(DownloadTask task){
        endUpdate(new File(task.getDownloadPath()));
    }
    void taskFail(DownloadTask task){
        // Failures are reported only after taskStart has set startTask; a failure that comes
        // before any start is ignored.
        if (startTask && mUpdateListener != null)
            mUpdateListener.failUpdate(this);
    }
    void taskStart(DownloadTask task){
        startTask = true;
    }
    private boolean startTask;

    /**
     * The bar is pushed to 100 before the dialog is closed. Exceptions from dismiss are swallowed,
     * so installing still goes ahead; a missing file only shows a toast.
     */
    private void endUpdate(File file){
        progressUpdate(100);

        try{
            dismiss();
        }catch (Exception e){

        }

        if (file.exists()) {
            installApk(file);
            if (getActivity() instanceof SplashActivity){

            }
        } else {
            ToastUtil.show("安装包不存在");
        }
    }

    public void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(getContext(),  getContext().getApplicationContext().getPackageName()+".fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);的作用是授予目标应用一个临时权限
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
        }
        getActivity().startActivity(intent);
    }

    /**
     * The update is posted through ThreadUtil.runOnUIThread so the bar and label change on the UI
     * thread; for example, 42 shows as "42%".
     */
    private void progressUpdate(final int process){
        ThreadUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                mPbProgress.setProgress(process);
                mTvProgress.setText(process + "%");
            }
        });
    }
}
