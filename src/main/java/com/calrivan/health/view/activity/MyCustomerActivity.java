/*
 * Shows the logged-in user's customers in a pull-to-refresh list and keeps the toolbar count and
 * the network state view in step with it. getData fetches the customers through NovateClient and
 * refills the data list that the adapter was built on. It runs on every resume, after each pull
 * and after each delete, and each run replaces the list contents in place. Each row opens the
 * customer screen or its history, or offers a confirmed delete; the empty-state button starts
 * adding a new customer. The chosen customer reaches the next screen through Global's data manager
 * rather than through the intent.
 */
package com.calrivan.health.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.CustomerBean;
import com.calrivan.health.bean.MasterBean;
import com.calrivan.health.bean.net.NCustomerBean;
import com.calrivan.health.bean.net.ResultBean;
import com.calrivan.health.net.NovateCallback;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.net.NovateListCallback;
import com.calrivan.health.utils.Codes;
import com.calrivan.health.utils.DialogUtil;
import com.calrivan.health.utils.ThreadUtil;
import com.calrivan.health.widget.NetStateModule.StateCode;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tamic.novate.Throwable;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyCustomerActivity extends GroundActivity {

    @Bind(R.id.rv)
    RecyclerView mRv;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Backing list handed to the adapter in initView; it is only cleared and refilled, never
     * reassigned, so the adapter always sees the current rows.
     */
    private List<CustomerBean> data = new ArrayList<>();

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // The count starts at zero; getData rewrites it after each load.
        setToolbarTitle("我的客户(" + 0 + ")");
    }

    /**
     * When logged in, fetches customers for the stored MasterBean's uid; otherwise empties the
     * list and shows the empty state with a zero count. After a successful load the title count
     * equals data.size(), so three results give a count of 3.
     */
    private void getData() {
        if (Global.getInstance().isLogin()) {
            MasterBean masterBean = Global.getDataManager().getData(MasterBean.class);
            NovateClient.getCustomerInfo(this, new NovateListCallback<List<NCustomerBean>>(this) {
                @Override
                public void onNext(List<NCustomerBean> nCustomerBeans) {
                    data.clear();
                    for (NCustomerBean nCustomerBean : nCustomerBeans)
                        data.add(nCustomerBean.toCustomerBean());
                    Codes.refreshRecyclerView(mRv);
                    // An empty result shows the VOID state, whose button adds a customer, instead
                    // of a blank list.
                    onNet(data.size() == 0 ? StateCode.VOID : StateCode.SUCCESS);
                    setToolbarTitle("我的客户(" + data.size() + ")");
                }

                @Override
                public void onError(Throwable e) {
                    // On failure the previous rows stay in data; only the state view changes to
                    // ERROR.
                    onNet(StateCode.ERROR);
                    Codes.refreshRecyclerView(mRv);
                }
            }, masterBean.uid);
        } else {
            data.clear();
            Codes.refreshRecyclerView(mRv);
            onNet(StateCode.VOID);
            setToolbarTitle("我的客户(" + 0 + ")");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up customers that were added, edited or deleted on
        // screens started from here.
        getData();
    }

    @Override
    protected void initView(boolean savedInstanceState) {
        // The error state retries by triggering the refresh layout, whose listener ends in
        // getData; the void state offers to add a customer.
        if (mNetStateModule != null)
            mNetStateModule.setErrorListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRefreshLayout != null)
                        mRefreshLayout.autoRefresh();
                }
            }).setVoidListener("添加客户", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A freshly created CustomerBean is stored before launch, so AddRecordActivity
                    // starts from a blank customer; the intent passes 1 as CUSTOMER_MODE.
                    Global.getDataManager().setData(CustomerBean.create(), CustomerBean.class);

                    Intent intent = new Intent(MyCustomerActivity.this, AddRecordActivity.class);
                    intent.putExtra("CUSTOMER_MODE", 1);
                    startActivity(intent);
                }
            });
        // LOAD stays visible until a getData call sets SUCCESS, VOID or ERROR.
        onNet(StateCode.LOAD);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The indicator closes 600 ms after the pull, while the reload starts after 200
                // ms, so the spinner does not wait for the network result.
                refreshLayout.finishRefresh(600);
                ThreadUtil.runOnUIThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }, 200);
            }
        });
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(new CommonAdapter<CustomerBean>(this, R.layout.item_customer4, data) {
            @Override
            protected void convert(ViewHolder holder, final CustomerBean customerBean, int position) {
                holder.setText(R.id.tv_customer_name, customerBean.name);
                // Shows the sex sign followed by the age cut to an int, so an age of 34.8 gives
                // the sign followed by 34.
                holder.setText(R.id.tv_customer_sex, customerBean.getSexSign() + String.valueOf((int) customerBean.getAge()));
                // A sex of -1 selects the male border and the boy avatar; any other value selects
                // the female ones.
                holder.setBackgroundRes(R.id.tv_customer_sex, customerBean.sex == -1 ? R.drawable.shape_border_male : R.drawable.shape_border_female);
                holder.setImageResource(R.id.civ_avatar, customerBean.sex == -1 ? R.mipmap.avatar_boy : R.mipmap.avatar_girl);

                ImageView ivAvatar = holder.getView(R.id.civ_avatar);
                setCustomerAvatar(ivAvatar, customerBean);

                // The delete button is shown only for customers whose acountID is zero or
                // negative.
                holder.setVisible(R.id.ll_customer_del, customerBean.acountID <= 0);
                holder.setOnClickListener(R.id.ll_customer_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.showWarnDialog(MyCustomerActivity.this, "确定删除该客户吗？", new Runnable() {
                            @Override
                            public void run() {
                                // Runs only after the warning dialog is confirmed. A true result
                                // reloads the list and shows a success dialog; a false result or a
                                // network error shows an error dialog, and the last argument
                                // differs between the two cases.
                                Global.getDataManager().delCustomer(MyCustomerActivity.this, new NovateCallback<ResultBean>() {
                                    @Override
                                    public void onNext(ResultBean resultBean) {
                                        if (resultBean.result) {
                                            getData();
                                            DialogUtil.showNetSuccessDialog(MyCustomerActivity.this, "删除成功");
                                        } else
                                            DialogUtil.showNetErrorDialog(MyCustomerActivity.this, "删除失败", false);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        DialogUtil.showNetErrorDialog(MyCustomerActivity.this, "删除失败", true);
                                    }
                                }, customerBean);
                            }
                        });
                    }
                });
                holder.setOnClickListener(R.id.fl_pair_history, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's customer is put in the data manager for CustomerActivity0 to
                        // read; HISTORY set to true separates this entry from the plain row tap
                        // below.
                        Global.getDataManager().setData(customerBean, CustomerBean.class);

                        Intent intent = new Intent(MyCustomerActivity.this, CustomerActivity0.class);
                        intent.putExtra("HISTORY", true);
                        startActivity(intent);
                    }
                });
                holder.setOnClickListener(R.id.fl_customer, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Global.getDataManager().setData(customerBean, CustomerBean.class);
                        startActivity(new Intent(MyCustomerActivity.this, CustomerActivity0.class));
                    }
                });
            }
        });
    }

    /**
     * Uses the avatar saved under customer plus the id when the id is non-empty and a bitmap
     * loads; otherwise it falls back to the sex-based default image. An empty id skips the load
     * entirely.
     */
    private void setCustomerAvatar(ImageView ivAvatar, CustomerBean customerBean) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(customerBean.id))
            bitmap = Global.getDataManager().loadAvatar("customer" + customerBean.id);
        if (!TextUtils.isEmpty(customerBean.id) && bitmap != null)
            ivAvatar.setImageBitmap(bitmap);
        else
            ivAvatar.setImageResource(customerBean.sex == -1 ? R.mipmap.avatar_boy : R.mipmap.avatar_girl);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_customer;
    }
}
