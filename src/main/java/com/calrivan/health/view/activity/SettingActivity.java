/*
 * Settings screen whose rows each open a screen or run an action, all wired in initView with
 * OnMultiClickListener. The feedback, account, agreement, privacy and service rows pass their
 * intents to startLoginActivity. The about row loads a native config text inside a SceneUtil scene
 * and hands it to AboutActivity. The update row calls SceneUtil.checkUpdate. The logout row is
 * shown only when a user is logged in and clears the stored login after a confirmation.
 */
package com.calrivan.health.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.MasterBean;
import com.calrivan.health.interfaces.OnMultiClickListener;
import com.calrivan.health.utils.ConfigUtil;
import com.calrivan.health.utils.DialogUtil;
import com.calrivan.health.utils.SceneUtil;
import com.calrivan.health.utils.ToastUtil;

public class SettingActivity extends GroundActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setToolbarTitle("设置");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView(boolean restored) {
        findViewById(R.id.ll_about).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
            }
        });
        findViewById(R.id.ll_feedback).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                startLoginActivity(new Intent(SettingActivity.this, FeedBackActivity.class));
            }
        });
        findViewById(R.id.ll_about2).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                SceneUtil.startScene("ABOUT", new Runnable() {
                    @Override
                    public void run() {
                        // The first value of the config result becomes the About extra; an empty
                        // result makes s[0] throw, and that exception or any failure from
                        // startActivity ends in the error toast instead of a crash.
                        ConfigUtil.getNativeConfig("关于甘霖", new ConfigUtil.OnConfigListener() {
                            @Override
                            public void onSuccess(String... s) {
                                try {
                                    startActivity(new Intent(SettingActivity.this, AboutActivity.class).putExtra("About", s[0]));
                                } catch (Exception e) {
                                    ToastUtil.show("数据未知错误");
                                }
                            }

                            @Override
                            public void onFail() {
                                // Shown when the config cannot be fetched.
                                ToastUtil.show("获取数据失败，请检查网络连接");
                            }
                        });
                    }
                });
            }
        });
        findViewById(R.id.ll_update).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                SceneUtil.checkUpdate(SettingActivity.this, true);
            }
        });
        findViewById(R.id.ll_account).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                startLoginActivity(new Intent(SettingActivity.this, MasterActivity.class));
            }
        });
        View llLoginOut = findViewById(R.id.ll_login_out);
        // Visibility is decided once, when initView runs, and is not updated if the login state
        // changes while this screen stays open.
        llLoginOut.setVisibility(Global.getInstance().isLogin() ? View.VISIBLE : View.GONE);
        llLoginOut.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                DialogUtil.showWarnDialog(SettingActivity.this, "确定要退出登录吗?", new Runnable() {
                    @Override
                    public void run() {
                        // The stored MasterBean is replaced by an empty one and the login token
                        // set to empty before the login screen opens; finish then removes this
                        // settings screen.
                        Global.getDataManager().setData(new MasterBean(), MasterBean.class);
                        Global.getInstance().changeLogin("");
                        startLoginActivity();
                        finish();
                    }
                });
            }
        });
        findViewById(R.id.ll_Agreement).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                startLoginActivity(new Intent(SettingActivity.this, LoginAgreementActivity.class));
            }
        });
        findViewById(R.id.ll_PrivacyAgreement).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                startLoginActivity(new Intent(SettingActivity.this, PrivacyAgreementActivity.class));
            }
        });

        // The service row opens ServiceActivity through startLoginActivity, like the agreement
        // rows above.
        findViewById(R.id.ll_Service).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                startLoginActivity(new Intent(SettingActivity.this, ServiceActivity.class));
            }
        });

    }
}
