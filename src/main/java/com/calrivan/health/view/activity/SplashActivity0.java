/*
 * Runs the launch screen. It lays out a title and a membership-renewal row relative to a 640×1136
 * reference design, fetches the title text and message types, and for a logged-in user also
 * fetches membership and profile data. It then moves on to MainActivity after a short delay. Entry
 * goes through prepareData, which may first request storage permission, and then enterApp, which
 * may first prompt the user to turn notifications on; both come back to enterApp through
 * permission callbacks, onActivityResult or onResume. The flags toHome, skipNotification and
 * fromSetting are shared by these callbacks and decide whether the delayed navigation or a
 * re-entry actually runs.
 */
package com.calrivan.health.view.activity;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.MasterBean;
import com.calrivan.health.bean.net.MemberBean;
import com.calrivan.health.bean.net.MessageTypeBean;
import com.calrivan.health.bean.net.NMasterBean;
import com.calrivan.health.bean.net.VersionBean;
import com.calrivan.health.db.DataDBHelper;
import com.calrivan.health.net.NovateCallback;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.utils.ConfigUtil;
import com.calrivan.health.utils.DialogUtil;
import com.calrivan.health.utils.ThreadUtil;
import com.calrivan.health.utils.ToastUtil;
import com.calrivan.health.widget.dialog.UpdateDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SplashActivity0 extends GroundActivity {
    // Views are bound by SplashActivity0$$ViewBinder
    TextView mTvMemberInfo;
    TextView mTvMemberRecharge;
    /**
     * Row holding the recharge button; it is hidden until a membership with 30 days or fewer left
     * is reported.
     */
    LinearLayout mLLRecharge;
    TextView mTvSplashTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfigUtil.initConfig();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView(boolean restored) {
        // INVISIBLE rather than GONE keeps the row's space in the layout. The title also starts at
        // alpha 0 so it can fade in once its text arrives.
        mLLRecharge.setVisibility(View.INVISIBLE);
        mTvSplashTitle.setVisibility(View.INVISIBLE);
        mTvSplashTitle.setAlpha(0);
        // Posted so the code runs after the window has been laid out, when the decor view reports
        // its real width and height instead of zero.
        mTvSplashTitle.post(new Runnable() {
            @Override
            public void run() {
                int width = getWindow().getDecorView().getWidth();
                int height = getWindow().getDecorView().getHeight();
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTvSplashTitle.getLayoutParams();
                // Margins are scaled from a 640×1136 reference design. p is device pixels per
                // reference pixel across the width, so each side margin is 140 reference pixels;
                // for example, width 1080 gives p 1.6875 and side margins of 236.
                float p = width * 1.0F / 640;
                lp.leftMargin = lp.rightMargin = (int) (p * 140);
                int checkRecharge;
                // Compares aspect ratios without division: this is true when the screen is taller
                // than 640:1136, and then vertical offsets scale by height instead of width. For
                // example, 1080×2400 is taller, giving topMargin 2400*580/1136 = 1225 and a row
                // offset of 1521. 1080×1800 is not taller, giving 978 and 1215 from p.
                if (height * 640 > width * 1136) {
                    lp.topMargin = height * 580 / 1136;
                    checkRecharge = height * 720 / 1136;
                } else {
                    lp.topMargin = (int) (p * 580);
                    checkRecharge = (int) (p * 720);
                }
                mTvSplashTitle.setLayoutParams(lp);
                FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) mLLRecharge.getLayoutParams();
                lp1.topMargin = checkRecharge;
                mLLRecharge.setLayoutParams(lp1);
                // The title uses a bundled font asset; setTextSize(22) is measured in scaled
                // pixels.
                Typeface font = Typeface.createFromAsset(getAssets(), "fonts/xinkai.ttf");
                mTvSplashTitle.setTypeface(font);
                mTvSplashTitle.setTextSize(22);
                // The title text comes from configuration. On success the first value is shown and
                // faded in over 200 ms; on failure the title stays invisible.
                ConfigUtil.getConfig(SplashActivity0.this, "首页标语", new ConfigUtil.OnConfigListener() {
                    @Override
                    public void onSuccess(String... dataStr) {
                        mTvSplashTitle.setText(dataStr[0]);
                        mTvSplashTitle.setVisibility(View.VISIBLE);
                        mTvSplashTitle.animate().alpha(1).setDuration(200);
                    }

                    @Override
                    public void onFail() {

                    }
                });
            }
        });
        // Message types are fetched independently of the permission and login flow.
        getType();
    }

    @Override
    protected void prepareData() {
        // In debug builds the mode is forced to 0, so the flow below runs.
        if (Global.getInstance().debug) {
            Global.getInstance().setMode(0);
        }
        // A mode of -1 skips the whole flow, so nothing navigates automatically; only the mode
        // buttons handled in onClick lead on.
        if (Global.getInstance().getMode() != -1) {
            // From Android 6.0 storage permission is granted at runtime, so it is checked first.
            // Older versions grant it at install and enter directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean b = hasExternalStoragePermission(this);
                if (b) {
                    enterApp();
                } else {
                    SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                            .setCustomImage(R.mipmap.logo_pumpkin)
                            .setTitleText("欢迎使用甘霖营养师")
                            .setContentText("请同意以下权限:\n① 存储权限")
                            .setConfirmText("确定")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            });
                    // The permission request is sent when the dialog is dismissed. The dialog is
                    // not cancelable, so its confirm button is the way to dismiss it. The result
                    // comes back through onRequestPermissionsResult as request code 100.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            AndPermission.with(SplashActivity0.this)
                                    .requestCode(100)
                                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .send();
                        }
                    });
                    dialog.setCancelable(false);
                    dialog.show();
                }
            } else {
                enterApp();
            }
        }
    }

    /**
     * Checks the permission for the calling process or this app itself, so true means storage can
     * be written now.
     */
    private boolean hasExternalStoragePermission(Context context) {
        int perm = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shared entry point reached after permission is granted, after the notification prompt and
     * after the update dialog. It shows the notification prompt until skipNotification is set;
     * otherwise it loads user data and schedules navigation home.
     */
    private void enterApp() {
        if (!isNotificationEnabled(this) && !skipNotification) {
            onNotificationDisable();
        } else {
            loadData();
            prepare();
        }
    }

    /**
     * Shows the update dialog 200 ms later, and both outcomes end in enterApp. A failure waits a
     * further 600 ms and then shows a network-error dialog that enters the app when dismissed.
     */
    private void goUpdate(VersionBean result) {
        UpdateDialog updateDialog = new UpdateDialog();
        updateDialog.setVersionBean(result);
        updateDialog.setUpdateListener(new UpdateDialog.UpdateListener() {
            @Override
            public void failUpdate(UpdateDialog dialog) {
                ThreadUtil.runOnUIThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        DialogUtil.showNetErrorDialog(SplashActivity0.this, "更新失败", false, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                enterApp();
                            }
                        }
                        );
                    }
                }, 600);
            }

            @Override
            public void skipUpdate(UpdateDialog dialog) {
                dialog.dismiss();
                enterApp();
            }
        });
        ThreadUtil.runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                updateDialog.show(getSupportFragmentManager(), "ff");
            }
        }, 200);
    }

    /**
     * Time in milliseconds when the membership request was sent; it is used to drop answers that
     * take longer than 1500 ms.
     */
    private long startGet = 0;

    private void loadData() {
        MasterBean masterBean;
        // A login flag without a stored profile is treated as logged out: the login is cleared and
        // an empty MasterBean is stored instead.
        if (Global.getInstance().isLogin()) {
            masterBean = DataDBHelper.getInstance().loadMasterLogin();
            if (masterBean == null) {
                masterBean = new MasterBean();
                Global.getInstance().changeLogin("");
            }
        } else {
            masterBean = new MasterBean();
            Global.getInstance().changeLogin("");
        }
        // The bean is stored before the requests start, because both requests read its id and the
        // callbacks update or replace the stored instance.
        Global.getDataManager().setData(masterBean, MasterBean.class);
        if (Global.getInstance().isLogin()) {
            startGet = new Date().getTime();
            MasterBean data = Global.getDataManager().getData(MasterBean.class);
            NovateClient.getMemberInfo(this, new NovateCallback<MemberBean>() {
                @Override
                public void onNext(MemberBean result) {
                    if (result != null) {
                        long end = new Date().getTime();
                        long l = end - startGet;
                        // Answers arriving more than 1500 ms after the request are ignored
                        // entirely, including the memberDay store. This leaves time before the
                        // navigation that prepare schedules for 2000 or 2500 ms.
                        if (l > 1500) {
                            return;
                        }
                        // Only the first member entry is read. Its DayTime is shown as remaining
                        // days, and a negative value is shown as expired.
                        MemberBean.Info info = result.MemberInfo.get(0);
                        Global.getDataManager().getData(MasterBean.class).memberDay = info.DayTime;
                        if (mTvMemberInfo != null) {
                            if (info.DayTime >= 0) {
                                mTvMemberInfo.setText("您还可以使用" + info.DayTime + "天");
                            } else {
                                mTvMemberInfo.setText("使用期限已过");
                            }
                        }
                        // The renewal row also appears for zero or negative days, that is, for
                        // expired memberships.
                        if (info.DayTime <= 30) {
                            //小于30天就提示续费
                            if (mLLRecharge != null) {
                                mLLRecharge.setAlpha(0f);
                                mLLRecharge.setVisibility(View.VISIBLE);
                                mLLRecharge.animate().alpha(1f).setDuration(250);
                            }
                            if (mTvMemberRecharge != null) {
                                mTvMemberRecharge.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Clearing toHome makes the pending runHome return without
                                        // leaving, so the splash stays behind the recharge screen.
                                        // onActivityResult with 9088 restores the flag and
                                        // navigates.
                                        toHome = false;
                                        Intent intent = new Intent(SplashActivity0.this, RechargeActivity.class);
                                        startActivityForResult(intent, 9088);
                                    }
                                });
                            }
                        }
                    } else {
                        ToastUtil.show("会员信息错误");
                    }

                }

                @Override
                public void onError(com.tamic.novate.Throwable throwable) {
                    ToastUtil.show("获取会员信息失败,请检查网络连接");
                }
            }, data.id);
            NovateClient.getUserInfo(this, new NovateCallback<NMasterBean>() {
                @Override
                public void onNext(NMasterBean bean) {
                    if (bean == null) {
                        return;
                    }
                    MasterBean masterBean = bean.toMasterBean();
                    // A bean without a uid is ignored, which keeps the profile loaded from the
                    // database.
                    if (TextUtils.isEmpty(masterBean.uid)) {
                        return;
                    }
                    // The memberDay already held in the stored bean is copied over, so replacing
                    // and saving the bean does not lose it.
                    masterBean.memberDay = Global.getDataManager().getData(MasterBean.class).memberDay;
                    Global.getDataManager().setData(masterBean, MasterBean.class);
                    DataDBHelper.getInstance().saveMasterLogin(masterBean);
                }

                @Override
                public void onError(com.tamic.novate.Throwable e) {
                }
            }, data.id);
        }
    }

    /**
     * Whether the delayed runHome may navigate; it is false only while the recharge screen started
     * from here is open.
     */
    private boolean toHome = true;

    @Override
    protected void onResume() {
        super.onResume();
        // This re-enters the app once when coming back from the notification settings opened by
        // the prompt. Other resumes do nothing here.
        if (skipNotification && fromSetting) {
            fromSetting = false;
            enterApp();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9088 is the recharge request from the renewal button. When it returns, the app goes home
        // at once, whatever the result code.
        if (requestCode == 9088) {
            //充值完回主页
            toHome = true;
            runHome.run();
        } else if (requestCode == REQUEST_CODE_SETTING) {
            // This handles the return from the system settings opened by the permission dialog.
            // The permission is checked again, and the splash closes if it is still missing.
            if (hasExternalStoragePermission(this)) {
                enterApp();
            } else {
                finish();
            }
        }
    }

    private Runnable runHome = new Runnable() {
        @Override
        public void run() {
            // This returns while a recharge screen is open, so the scheduled navigation does not
            // leave the splash, and once the splash is finishing, so it navigates only once.
            if (!toHome || isFinishing()) {
                return;
            }
            Intent intent = new Intent(SplashActivity0.this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }
    };

    /**
     * Back presses are swallowed, so the back key cannot close the splash.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Initialises global data, then runs runHome after 2500 ms on first install or 2000 ms
     * otherwise. runHome itself checks toHome and isFinishing, so this delay does not navigate a
     * second time.
     */
    private void prepare() {
        Global.getInstance().initData();
        ThreadUtil.runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                runHome.run();
            }
        }, Global.getInstance().getFirstInstall() ? 2500 : 2000);
    }

    private void checkUpdate() {
    }

    /**
     * Handles the two mode buttons. In debug builds it does nothing; otherwise it stores mode 0 or
     * 1 and goes straight to MainActivity. Finishing here also makes any pending runHome return
     * early.
     */
    public void onClick(View view) {
        if (Global.getInstance().debug) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_master_mode:
                Global.getInstance().setMode(0);
                break;
            case R.id.ll_customer_mode:
                Global.getInstance().setMode(1);
                break;
            default:
                break;
        }
        Intent intent = new Intent(SplashActivity0.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system result to AndPermission, which calls the method annotated with
        // @PermissionYes or @PermissionNo for request code 100.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Storage permission was granted, so the app continues through enterApp.
     */
    @PermissionYes(100)
    private void getLocationYes(List<String> grantedPermissions) {
        enterApp();
    }

    /**
     * Set once the user has answered the notification prompt either way, so enterApp does not show
     * it again.
     */
    private boolean skipNotification;

    /**
     * Set when the user goes to notification settings, so onResume re-enters the app on return.
     */
    private boolean fromSetting;

    // 通知栏关闭
    private void onNotificationDisable() {
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                .setCustomImage(R.mipmap.logo_pumpkin)
                .setTitleText("检测到您关闭了通知栏功能")
                .setContentText("请前往开启，以便接收最新消息")
                .setConfirmText("确定")
                .setCancelText("稍后")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        skipNotification = true;
                        fromSetting = true;
                        goToSet();
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        skipNotification = true;
                        enterApp();
                    }
                });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Request code for the system settings screen opened when storage permission was permanently
     * denied; its result is handled in onActivityResult.
     */
    private final int REQUEST_CODE_SETTING = 909;

    @PermissionNo(100)
    private void getLocationNo(List<String> deniedPermissions) {
        // If the user chose never to be asked again, the settings dialog lets them grant storage
        // there. Cancelling that dialog, or a plain denial, closes the splash.
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(this, REQUEST_CODE_SETTING)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();

        } else {
            finish();
        }

    }

    public void setReturnFromInstall() {
    }

    @Override
    protected void onDestroy() {
        // The window background is replaced with an empty, transparent ColorDrawable before
        // teardown, so the decor view no longer holds the previous background drawable.
        getWindow().getDecorView().setBackground(new ColorDrawable());
        super.onDestroy();
    }

    private boolean isNotificationEnabled(Context context) {

        // Below Android 4.4 notifications are treated as enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            Class appOpsClass = null;
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                // checkOpNoThrow and OP_POST_NOTIFICATION are read by reflection. The field is
                // static, so the argument passed to get is ignored, and the op result is compared
                // with MODE_ALLOWED.
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE,
                        String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

                int value = (Integer) opPostNotificationValue.get(Integer.class);
                return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // Any reflection failure is logged and treated as enabled, so the user is not
            // prompted.
            return true;
        } else {
            return true;
        }
    }

    private void goToSet() {
        // Android 8.0 and later open the app's notification settings directly; earlier versions
        // open the app details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            startActivity(intent);
        } else {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        }
    }

    /**
     * 获取消息类型
     */
    private void getType() {
        // The stored message types are reset to an empty bean before the request, so readers do
        // not see an earlier bean while the request is pending.
        Global.getDataManager().setData(new MessageTypeBean(), MessageTypeBean.class);

        NovateClient.getTypeConfig(this, new NovateCallback<MessageTypeBean>() {
            @Override
            public void onNext(MessageTypeBean baseResult) {
                ArrayList<MessageTypeBean.TypeConfigBean> tempData = new ArrayList<>();
                MessageTypeBean messageTypeBean = Global.getDataManager().getData(MessageTypeBean.class);
                // The stored bean gets a fresh list, which stays empty when the server sends none.
                messageTypeBean.TypeConfig = tempData;
                if (baseResult.TypeConfig != null && baseResult.TypeConfig.size() > 0) {
                    messageTypeBean.TypeConfig.clear();
                    // A non-empty server list is prefixed with a synthetic entry of ID -1. For
                    // example, three server types give a list of four with that entry first.
                    MessageTypeBean.TypeConfigBean temp = new MessageTypeBean.TypeConfigBean();
                    temp.ID = -1;
                    temp.Types = "推荐";
                    messageTypeBean.TypeConfig.add(temp);
                    messageTypeBean.TypeConfig.addAll(baseResult.TypeConfig);
                }
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {

            }
        });
    }
}
