/*
 * Hosts two parallel customer lists, each a tab strip over a pager of four category pages, inside
 * two containers that slide across each other; the persisted WORK_MODE flag picks which container
 * shows at start. Customer data is requested when the fragment attaches, on pull-to-refresh, on a
 * page's retry and on every resume after the first. The response is split by label into the four
 * tabs, and the second panel only gets customers whose AccontID is zero or below. Pages receive
 * onCustomerData once their pager has an adapter and onPrepareData before that, so data can arrive
 * before the second pager exists. When logged out, empty lists are delivered, held in onUnLogined
 * until a pager is set up if neither has one yet.
 */
package com.calrivan.health.view.fragment.main;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.tablayout.SlidingTabLayout;
import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.adapter.ViewPagerAdapter;
import com.calrivan.health.bean.CustomerBean;
import com.calrivan.health.bean.MasterBean;
import com.calrivan.health.bean.net.NCustomerBean;
import com.calrivan.health.interfaces.AnimatorListenerImpl;
import com.calrivan.health.interfaces.OnMultiClickListener;
import com.calrivan.health.interfaces.RefreshListener;
import com.calrivan.health.net.RQHandler.NovateRequest;
import com.calrivan.health.net.SpUtil;
import com.calrivan.health.utils.Codes;
import com.calrivan.health.utils.Constants;
import com.calrivan.health.utils.SPUtil;
import com.calrivan.health.utils.SceneUtil;
import com.calrivan.health.view.activity.AddRecordActivity;
import com.calrivan.health.view.activity.CustomerSearchActivity;
import com.calrivan.health.view.activity.CustomerSeekActivity;
import com.calrivan.health.view.activity.GroundActivity;
import com.calrivan.health.view.activity.LoginActivity;
import com.calrivan.health.view.activity.MainActivity;
import com.calrivan.health.view.activity.MasterActivity;
import com.calrivan.health.view.fragment.GroundFragment;
import com.calrivan.health.widget.NetStateModule;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CustomerParentFragment extends GroundFragment implements RefreshListener {

    SlidingTabLayout mTlCustomer;
    ViewPager mVpCustomer;
    SmartRefreshLayout mSmartRefreshLayout;


    SlidingTabLayout mTlCustomer2;
    ViewPager mVpCustomer2;
    SmartRefreshLayout mSmartRefreshLayout2;

    FrameLayout mFlSwitchMaster;
    FrameLayout mFlSwitchCustomer;
    LinearLayout mLlContainerMaster;
    LinearLayout mLlContainerCustomer;

    CircleImageView mCivTop;
    CircleImageView mCivTop2;
    TextView mTvUserName;
    TextView mTvUserName2;
    TextView mTvUserName3;
    TextView mTvUserName4;

    /**
     * Order fixes the tab index: getCustomer puts every customer into index 0 and maps labels to
     * 1, 2 and 3. Reordering these titles changes which page receives which group.
     */
    private final String[] categories = new String[]{"全部", "会员", "团队", "意向"};
    /**
     * Pages of the first panel's pager; they receive every fetched customer.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Pages of the second panel; they receive only customers whose AccontID is zero or below.
     */
    private List<Fragment> mFragments2 = new ArrayList<>();

    /**
     * Read from WORK_MODE only in initView; switchModule persists the new mode but does not update
     * this field.
     */
    private boolean masterMode;
    /**
     * True from the start of switchModule until its animation ends; further switch requests in
     * between are dropped.
     */
    private boolean switching;
    /**
     * Logged-out delivery that is held back when neither pager has an adapter; the next
     * initViewPager post runs it once and clears it.
     */
    private Runnable onUnLogined;

    /**
     * The first fetch is issued here, before initView, so the views may not be bound when
     * getCustomer runs; firstLoad keeps the first onRefresh from fetching again.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        getCustomer();
        mNetHandler.executeRequest();
    }

    @Override
    protected void initView(View view) {
        // Defaults to true when nothing is stored, so the master container shows on first start.
        masterMode = (Boolean) SPUtil.get(getContext(), "WORK_MODE", true);
        // INVISIBLE rather than GONE keeps the hidden container laid out, so switchModule can read
        // its width as the slide distance.
        mLlContainerMaster.setVisibility(masterMode ? View.VISIBLE : View.INVISIBLE);
        mLlContainerCustomer.setVisibility(masterMode ? View.INVISIBLE : View.VISIBLE);

        // Slides the customer container in.
        mFlSwitchMaster.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                switchModule(true);
            }
        });

        mFlSwitchCustomer.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Slides back to the master container only after startScene and then
                // judgePermission invoke their callbacks.
                SceneUtil.startScene("SWITCH_MODE", new Runnable() {
                    @Override
                    public void run() {
                        SceneUtil.judgePermission(getContext(), true, new Runnable() {
                            @Override
                            public void run() {
                                switchModule(false);
                            }
                        });
                    }
                });
            }
        });


        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Closes the pull indicator after 500 ms, whatever the outcome of the fetch
                // started below.
                mSmartRefreshLayout.finishRefresh(500);
                getCustomer();
            }
        });

        mSmartRefreshLayout2.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mSmartRefreshLayout2.finishRefresh(500);
                getCustomer();
            }
        });

        // Both page lists are built up front so getCustomer can hand data to the second panel
        // before its pager exists.
        createFragments(mFragments);
        createFragments(mFragments2);

        // Only the visible panel's pager is set up now, with loading state; the other one is built
        // on the first switch.
        if (masterMode) {
            initViewPager(mVpCustomer, mTlCustomer, mFragments, true);
        } else {
            initViewPager(mVpCustomer2, mTlCustomer2, mFragments2, true);
        }


    }

    private void createFragments(List<Fragment> fragments) {
        // Cleared first so a repeated call does not stack pages; one page per category gives four.
        fragments.clear();
        for (String title : categories) {
            CustomerCategoryFragment fragment = new CustomerCategoryFragment();
            // A retry from any single page refetches the whole list for all pages in both panels.
            fragment.setOnReNetListener(new Runnable() {
                @Override
                public void run() {
                    getCustomer();
                }
            });
            fragments.add(fragment);
        }

    }

    private void initViewPager(final ViewPager viewPager, final SlidingTabLayout tabLayout, final List<Fragment> fragments, final boolean showLoadView) {
        // A limit equal to the page count keeps all four pages alive, so data pushed to a page
        // that is off screen is not dropped.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), fragments, categories));
        tabLayout.setViewPager(viewPager);

        // Deferred to a later main-thread message, after the adapter and tab strip setup in this
        // call has finished.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // The first setup shows a loading state on each page; switchModule passes false
                // because data may already be present.
                if (showLoadView) {
                    for (int i = 0; i < fragments.size(); i++) {
                        Fragment fragment = fragments.get(i);
                        if (fragment instanceof CustomerCategoryFragment) {
                            ((CustomerCategoryFragment) fragment).onNet(NetStateModule.StateCode.LOAD);
                        }
                    }
                }
                mNetHandler.handleResult(viewPager);
                // Runs the held logged-out delivery once now that a pager has an adapter, then
                // clears it so a later setup does not repeat it.
                if (onUnLogined != null) {
                    onUnLogined.run();
                    onUnLogined = null;
                }
            }
        });
    }

    private void switchModule(final boolean enterCustomer) {

        if (switching) {
            return;
        }

        switching = true;

        // Slide distance. Example: widths 1080 and 1080 give 1080. Entering the customer container
        // moves it from 1080 to 0 and moves the master container from 0 to -1080; leaving runs the
        // same values in reverse.
        final int offset = Math.max(mLlContainerMaster.getWidth(), mLlContainerCustomer.getWidth());

        // Ends up as the last pager built in this call, or null when both already had adapters.
        ViewPager vp = null;

        // A pager without an adapter is built lazily, without loading state; an existing one asks
        // its pages to refreshData instead.
        if (mVpCustomer.getAdapter() == null) {
            vp = mVpCustomer;
            initViewPager(vp, mTlCustomer, mFragments, false);
        } else {
            for (int i = 0; i < mFragments.size(); i++) {
                Fragment fragment = mFragments.get(i);
                if (fragment instanceof CustomerCategoryFragment) {
                    ((CustomerCategoryFragment) fragment).refreshData();
                }
            }
        }

        if (mVpCustomer2.getAdapter() == null) {
            vp = mVpCustomer2;
            initViewPager(vp, mTlCustomer2, mFragments2, false);
        } else {
            for (int i = 0; i < mFragments2.size(); i++) {
                Fragment fragment = mFragments2.get(i);
                if (fragment instanceof CustomerCategoryFragment) {
                    ((CustomerCategoryFragment) fragment).refreshData();
                }
            }
        }

        final Runnable switchRun = new Runnable() {
            @Override
            public void run() {

                // The incoming container becomes visible before the slide starts; the outgoing one
                // is hidden only when the animation ends.
                if (enterCustomer) {
                    mLlContainerCustomer.setVisibility(View.VISIBLE);
                } else {
                    mLlContainerMaster.setVisibility(View.VISIBLE);
                }

                AnimatorSet animatorSet = new AnimatorSet();
                Animator translationIn = ObjectAnimator
                        .ofFloat(mLlContainerCustomer, "translationX", enterCustomer ? offset : 0, enterCustomer ? 0 : offset)
                        .setDuration(300);
                Animator translationOut = ObjectAnimator
                        .ofFloat(mLlContainerMaster, "translationX", enterCustomer ? 0 : -offset, enterCustomer ? -offset : 0)
                        .setDuration(300);


                animatorSet.addListener(new AnimatorListenerImpl() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        // Releases the guard, hides the outgoing container and stores WORK_MODE as
                        // true when the master container is the one left showing.
                        switching = false;
                        if (enterCustomer) {
                            mLlContainerMaster.setVisibility(View.INVISIBLE);
                        } else {
                            mLlContainerCustomer.setVisibility(View.INVISIBLE);
                        }
                        SPUtil.put(getContext(), "WORK_MODE", !enterCustomer);
                    }
                });
                animatorSet.playTogether(translationIn, translationOut);
                animatorSet.start();
            }
        };

        // When a pager was just built, the slide is posted after that pager's setup post, so the
        // setup runs first and the slide follows.
        if (vp == null) {
            switchRun.run();
        } else {
            vp.post(new Runnable() {
                @Override
                public void run() {
                    switchRun.run();
                }
            });

        }

    }


    private void getCustomer() {
        // Logged in: the fetch is added to mNetHandler under key 0. Logged out: empty lists are
        // filled locally without a request.
        if (Global.getInstance().isLogin()) {
            System.out.println("refresh");
            final MasterBean masterBean = Global.getDataManager().getData(MasterBean.class);
            mNetHandler.addRequest(0, new NovateRequest<List<NCustomerBean>>(getContext(),
                    NovateRequest.getPostConfig("GetCustomerInfoV2")
                            .addParam("userid", masterBean.uid)) {
                @Override
                protected void onSuccess(List<NCustomerBean> data) {

                    final List<CustomerBean> customerBeans = new ArrayList<>();

                    // An empty or null response gives every page of both panels the same empty
                    // list and replaces the cached list with it.
                    if (data == null || data.size() == 0) {
                        refreshVpData(mFragments, customerBeans, mVpCustomer.getAdapter() != null);
                        refreshVpData(mFragments2, customerBeans, mVpCustomer2.getAdapter() != null);
                        Global.getDataManager().setListData(customerBeans, CustomerBean.class);
                        onCountError();
                        return;
                    }


                    // One bucket per page index, filled for both panels in a single pass over the
                    // response.
                    SparseArray<List<CustomerBean>> items = new SparseArray<>();
                    SparseArray<List<CustomerBean>> items2 = new SparseArray<>();

                    for (int i = 0; i < mFragments.size(); i++) {
                        items.put(i, new ArrayList<CustomerBean>());
                        items2.put(i, new ArrayList<CustomerBean>());
                    }

                    for (NCustomerBean nCustomerBean : data) {
                        // Stays -1 when the label is empty or unrecognized, so the customer lands
                        // only in bucket 0. Example: the 会员 label gives 1, any of the three badge
                        // labels gives 2, and 意向 gives 3.
                        int label = -1;

                        if (!TextUtils.isEmpty(nCustomerBean.Label)) {
                            if (nCustomerBean.Label.equals("会员")) {
                                label = 1;
                            } else if (nCustomerBean.Label.equals("金章") ||
                                    nCustomerBean.Label.equals("银章") ||
                                    nCustomerBean.Label.equals("铜章")) {
                                label = 2;
                            } else if (nCustomerBean.Label.equals("意向")) {
                                label = 3;
                            }
                        }

                        CustomerBean customerBean = nCustomerBean.toCustomerBean();
                        customerBeans.add(customerBean);

                        items.get(0).add(customerBean);

                        if (label > 0) {
                            items.get(label).add(customerBean);
                        }

                        // Example: AccontID 5 puts the customer only in the first panel; AccontID
                        // 0 puts it in both.
                        if (nCustomerBean.AccontID <= 0) {
                            items2.get(0).add(customerBean);
                            if (label > 0) {
                                items2.get(label).add(customerBean);
                            }
                        }
                    }

                    // Each panel checks its own pager: one with an adapter gets onCustomerData,
                    // one without gets onPrepareData.
                    for (int i = 0; i < mFragments.size(); i++) {
                        refreshFragmentData(mFragments.get(i), items.get(i), mVpCustomer.getAdapter() != null);
                    }

                    for (int i = 0; i < mFragments2.size(); i++) {
                        refreshFragmentData(mFragments2.get(i), items2.get(i), mVpCustomer2.getAdapter() != null);
                    }

                    // The full converted list, in response order, is cached under CustomerBean in
                    // the global data manager.
                    Global.getDataManager().setListData(customerBeans, CustomerBean.class);
                }

                @Override
                protected void onError(final int errCode) {
                    // On error, pages get null rather than an empty list, and the cached list is
                    // set to null.
                    refreshVpData(mFragments, null, mVpCustomer.getAdapter() != null);
                    refreshVpData(mFragments2, null, mVpCustomer2.getAdapter() != null);
                    Global.getDataManager().setListData(null, CustomerBean.class);
                }
            });
        } else {

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    ArrayList<CustomerBean> customerBeans = new ArrayList<>();
                    refreshVpData(mFragments, customerBeans, mVpCustomer.getAdapter() != null);
                    refreshVpData(mFragments2, customerBeans, mVpCustomer2.getAdapter() != null);
                    Global.getDataManager().setListData(customerBeans, CustomerBean.class);
                }
            };

            // The null checks cover calls from onAttach, when views are not bound yet. Delivery is
            // held only when neither pager is ready.
            if (mVpCustomer == null || mVpCustomer.getAdapter() == null) {
                if (mVpCustomer2 == null || mVpCustomer2.getAdapter() == null) {
                    onUnLogined = runnable;
                    return;
                }
            }

            runnable.run();

        }
    }


    /**
     * Hands the same list instance to every category page: onCustomerData when start is true,
     * onPrepareData otherwise.
     */
    private void refreshVpData(List<Fragment> fragments, List<CustomerBean> customerBeans, boolean start) {
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment instanceof CustomerCategoryFragment) {
                if (start) {
                    ((CustomerCategoryFragment) fragment).onCustomerData(customerBeans);
                } else {
                    ((CustomerCategoryFragment) fragment).onPrepareData(customerBeans);
                }
            }
        }
    }

    /**
     * Single-page form of refreshVpData, used when each page gets its own bucket.
     */
    private void refreshFragmentData(Fragment fragment, List<CustomerBean> customerBeans, boolean start) {
        if (fragment != null && fragment instanceof CustomerCategoryFragment) {
            if (start) {
                ((CustomerCategoryFragment) fragment).onCustomerData(customerBeans);
            } else {
                ((CustomerCategoryFragment) fragment).onPrepareData(customerBeans);
            }
        }
    }


    /**
     * Pushes one network state to every category page in the list.
     */
    private void refreshVpState(List<Fragment> fragments, NetStateModule.StateCode stateCode) {
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment instanceof CustomerCategoryFragment) {
                ((CustomerCategoryFragment) fragment).onNet(stateCode);
            }
        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_parent_ex;
    }

    /**
     * Set until the first onRefresh, which skips fetching because onAttach has already requested.
     */
    private boolean firstLoad = true;

    @Override
    public void onRefresh() {

        // When logged out and the master container is showing, slides the customer container in.
        if (!Global.getInstance().isLogin() && mLlContainerMaster.getVisibility() == View.VISIBLE) {
            switchModule(true);
        }

        refreshUserInfo();

        // The first call, from the first onResume, skips the fetch; every later call refetches.
        if (firstLoad) {
            firstLoad = false;
        } else {
            getCustomer();
        }

    }

    private void refreshUserInfo() {
        if (Global.getInstance().isLogin()) {
            MasterBean masterBean = Global.getDataManager().getData(MasterBean.class);
            mTvUserName.setText(masterBean.name);
            mTvUserName2.setText(masterBean.name);
            mTvUserName3.setText(Codes.verdictString(masterBean.approved, "营养师"));
            mTvUserName4.setText(Codes.verdictString(masterBean.approved,"营养师"));

            RequestOptions placeHolders = new RequestOptions();
            // A sex value of -1 selects the alternate placeholder avatar; any other value uses the
            // default one.
            if (masterBean.sex == -1) {
                placeHolders.placeholder(R.mipmap.workbench_picture_avatar02_default);
            } else {
                placeHolders.placeholder(R.mipmap.workbench_picture_avatar_default);
            }
            // A non-empty stored avatar URL takes priority over masterBean.head, and the same
            // choice is applied to both panels' avatars.
            String avatar = SpUtil.getInstance().getSpString("userAvatar");
            if(avatar!=null&&!"".equals(avatar)){
                Glide.with(this).applyDefaultRequestOptions(placeHolders)
                        .load(avatar)
                        .into(mCivTop);
            }else{
                Glide.with(this).applyDefaultRequestOptions(placeHolders)
                        .load(masterBean.head)
                        .into(mCivTop);
            }
            if(avatar!=null&&!"".equals(avatar)){
                Glide.with(this).applyDefaultRequestOptions(placeHolders)
                        .load(avatar)
                        .into(mCivTop2);
            }else{
                Glide.with(this).applyDefaultRequestOptions(placeHolders)
                        .load(masterBean.head)
                        .into(mCivTop2);
            }

        } else {
            // Logged-out defaults, applied to both panels.
            mTvUserName.setText("登录");
            mTvUserName2.setText("登录");
            mTvUserName3.setText("普通会员");
            mTvUserName4.setText("普通会员");
            mCivTop.setImageResource(R.mipmap.workbench_picture_avatar_default);
            mCivTop2.setImageResource(R.mipmap.workbench_picture_avatar_default);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refreshes the header and, after the first, the customer list.
        onRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, v);//绑定framgment到butterknife
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);//解绑
    }

    /**
     * Shared handler for the ids bound in the ViewBinder. Both panels map to the same actions:
     * tab_01 and tab2_01 add a customer, tab_04 and tab2_03 search, and either header opens
     * enterMaster.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_tab_01:
            case R.id.fl_tab2_01:
                addCustomer();
                break;

            case R.id.fl_tab_02:
                seekCustomer();
                break;
            case R.id.fl_tab_03:
                // Acts only when the host is a MainActivity.
                if (getActivity() != null && getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).goClass();
                }
                break;

            case R.id.fl_tab_04:
            case R.id.fl_tab2_03:
                searchCustomer();
                break;
            case R.id.ll_top_content:
            case R.id.ll_top_content2:
                enterMaster();
                break;
        }
    }

    /**
     * Returns null when detached or hosted by another activity type; each caller then does
     * nothing.
     */
    private GroundActivity getGroundActivity() {
        if (getActivity() != null && getActivity() instanceof GroundActivity) {
            return (GroundActivity) getActivity();
        } else {
            return null;
        }
    }

    public void addCustomer() {
        final GroundActivity activity = getGroundActivity();
        if (activity == null) {
            return;
        }
        // A fresh CustomerBean is stored before launch, and the screen is opened with
        // CUSTOMER_MODE 0.
        Global.getDataManager().setData(CustomerBean.create(), CustomerBean.class);
        Intent intent = new Intent(activity, AddRecordActivity.class);
        intent.putExtra("CUSTOMER_MODE", 0);
        activity.startLoginActivity(intent);
    }

    public void seekCustomer() {
        final GroundActivity activity = getGroundActivity();
        if (activity == null) {
            return;
        }
        activity.startLoginActivity(new Intent(activity, CustomerSeekActivity.class));
    }

    public void searchCustomer() {
        final GroundActivity activity = getGroundActivity();
        if (activity == null) {
            return;
        }
        activity.startLoginActivity(new Intent(activity, CustomerSearchActivity.class));
    }


    private void enterMaster() {
        final GroundActivity activity = getGroundActivity();
        if (activity == null) {
            return;
        }

        // Already logged in: opens MasterActivity directly from this fragment.
        if (Global.getDataManager().hasLogined()) {
            startActivity(new Intent(activity, MasterActivity.class));
        } else {
            // Started from the activity, so the login result goes to the activity's
            // onActivityResult, not this fragment's.
            activity.startActivityForResult(new Intent(activity, LoginActivity.class), Constants.LOGIN_REQUEST_CODE);
        }
    }

    private void onCountError() {

    }

}
