/*
 * Checks membership status before letting a user action go ahead. The three network variants read
 * the cached MasterBean's id, ask NovateClient for member info, copy the first entry's DayTime
 * into that MasterBean's memberDay, and treat memberDay >= 0 as a pass. They differ only in how
 * they report the outcome: listener states, runnables, or a renewal dialog. verifyNativeVip skips
 * the request and judges whatever memberDay an earlier check left. goRecharge opens
 * RechargeActivity from the dialogs.
 */
package com.calrivan.health.utils;

import android.content.Context;
import android.content.Intent;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.calrivan.health.Global;
import com.calrivan.health.bean.MasterBean;
import com.calrivan.health.bean.net.MemberBean;
import com.calrivan.health.net.NovateCallback;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.view.activity.RechargeActivity;

public class VerifyUtil {

    /**
     * These are the outcome codes delivered to VerifyListener.onEnd, and each branch of the
     * callback sends exactly one of them.
     */
    public static final int STATE_OK = 0;
    public static final int STATE_BAN = 1;
    public static final int STATE_FAIL = 2;
    public static final int STATE_ERROR = 3;

    public static final boolean VIP_GO_PAIR = true;
    public static final boolean VIP_PAIR_HISTORY = true;
    public static final boolean VIP_MY_PAIR = false;

    /**
     * Requires a MasterBean in the data manager, since its id is read before the request starts.
     * Reports STATE_OK when DayTime >= 0, so 0 still passes, and STATE_BAN when it is negative.
     * Reports STATE_FAIL when the response or its MemberInfo list is null or empty, and
     * STATE_ERROR when the request fails.
     */
    public static void verifyVip(Context context, VerifyListener listener) {
        MasterBean masterBean = Global.getDataManager().getData(MasterBean.class);
        NovateClient.getMemberInfo(context, new NovateCallback<MemberBean>() {
            @Override
            public void onNext(MemberBean memberBean) {
                if (memberBean != null && memberBean.MemberInfo != null && memberBean.MemberInfo.size() > 0) {
                    // Only the first MemberInfo entry counts; writing it into the shared
                    // MasterBean lets later calls such as verifyNativeVip see the fresh value.
                    Global.getDataManager().getData(MasterBean.class).memberDay = memberBean.MemberInfo.get(0).DayTime;
                    if (Global.getDataManager().getData(MasterBean.class).memberDay >= 0) {
                        listener.onEnd(STATE_OK);
                    } else {
                        listener.onEnd(STATE_BAN);
                    }
                } else {
                    listener.onEnd(STATE_FAIL);
                }
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                listener.onEnd(STATE_ERROR);
            }
        }, masterBean.id);
    }

    /**
     * On a pass, onpass runs. An expired membership shows a renewal dialog: its confirm button
     * opens recharge, and its "继续" button runs cancel so the caller can proceed anyway. An empty
     * response or a request error shows a network error dialog instead, and neither runnable runs.
     */
    public static void verifyVip2(Context context, Runnable onpass, Runnable cancel) {

        MasterBean masterBean = Global.getDataManager().getData(MasterBean.class);
        NovateClient.getMemberInfo(context, new NovateCallback<MemberBean>() {
            @Override
            public void onNext(MemberBean memberBean) {
                if (memberBean != null && memberBean.MemberInfo != null && memberBean.MemberInfo.size() > 0) {
                    Global.getDataManager().getData(MasterBean.class).memberDay = memberBean.MemberInfo.get(0).DayTime;
                    // A memberDay of 0 still passes; only negative values lead to the renewal
                    // dialog.
                    if (Global.getDataManager().getData(MasterBean.class).memberDay >= 0) {
                        onpass.run();
                    } else {
                        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("使用期限已过，是否前往续费？")
                                .setContentText("不续费无法修改配餐")
                                .setConfirmText("前往充值")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        VerifyUtil.goRecharge(context);
                                        sDialog.dismiss();
                                    }
                                })
                                .setCancelText("继续")
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        cancel.run();
                                        sDialog.dismiss();
                                    }
                                })
                                .show();
                    }
                } else
                    DialogUtil.showNetErrorDialog(context, "获取会员信息失败", false);
            }
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                DialogUtil.showNetErrorDialog(context, "获取会员信息失败", true);
            }
        }, masterBean.id);
    }

    /**
     * Follows the same flow as verifyVip2, with "取消" as the cancel label and different content
     * text. The boolean result is always true and is returned as soon as the request starts, so it
     * says nothing about membership; outcomes arrive only through onpass or cancel.
     */
    public static boolean verifyVip3(Context context, Runnable onpass, Runnable cancel) {

        MasterBean masterBean = Global.getDataManager().getData(MasterBean.class);
        NovateClient.getMemberInfo(context, new NovateCallback<MemberBean>() {
            @Override
            public void onNext(MemberBean memberBean) {
                if (memberBean != null && memberBean.MemberInfo != null && memberBean.MemberInfo.size() > 0) {
                    Global.getDataManager().getData(MasterBean.class).memberDay = memberBean.MemberInfo.get(0).DayTime;
                    if (Global.getDataManager().getData(MasterBean.class).memberDay >= 0) {
                        onpass.run();
                    } else {
                        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("使用期限已过，是否前往续费？")
                                .setContentText("不续费将无法保存配餐")
                                .setConfirmText("前往充值")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        VerifyUtil.goRecharge(context);
                                        sDialog.dismiss();
                                    }
                                })
                                .setCancelText("取消")
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        cancel.run();
                                        sDialog.dismiss();
                                    }
                                })
                                .show();
                    }
                } else
                    DialogUtil.showNetErrorDialog(context, "获取会员信息失败", false);
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                DialogUtil.showNetErrorDialog(context, "获取会员信息失败", true);
            }
        }, masterBean.id);
        return true;
    }

    public static void goRecharge(Context context) {
        context.startActivity(new Intent(context, RechargeActivity.class));
    }

    /**
     * Makes no request and relies on memberDay as last stored, so the result is only current after
     * a network check has refreshed it. On a pass the runnable runs at once on the caller's
     * thread. Otherwise the dialog's cancel button just dismisses, with no callback.
     */
    public static void verifyNativeVip(Context context, Runnable runnable) {
        if (Global.getDataManager().getData(MasterBean.class).memberDay >= 0) {
            runnable.run();
        } else {
            new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("使用期限已过，是否前往续费？")
                    .setContentText("不续费无法修改配餐")
                    .setConfirmText("前往充值")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            VerifyUtil.goRecharge(context);
                            sDialog.dismiss();
                        }
                    })
                    .setCancelText("取消")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * Receives one of the STATE_ constants from the verifyVip callback.
     */
    public interface VerifyListener {
        void onEnd(int state);
    }

}
