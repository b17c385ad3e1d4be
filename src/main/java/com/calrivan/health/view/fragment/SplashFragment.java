/*
 * Shows a timed splash overlay at launch, then removes itself from its host activity. On each
 * resume enterApp first asks to turn on notifications if they look disabled; after that, loadData
 * restores the logged-in master from the database and, when logged in, fetches member and user
 * info, while prepare schedules runHome two seconds later. runHome removes the fragment unless
 * toHome was cleared by a tap on recharge, in which case onActivityResult restores the flag and
 * leaves at once. initView places the title and recharge row on a 640 by 1136 design grid and
 * fades in a configured slogan.
 */
package com.calrivan.health.view.fragment;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.MasterBean;
import com.calrivan.health.bean.net.MemberBean;
import com.calrivan.health.bean.net.NMasterBean;
import com.calrivan.health.db.DataDBHelper;
import com.calrivan.health.net.NovateCallback;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.utils.ConfigUtil;
import com.calrivan.health.utils.SceneUtil;
import com.calrivan.health.utils.ThreadUtil;
import com.calrivan.health.utils.ToastUtil;
import com.calrivan.health.view.activity.MainActivity;
import com.calrivan.health.view.activity.RechargeActivity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

/**
 * description 打开应用加载页
 */
public class SplashFragment extends GroundFragment {

    TextView mTvMemberInfo;
    TextView mTvMemberRecharge;
    LinearLayout mLLRecharge;

    TextView mTvSplashTitle;

    /**
     * Set by either dialog button so the next enterApp call goes past the notification check
     * instead of asking again.
     */
    private boolean skipNotification;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_splash;
    }
    /**
     * Cleared while the recharge screen is open so the pending delayed runHome does nothing.
     */
    private boolean toHome = true;
    /**
     * Time of the member-info request in milliseconds, used to drop late replies.
     */
    private long startGet = 0;
    private Runnable runHome = new Runnable() {
        @Override
        public void run() {
            if (!toHome){
                return;
            }
            // A detached fragment or a host that is not a FragmentActivity has no manager to
            // remove it from; this also turns later scheduled runs into no-ops after removal.
            if (getContext() == null || !(getContext() instanceof FragmentActivity) || !isAdded()) {
                return;
            }
            FragmentActivity activity = (FragmentActivity) getContext();
            activity.getSupportFragmentManager().beginTransaction().remove(SplashFragment.this).commit();
            if (getContext() instanceof MainActivity) {
                SceneUtil.checkUpdate(activity, false);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfigUtil.initConfig();
    }

    @Override
    protected void initView(final View view) {
        // Both stay hidden until the member info or the slogan arrives and fades them in.
        mLLRecharge.setVisibility(View.INVISIBLE);
        mTvSplashTitle.setVisibility(View.INVISIBLE);
        mTvSplashTitle.setAlpha(0);

        // Posted so the view's width and height hold their laid-out values when read.
        view.post(new Runnable() {
            @Override
            public void run() {
                int width = view.getWidth();
                int height = view.getHeight();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTvSplashTitle.getLayoutParams();
                int titleTop;
                int rechargeTop;
                // The design size is 640 by 1136, scaled by width; e.g. a width of 1080 gives
                // scale 1.6875 and side margins of 236.
                float scale = width * 1.0f / 640;
                int margin = (int)(140 * scale);
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = margin;
                // Screens taller than the design ratio place items by height instead: at 1080 by
                // 2340, 1,497,600 exceeds 1,226,880, so the title sits at 580*2340/1136 = 1194 and
                // the recharge row at 1483; at 1080 by 1800 the width scale gives 978 and 1215.
                if (height * 640 > width * 1136) {
                    titleTop = 580 * height / 1136;
                    rechargeTop = 720 * height / 1136;
                } else {
                    titleTop = (int)(580 * scale);
                    rechargeTop = (int)(720 * scale);
                }
                layoutParams.topMargin = titleTop;
                mTvSplashTitle.setLayoutParams(layoutParams);

                layoutParams = (FrameLayout.LayoutParams) mLLRecharge.getLayoutParams();
                layoutParams.topMargin = rechargeTop;
                mLLRecharge.setLayoutParams(layoutParams);

                Typeface typeface = Typeface.createFromAsset(Global.getInstance().getAssets(), "fonts/xinkai.ttf");
                mTvSplashTitle.setTypeface(typeface);
                mTvSplashTitle.setTextSize(22);
                ConfigUtil.getConfig(getContext(), "首页标语", new ConfigUtil.OnConfigListener() {
                    @Override
                    public void onSuccess(String... data) {
                        // Shows the first returned value and fades the title in over 200 ms; on
                        // failure the title stays invisible.
                        mTvSplashTitle.setText(data[0]);
                        mTvSplashTitle.setVisibility(View.VISIBLE);
                        mTvSplashTitle.animate().alpha(1).setDuration(200);
                    }

                    @Override
                    public void onFail() {

                    }
                });
            }
        });
    }

    private void enterApp() {
        // Asks only while notifications look off and the dialog has not been answered; the data
        // load and the home timer wait until then.
        if (!isNotificationEnabled(getContext()) && !skipNotification) {
            onNotificationDisable();
        } else {
            loadData();
            prepare();
        }
    }

    private void loadData() {
        MasterBean master;
        // Without a login, or with no stored master, an empty MasterBean is used and changeLogin
        // is called with an empty string before isLogin is checked again below.
        if (!Global.getInstance().isLogin()) {
            master = new MasterBean();
            Global.getInstance().changeLogin("");
        } else {
            master = DataDBHelper.getInstance().loadMasterLogin();
            if (master == null) {
                master = new MasterBean();
                Global.getInstance().changeLogin("");
            }
        }

        // Published before the requests so their callbacks can read and update it.
        Global.getDataManager().setData(master, MasterBean.class);
        if (Global.getInstance().isLogin()){
            startGet = new Date().getTime();
            MasterBean masterBean = Global.getDataManager().getData(MasterBean.class);
            NovateClient.getMemberInfo(getContext(), new NovateCallback<MemberBean>() {
                @Override
                public void onNext(MemberBean data) {
                    if (data != null) {
                        // Replies arriving more than 1500 ms after the request are dropped,
                        // leaving a margin before the 2000 ms exit scheduled in prepare.
                        if (new Date().getTime()- startGet > 1500){
                            return;
                        }
                        // Only the first entry is read; its day count is stored on the shared
                        // master for the getUserInfo reply to carry over.
                        MemberBean.Info info = data.MemberInfo.get(0);
                        Global.getDataManager().getData(MasterBean.class).memberDay = info.DayTime;
                        // This null check guards both branches below, which choose the
                        // remaining-days or expired text by the sign of DayTime.
                        if (mTvMemberInfo != null)
                            if (info.DayTime >= 0) {
                                mTvMemberInfo.setText("您还可以使用" + info.DayTime + "天");
                            } else {
                                mTvMemberInfo.setText("使用期限已过");
                            }
                        // Thirty days or fewer, expired included, fades in the recharge row over
                        // 250 ms and arms its button.
                        if (info.DayTime <= 30) {
                            if (mLLRecharge != null) {
                                mLLRecharge.setAlpha(0);
                                mLLRecharge.setVisibility(View.VISIBLE);
                                mLLRecharge.animate().alpha(1f).setDuration(250);
                            }
                            if (mTvMemberRecharge != null) {
                                mTvMemberRecharge.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Holds the splash open; onActivityResult with the same
                                        // 0x2380 request code resumes leaving.
                                        toHome = false;
                                        Intent intent = new Intent(getContext(), RechargeActivity.class);
                                        startActivityForResult(intent, 0x2380);

                                    }
                                });
                            }
                        }
                    } else {
                        ToastUtil.show("会员信息错误");
                    }
                }

                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    ToastUtil.show("获取会员信息失败,请检查网络连接");
                }
            }, masterBean.id);

            NovateClient.getUserInfo(getContext(), new NovateCallback<NMasterBean>() {
                @Override
                public void onNext(NMasterBean data) {
                    if (data == null) {
                        return;
                    }
                    MasterBean newMaster = data.toMasterBean();
                    // Replies without a uid are ignored so the stored login is not overwritten
                    // with an empty one.
                    if (TextUtils.isEmpty(newMaster.uid)) {
                        return;
                    }
                    // Keeps the member day count from the current master, which holds the
                    // member-info value only if that reply came first.
                    newMaster.memberDay = Global.getDataManager().getData(MasterBean.class).memberDay;
                    Global.getDataManager().setData(newMaster, MasterBean.class);
                    DataDBHelper.getInstance().saveMasterLogin(newMaster);
                }

                @Override
                public void onError(com.tamic.novate.Throwable e) {

                }
            }, masterBean.id);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from settings or recharge, so the load and
        // the two-second timer start again.
        enterApp();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x2380) {
            // Leaves right away instead of waiting for another timer.
            toHome = true;
            runHome.run();
        }
    }

    private void prepare() {
        // Delays the home transition by 2000 ms on the UI thread.
        ThreadUtil.runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                runHome.run();
            }
        }, 2000);
    }

    /**
     * 通知被关闭，提示重新打开该功能
     */
    private void onNotificationDisable() {
        if (getContext() == null) {
            return;
        }
        // Non-cancelable, so one of the two buttons must be tapped: confirm opens system settings,
        // cancel goes straight on into enterApp.
        SweetAlertDialog dialog = new SweetAlertDialog(getContext(), SweetAlertDialog.CUSTOM_IMAGE_TYPE)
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
     * 通知栏状态
     *
     * @return true 开启， false关闭
     */
    private boolean isNotificationEnabled(Context context) {
        // API 19 and up reads the post-notification app op through reflection; older versions
        // count as enabled.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            Class appOpsClass = null;
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

                // The field is static, so the object passed to get is ignored.
                int value = (Integer) opPostNotificationValue.get(Integer.class);
                // Enabled only when the op mode for this app's uid and package equals
                // MODE_ALLOWED.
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
            // Any reflection failure is treated as enabled, so the prompt is not shown.
            return true;
        }
        return true;
    }

    private void goToSet() {
        //跳到系统设置界面
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        // Opens the general settings screen, not the app's own notification page.
        startActivity(intent);
    }
}
