/*
 * A dialog fragment for an app update that cannot be dismissed by touch, and where the back key
 * finishes the host activity. It shows the version from a VersionBean. "Update" either installs an
 * already-downloaded APK that matches the package and version, or starts a download through
 * AppUpdate. UpdateListener receives the skip action, and setVersionBean must be called before the
 * view is created.
 */
package com.calrivan.health.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.net.VersionBean;
import com.calrivan.health.utils.AppUpdate;
import com.tamic.novate.util.FileUtil;

import java.io.File;

/**
 * 文 件: UpdateDialog
 * 描 述: 版本更新
 */
public class UpdateDialog extends DialogFragment {
    private UpdateListener mUpdateListener;
    /**
     * Read when the view is created and when the update starts; a null value disables the version
     * text and makes the update fall back to skipUpdate.
     */
    private VersionBean versionBean;

    public void setVersionBean(VersionBean versionBean) {
        this.versionBean = versionBean;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and above, the dialog window gets a translucent status bar.
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //获取布局view
        View view = inflater.inflate(R.layout.dialog_update, container, false);

        //设置屏幕触摸外不可取消
        getDialog().setCanceledOnTouchOutside(false);
        // With cancelable set to false, the back key is not used to close the dialog; the key
        // listener below handles it instead.
        getDialog().setCancelable(false);

        //点击物理返回键退出app
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first back press (repeat count 0) acts. It returns true so the event is
                // consumed whether or not there is an activity.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if (getActivity() != null)
                        getActivity().finish();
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
        super.onActivityCreated(savedInstanceState);
        // Runs after the view exists: a transparent window background lets the layout show its own
        // shape, and the width is set to match the screen with the height wrapping the content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setGravity(Gravity.CENTER);
        getDialog().getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
        getDialog().getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setUpdateListener(UpdateListener listener) {
        mUpdateListener = listener;
    }

    private void initView(View view) {
        //立即更新
        view.findViewById(R.id.tv_to_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                startUpdate();
            }
        });

        //跳过更新
        view.findViewById(R.id.iv_update_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog does not dismiss itself here; closing it is left to the listener.
                if (mUpdateListener != null) mUpdateListener.skipUpdate(UpdateDialog.this);
            }
        });

        if (versionBean != null) {
            TextView tvVersionName = view.findViewById(R.id.tv_version_name);
            TextView tvVersionDetail = view.findViewById(R.id.tv_version_detail);
            tvVersionName.setText(TextUtils.isEmpty(versionBean.Version) ? "V ?.?.?" : "V " + versionBean.Version);
            // The description is shown only when a version string is present.
            tvVersionDetail.setText(TextUtils.isEmpty(versionBean.Version) ? "" : versionBean.Describe);
        }
    }

    /**
     * 开始在线更新
     */
    private void startUpdate() {
        // The file name is the last "/" segment of the URL. For example, ".../app-1.2.apk" gives
        // "app-1.2.apk". A missing bean, or a URL without "/", gives fewer than two parts and
        // routes to skipUpdate.
        String[] names = versionBean == null ? new String[0] : versionBean.Url.split("/");
        if (getContext() == null || names.length <= 1) {
            if (mUpdateListener != null) mUpdateListener.skipUpdate(UpdateDialog.this);
            return;
        }
        String filePath = FileUtil.getBasePath(getContext()) + File.separator + names[names.length - 1];

        //判断是否已下载
        if (!getUninatllApkInfo(getContext(), filePath))
            AppUpdate.getInstance().download(versionBean.Url, filePath);      //没有下载则下载
        else AppUpdate.getInstance().installApk(new File(filePath));          //下载则安装
    }

    /**
     * 判断本地存在的apk是否为本应用的apk
     */
    private boolean getUninatllApkInfo(Context context, String filePath) {
        // A file counts as already downloaded only when its package name matches the app and its
        // versionName equals versionBean.Version. Any exception, such as an unreadable file,
        // leaves the result false, so a new download is started.
        boolean result = false;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(filePath,
                    PackageManager.GET_ACTIVITIES);
            if (info != null)
                if (info.packageName.equals(Global.getInstance().getPackageName())
                        && TextUtils.equals(info.versionName, versionBean.Version))
                    result = true;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Callbacks the host uses to handle user choices on the dialog.
     */
    public interface UpdateListener {
        /**
         * 跳过
         */
        void skipUpdate(UpdateDialog dialog);

        /**
         * 更新失败
         */
        void failUpdate(UpdateDialog dialog);
    }
}
