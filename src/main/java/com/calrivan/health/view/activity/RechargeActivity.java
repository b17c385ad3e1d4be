/*
 * Lists purchasable usage-term plans and starts payment for the plan the user taps. The plan list
 * is fetched on each onResume, on pull-to-refresh and on an error retry. Each fetch refills data,
 * redraws the list and reports success or error to the network state module. Tapping a plan
 * creates a member order on the server; a returned order id opens a PayDialog. openAliPay runs the
 * payment on a worker thread and posts the result to mHandler as message 121.
 */
package com.calrivan.health.view.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.calrivan.health.Global;
import com.calrivan.health.PayHandler;
import com.calrivan.health.R;
import com.calrivan.health.bean.MasterBean;
import com.calrivan.health.bean.RechargeBean;
import com.calrivan.health.bean.net.AddMemberOrderBean;
import com.calrivan.health.net.NovateCallback;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.utils.Codes;
import com.calrivan.health.utils.DialogUtil;
import com.calrivan.health.utils.ThreadUtil;
import com.calrivan.health.utils.ToastUtil;
import com.calrivan.health.widget.NetStateModule;
import com.calrivan.health.widget.dialog.PayDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RechargeActivity extends GroundActivity {
    RecyclerView mRv;
    SmartRefreshLayout mRefreshLayout;

    /**
     * Backing list shared with the adapter; getData refills it in place.
     */
    private List<RechargeBean.Info> data = new ArrayList<>();
    /**
     * Created in onCreate; sendMessage drops messages while it is still null.
     */
    private PayHandler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new PayHandler(this);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setToolbarTitle("购买使用期限");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_recharge;
    }

    private void getData() {
        NovateClient.getRecharge(this, new NovateCallback<RechargeBean>() {
            @Override
            public void onNext(RechargeBean rechargeBean) {
                // The list is cleared even when the response or its RechargeInfo is null, so an
                // empty answer empties the screen instead of leaving old plans.
                data.clear();
                if (rechargeBean != null && rechargeBean.RechargeInfo != null) {
                    data.addAll(rechargeBean.RechargeInfo);
                }
                Codes.refreshRecyclerView(mRv);
                onNet(NetStateModule.StateCode.SUCCESS);
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                onNet(NetStateModule.StateCode.ERROR);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the plans each time the user comes back to this
        // screen.
        getData();
    }

    @Override
    protected void initView(boolean restored) {
        if (mNetStateModule != null) {
            // Retry from the error view goes through autoRefresh, which fires the refresh listener
            // below and so reaches getData.
            mNetStateModule.setErrorListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.autoRefresh();
                    }
                }
            });
        }
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // The fetch starts 200 ms after the pull, and the spinner is closed after 600 ms
                // whether or not the fetch has finished.
                ThreadUtil.runOnUIThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }, 200);
                refreshlayout.finishRefresh(600);
            }
        });

        mRv.setLayoutManager(new GridLayoutManager(this, 1));
        mRv.setAdapter(new CommonAdapter<RechargeBean.Info>(this, R.layout.item_recharge, data) {
            @Override
            protected void convert(ViewHolder viewHolder, final RechargeBean.Info info, int position) {
                final View root = viewHolder.getConvertView();
                // Backgrounds repeat every three rows: positions 0 and 3 get bg01, 1 and 4 get
                // bg02, 2 and 5 get bg03.
                position = position % 3;
                viewHolder.setBackgroundRes(R.id.ll_recharge, position == 1 ? R.mipmap.recharge_bg02 : position == 2 ? R.mipmap.recharge_bg03 : R.mipmap.recharge_bg01);
                viewHolder.setText(R.id.tv_recharge_price, "¥" + info.Price);
                viewHolder.setText(R.id.tv_recharge_desc, info.Detail);
                viewHolder.setText(R.id.tv_recharge_origin, "¥" + info.OriginalPrice);
                TextView mTextView = viewHolder.getView(R.id.tv_recharge_origin);
                // setFlags replaces the whole flag set of the original-price paint with
                // strike-through.
                mTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listed Price goes along as the fallback price if the server's order
                        // carries no usable one.
                        getOrder("" + info.RechargeId, info.Price);
                    }
                });
            }
        });
    }

    private void getOrder(final String id, final String defPrice) {
        // The stored MasterBean supplies the uid sent with the order request.
        MasterBean mMasterBean = Global.getDataManager().getData(MasterBean.class);
        NovateClient.addMemberOrder(this, new NovateCallback<AddMemberOrderBean>() {
            @Override
            public void onNext(AddMemberOrderBean object) {
                if (object != null && object.result != null) {
                    final String signOrder = object.result.orderId;
                    // Listed price first, then the server price if it parses: a defPrice of 30 and
                    // a result.price of 25.5 give 25.5; a null or malformed result.price throws,
                    // the exception is swallowed, and 30 is kept.
                    float price = Float.parseFloat(defPrice);
                    try {
                        price = Float.parseFloat(object.result.price);
                    } catch (Exception e) {
                    }
                    if (!TextUtils.isEmpty(signOrder)) {
                        PayDialog dialog = new PayDialog();
                        dialog.setPrice(price);
                        dialog.setCancelable(false);
                        dialog.setOrderId(signOrder);
                        DialogUtil.show(dialog, getSupportFragmentManager());
                        return;
                    }
                }
                // Reached when the response, its result or its orderId is missing or empty.
                DialogUtil.showNetErrorDialog(RechargeActivity.this, "提交订单失败", false);
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                DialogUtil.showNetErrorDialog(RechargeActivity.this, "提交订单失败", true);
            }
        }, mMasterBean.uid, id, defPrice);
    }

    /**
     * payV2 blocks until the payment flow ends, so it runs on a new thread; the true argument asks
     * the SDK to show its loading indicator. The result map is posted to mHandler as message 121.
     */
    public void openAliPay(final String orderInfo) {
        if (TextUtils.isEmpty(orderInfo)) {
            ToastUtil.show("订单信息错误,无法支付");
            return;
        }
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask aliPay = new PayTask(RechargeActivity.this);
                Map<String, String> result = aliPay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 121;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * Lets other code post messages to the pay handler; they are dropped while mHandler is null.
     */
    public void sendMessage(Message message) {
        if (mHandler != null) {
            mHandler.sendMessage(message);
        }
    }
}
