/*
 * Lists the logged-in user's customers in a vertical RecyclerView and shows the list state
 * (loading, error, empty, success) through the NetStateModule. getCustomer posts GetCustomerInfoV2
 * for the current master and stores the result in the data manager: a converted list on success,
 * an empty list when there are no customers or no login, and null on error. The public
 * onCustomerData and onPrepareData refill the shared mCustomer list that the adapter renders.
 * onPrepareData only stores the state, and refreshData applies it later, so data can arrive before
 * the view exists. Each row opens the pairing dialog, the log screen or the customer detail.
 */
package com.calrivan.health.view.fragment.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.adapter.CustomerGroupAdapter;
import com.calrivan.health.bean.CustomerBean;
import com.calrivan.health.bean.CustomerGroupEntry;
import com.calrivan.health.bean.MasterBean;
import com.calrivan.health.bean.net.NCustomerBean;
import com.calrivan.health.interfaces.OnMultiClickListener;
import com.calrivan.health.net.RQHandler.NovateRequest;
import com.calrivan.health.utils.Codes;
import com.calrivan.health.utils.SceneUtil;
import com.calrivan.health.view.activity.LogActivity;
import com.calrivan.health.view.activity.MainActivity;
import com.calrivan.health.view.fragment.NetFragment;
import com.calrivan.health.widget.NetStateModule;
import com.calrivan.health.widget.dialog.PairDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CustomerCategoryFragment extends NetFragment {
    /**
     * Bound by ButterKnife in onCreateView; initView uses it without a null check.
     */
    RecyclerView mRvCustomerList;

    /**
     * The same list instance is handed to the adapter in initView, so every update clears and
     * refills it in place and never replaces it.
     */
    private List<CustomerBean> mCustomer = new ArrayList<>();
    private ArrayList<CustomerGroupEntry> mGroups = new ArrayList<>();

    /**
     * Run when the user taps retry on the error state; cleared in onDestroyView.
     */
    private Runnable mOnReNetListener;
    /**
     * Pending state stored by onPrepareData, applied and reset by refreshData.
     */
    private NetStateModule.StateCode needState;
    private boolean needRefresh;

    private OnRefreshListener mRefreshListener;

    SmartRefreshLayout mRefreshLayout;

    /**
     * Must be set before initView runs; it is only attached there, and only if mRefreshLayout is
     * non-null.
     */
    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.mRefreshListener = refreshListener;
    }

    public void setOnReNetListener(Runnable mOnReNetListener) {
        this.mOnReNetListener = mOnReNetListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_category;
    }

    @Override
    protected void initView(View root) {
        if(mRefreshListener != null && mRefreshLayout != null){
            mRefreshLayout.setOnRefreshListener(mRefreshListener);
            mRefreshLayout.setEnableOverScrollDrag(true);
            mRefreshLayout.setEnableLoadmore(false);
        }

        // A request is made on every view creation, not only the first.
        getCustomer();
        if (mNSM != null) {
            // Left, right and bottom margins use the item_gap2 dimension; the top margin is 0.
            int margin = (int) (Global.getInstance().getResources().getDimension(R.dimen.item_gap2));
            mNSM.hideVoidString().setLayoutMargin(margin, 0, margin, margin);
            mNSM.setLayoutBackgroundResource(R.drawable.shape_border_white2);
            mNSM.setVoidListener("创建本地客户", new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // Adding a customer is only offered under a MainActivity host.
                    if (getActivity() != null && getActivity() instanceof MainActivity) {
                        SceneUtil.addCustomer(getActivity());
                    }
                }
            });
        }
        // Applies any state stored by onPrepareData before this view existed; it does nothing when
        // there is none.
        refreshData();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvCustomerList.setLayoutManager(manager);
        mRvCustomerList.setAdapter(getCustomerAdapter(mCustomer));
    }

    private CustomerGroupAdapter getCustomerAdapter2(final ArrayList<CustomerGroupEntry> customers) {
        final SparseArray<Boolean> expandMap = new SparseArray<>();
        for (int i = 0; i < customers.size(); i++) {
            expandMap.put(i, false);
        }
        expandMap.put(0, true);
        CustomerGroupAdapter adapter = new CustomerGroupAdapter(getContext(), customers, expandMap);
        adapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                CustomerGroupAdapter adapter1 = (CustomerGroupAdapter) adapter;
                if (adapter1.isExpand(groupPosition)) {
                    adapter1.collapseGroup(groupPosition);
                } else {
                    adapter1.expandGroup(groupPosition);
                }
            }
        });
        return adapter;
    }

    /**
     * The adapter reads the passed list directly, so later changes to mCustomer show after a
     * refresh. Only the last row gets the bottom-rounded background and a bottom margin. For
     * example, with 3 customers, only position 2 gets them.
     */
    private CommonAdapter<CustomerBean> getCustomerAdapter(final List<CustomerBean> customers) {

        return new CommonAdapter<CustomerBean>(getContext(), R.layout.item_customer, customers) {
            @Override
            protected void convert(ViewHolder holder, final CustomerBean customer, final int position) {

                holder.setBackgroundRes(R.id.fl_customer, position >= customers.size() - 1 ? R.drawable.radius_white_bl_br_6 : R.color.white);

                View parent = holder.getView(R.id.fl_customer);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) parent.getLayoutParams();
                lp.bottomMargin = position >= customers.size() - 1 ? (int) (parent.getContext().getResources().getDimension(R.dimen.design_gap_14pt)) : 0;
                // A positive account id marks a customer linked to an account. That choice drives
                // the remark name, the type icon and the avatar source.
                boolean isAccount = customer.acountID > 0;

                holder.setText(R.id.tv_customer_name, customer.name);

                SceneUtil.setRemarkName(customer, (TextView) holder.getView(R.id.tv_customer_name), isAccount);

                CircleImageView avatar = holder.getView(R.id.civ_avatar);
                setCustomerAvatar(avatar, customer);

                // The divider is hidden on the first row only.
                holder.setVisible(R.id.iv_spilt, position != 0);

                holder.setImageResource(R.id.iv_customer_type
                        , isAccount ? R.mipmap.list_label_default : R.mipmap.list_label02_default);

                holder.setOnClickListener(R.id.fl_customer_pair, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each step passes the next one to it as a Runnable: the OPEN_PAIR scene,
                        // then the permission check, then the cache dialog. Only then is the
                        // customer stored and the PairDialog shown.
                        SceneUtil.startScene("OPEN_PAIR", new Runnable() {
                            @Override
                            public void run() {
                                SceneUtil.judgePermission(getContext(), true, new Runnable() {
                                    @Override
                                    public void run() {
                                        Global.getDataManager().showCacheDialog(getContext(), new Runnable() {
                                            @Override
                                            public void run() {
                                                Global.getDataManager().setData(customer, CustomerBean.class);
                                                PairDialog pair = new PairDialog();
                                                pair.setTitle("配餐列表");
                                                pair.show(getChildFragmentManager(), "addPair");
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                });
                holder.setOnClickListener(R.id.fl_customer_log, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the tapped customer in the data manager before starting
                        // LogActivity.
                        Global.getDataManager().setData(customer, CustomerBean.class);
                        Intent intent = new Intent(CustomerCategoryFragment.this.getActivity(), LogActivity.class);
                        startActivity(intent);
                    }
                });
                holder.setOnClickListener(R.id.fl_customer, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SceneUtil.enterCustomer(getActivity(), customer);
                    }
                });
            }
        };
    }

    /**
     * Account customers load their head image through Glide. Local ones use SceneUtil's request
     * keyed by customer id. sex == -1 picks the alternate placeholder.
     */
    private void setCustomerAvatar(ImageView avatar, CustomerBean customer) {
        RequestBuilder<Bitmap> builder;
        if (customer.acountID > 0) {
            builder = Glide.with(this).asBitmap().load(customer.head);
        } else {
            builder = SceneUtil.getAvatarGlideRequest(avatar.getContext(), customer.id);
        }
        RequestOptions options = new RequestOptions();
        if (customer.sex == -1) {
            options.placeholder(R.mipmap.workbench_picture_avatar02_default);
        } else {
            options.placeholder(R.mipmap.workbench_picture_avatar_default);
        }
        builder.apply(options).into(avatar);
    }

    /**
     * null maps to ERROR, an empty list to VOID, and anything else to SUCCESS. A null input leaves
     * mCustomer empty, and the list is redrawn right away.
     */
    public void onCustomerData(List<CustomerBean> customers) {
        if (customers == null) {
            onNet(NetStateModule.StateCode.ERROR);
        } else if (customers.size() == 0) {
            onNet(NetStateModule.StateCode.VOID);
        } else {
            onNet(NetStateModule.StateCode.SUCCESS);
        }
        mCustomer.clear();
        if (customers != null) {
            mCustomer.addAll(customers);
        }
        Codes.refreshRecyclerView(mRvCustomerList);
    }

    /**
     * Same mapping as onCustomerData, but the state is only stored and nothing is redrawn until
     * refreshData runs.
     */
    public void onPrepareData(List<CustomerBean> customers) {
        needRefresh = true;
        if (customers == null) {
            needState = NetStateModule.StateCode.ERROR;
        } else if (customers.size() == 0) {
            needState = NetStateModule.StateCode.VOID;
        } else {
            needState = NetStateModule.StateCode.SUCCESS;
        }
        mCustomer.clear();
        if (customers != null) {
            mCustomer.addAll(customers);
        }
    }

    /**
     * Applies a stored state once and clears the flag, so a second call does nothing until
     * onPrepareData runs again.
     */
    public void refreshData() {
        if (needRefresh) {
            onNet(needState);
            Codes.refreshRecyclerView(mRvCustomerList);
            needRefresh = false;
        }
    }

    private void refreshData(List<CustomerBean> adapterData) {
        mCustomer.clear();
        mCustomer.addAll(adapterData);
        Codes.refreshRecyclerView(mRvCustomerList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected View.OnClickListener getReNetListener() {
        // Shows the loading state before running the retry callback, which is optional.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNet(NetStateModule.StateCode.LOAD);
                if (mOnReNetListener != null) {
                    mOnReNetListener.run();
                }
            }
        };
    }

    @Override
    protected boolean useCustomNsm() {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls mRvCustomerList through the ViewBinder. Dropping the retry callback
        // keeps it from outliving the view.
        ButterKnife.unbind(this);
        mOnReNetListener = null;
    }

    /**
     * The data manager gets null on error and an empty list on no data or no login, so readers can
     * tell a failure apart from an empty result.
     */
    private void getCustomer() {
        if (Global.getInstance().isLogin()) {
            System.out.println("refresh");
            // Assumes a MasterBean is cached whenever a user is logged in; its uid is the
            // request's userid.
            final MasterBean myMaster = Global.getDataManager().getData(MasterBean.class);

            mNetHandler.addRequest(0, new NovateRequest<List<NCustomerBean>>(getContext()
                    , NovateRequest.getPostConfig("GetCustomerInfoV2")
                    .addParam("userid", myMaster.uid)) {

                @Override
                protected void onSuccess(List<NCustomerBean> customers) {
                    // Customers are added to this list in response order, each converted once with
                    // toCustomerBean.
                    List<CustomerBean> tempList = new ArrayList<>();
                    if (customers == null || customers.size() == 0) {
                        Global.getDataManager().setListData(tempList, CustomerBean.class);
                        return;
                    }
                    // customers grouped by label type: 0 all, 1 member, 2 medal, 3 intent
                    SparseArray<List<CustomerBean>> groupMap = new SparseArray<>();
                    SparseArray<List<CustomerBean>> unrecordedMap = new SparseArray<>();
                    for (NCustomerBean customer : customers) {
                        int type = -1;
                        if (!TextUtils.isEmpty(customer.Label)) {
                            if (customer.Label.equals("会员")) {
                                type = 1;
                            } else if (customer.Label.equals("金章") || customer.Label.equals("银章") || customer.Label.equals("铜章")) {
                                type = 2;
                            } else if (customer.Label.equals("意向")) {
                                type = 3;
                            }
                        }
                        CustomerBean cache = customer.toCustomerBean();
                        tempList.add(cache);
                        if (groupMap.get(0) == null) {
                            groupMap.put(0, new ArrayList<CustomerBean>());
                        }
                        groupMap.get(0).add(cache);
                        if (type > 0) {
                            if (groupMap.get(type) == null) {
                                groupMap.put(type, new ArrayList<CustomerBean>());
                            }
                            groupMap.get(type).add(cache);
                        }
                        if (customer.AccontID <= 0) {
                            if (unrecordedMap.get(0) == null) {
                                unrecordedMap.put(0, new ArrayList<CustomerBean>());
                            }
                            unrecordedMap.get(0).add(cache);
                            if (type > 0) {
                                if (unrecordedMap.get(type) == null) {
                                    unrecordedMap.put(type, new ArrayList<CustomerBean>());
                                }
                                unrecordedMap.get(type).add(cache);
                            }
                        }
                    }

                    Global.getDataManager().setListData(tempList, CustomerBean.class);
                }

                @Override
                protected void onError(int errorCode) {
                    Global.getDataManager().setListData(null, CustomerBean.class);
                }
            });
        } else {
            // Runs straight away on the calling thread, the same as inline code.
            new Runnable() {
                @Override
                public void run() {
                    List<CustomerBean> tempList = new ArrayList<>();
                    Global.getDataManager().setListData(tempList, CustomerBean.class);
                }
            }.run();
        }
    }
}
