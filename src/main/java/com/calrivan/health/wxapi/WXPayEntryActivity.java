/*
 * Shows the result of a payment. A success signal, either a true "result" extra at creation or a
 * zero code passed through PayListener, shows a spinner and waits briefly. It then refetches
 * member info and opens a success dialog saying whether the membership day count changed.
 * Dismissing the dialog finishes the activity. From onCreate to onDestroy the activity stays
 * registered with PayListener, so outside payment code can reach it.
 */
package com.calrivan.health.wxapi;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.MasterBean;
import com.calrivan.health.bean.net.MemberBean;
import com.calrivan.health.net.NovateCallback;
import com.calrivan.health.net.NovateClient;
import com.wang.avi.AVLoadingIndicatorView;

public class WXPayEntryActivity extends AppCompatActivity {

    private int status = 99;

    AVLoadingIndicatorView mIndicatorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the layout is set means a result that arrives through PayListener
        // finds this instance as soon as onCreate starts.
        PayListener.bind(this);
        setContentView(R.layout.activity_wx_pay);
        // This must run before mIndicatorView is used, because the generated binder is what
        // assigns it.
        ButterKnife.bind(this);
        if(getIntent().getBooleanExtra("result",false))
        {
            mIndicatorView.setVisibility(View.VISIBLE);
            // The refresh runs 1200 ms later on the indicator's message queue.
            mIndicatorView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshMemberInfo();
                }
            },1200);
        }

    }

    @Override
    protected void onDestroy() {
        PayListener.unbind();
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {

    }

    public void onAliResult(int errCode) {
        // Any nonzero code is ignored, and no spinner or dialog is shown.
        if (errCode == 0) {
            mIndicatorView.setVisibility(View.VISIBLE);
            mIndicatorView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshMemberInfo();
                }
            }, 800);
        }
    }

    private void showPayResultDialog(String msg) {
        mIndicatorView.setVisibility(View.GONE);
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("支付成功")
                .setContentText(msg)
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                });
        // Every dismissal, whether from the confirm button or otherwise, finishes the activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }

    private void refreshMemberInfo() {
        // The cached MasterBean provides both the member id for the request and the old day count
        // to compare against.
        final MasterBean mMasterBean = Global.getDataManager().getData(MasterBean.class);
        NovateClient.getMemberInfo(this, new NovateCallback<MemberBean>() {
            @Override
            public void onNext(MemberBean response) {
                // A null or empty response shows no dialog, so the spinner stays visible.
                if (response != null && response.MemberInfo != null && response.MemberInfo.size() > 0) {
                    // If memberDay is 30 and the server returns 30, the wait message is shown. If
                    // the server returns 60, the cache is updated to 60 and the success message is
                    // shown.
                    if (mMasterBean.memberDay == response.MemberInfo.get(0).DayTime) {
                        showPayResultDialog("会员信息更新有延迟，请稍等");
                    } else {
                        mMasterBean.memberDay = response.MemberInfo.get(0).DayTime;
                        showPayResultDialog("会员信息更新成功");
                    }

                }
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                showPayResultDialog("会员信息更新失败，请检查网络连接");
            }
        }, mMasterBean.id);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes getIntent return the latest one, but the "result" extra is
        // read only in onCreate.
        setIntent(intent);
    }
}
