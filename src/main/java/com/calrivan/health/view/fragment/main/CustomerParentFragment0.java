/*
 * Hosts two CustomerCategoryFragment pages in a ViewPager with a sliding tab strip, fetches the
 * logged-in user's customer list, splits it between the two pages and shows each page's count in
 * its tab title. onAttach queues and executes the first request before any view exists. initView
 * builds the pages once, and a posted runnable then clears firstLoad, puts the pages into the LOAD
 * state and hands the pager to mNetHandler.handleResult. Until that runnable runs, onRefresh (also
 * called from onResume) does nothing, so the first fetch is not queued twice. Every outcome also
 * writes the customer list, or null, into the Global data manager.
 */
package com.calrivan.health.view.fragment.main;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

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
import com.calrivan.health.utils.ThreadUtil;
import com.calrivan.health.view.fragment.NetFragment;
import com.calrivan.health.widget.NetStateModule;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CustomerParentFragment0 extends NetFragment implements RefreshListener {

    SlidingTabLayout mTlCustomer;
    ViewPager mVpCustomer;
    TextView mTvSwitchMaster;
    LinearLayout mLlContainerMaster;
    TextView mTvSwitchCustomer;
    LinearLayout mLlContainerCustomer;
    /**
     * The index order matters: index 0 is the online page (IS_ONLINE true) and index 1 the other,
     * and the same index picks the SparseArray slot and the tab title view.
     */
    private final String[] categories = {"线上客户", "自建客户"};
    /**
     * Set while a panel switch animation runs so that repeated taps are ignored; it is cleared in
     * onAnimationEnd.
     */
    private boolean switching;
    /**
     * Kept across view recreation, so a later initView reuses the existing pages instead of adding
     * new ones.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * True until the runnable posted in initView runs; while it is true, onRefresh returns without
     * fetching.
     */
    private boolean firstLoad = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_parent;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The request is only queued here and then executed on the next line, before initView has
        // created the pages or the tab views.
        getCustomer();
        mNetHandler.executeRequest();
    }

    @Override
    protected void initView(View view) {
        mTvSwitchMaster.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                switchModule(true);
            }
        });

        mTvSwitchCustomer.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                switchModule(false);
            }
        });

        // Starting at the current size means two pages are created on the first call and none on a
        // later one, so pages never pile up when the view is rebuilt.
        for (int i = mFragments.size(); i < categories.length; i++) {
            CustomerCategoryFragment fragment = new CustomerCategoryFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_ONLINE", i == 0);
            fragment.setArguments(bundle);
            fragment.setRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    // The pull indicator closes after a 600 ms delay, and the new fetch is started
                    // 300 ms after the pull rather than at once.
                    refreshLayout.finishRefresh(600);
                    ThreadUtil.runOnUIThreadDelay(new Runnable() {
                        @Override
                        public void run() {
                            getCustomer();
                        }
                    }, 300);
                }
            });
            mFragments.add(fragment);
        }
        // A limit equal to the page count keeps both pages alive, so either one can receive its
        // list even while it is off screen.
        mVpCustomer.setOffscreenPageLimit(mFragments.size());
        mVpCustomer.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), mFragments, categories));
        mTlCustomer.setViewPager(mVpCustomer);

        // Deferred with post so that it runs after initView has set up the adapter and the tab
        // strip.
        mVpCustomer.post(new Runnable() {
            @Override
            public void run() {
                firstLoad = false;
                for (int i = 0; i < mFragments.size(); i++) {
                    Fragment fragment = mFragments.get(i);
                    if (fragment instanceof CustomerCategoryFragment)
                        ((CustomerCategoryFragment) fragment).onNet(NetStateModule.StateCode.LOAD);
                }
                mNetHandler.handleResult(mVpCustomer);
            }
        });
    }

    /**
     * With empty true the customer panel slides in from the right by one panel width while the
     * master panel shrinks to 0.6 and fades to 0.1 alpha; with empty false the same animation
     * plays in reverse. For a width of 1080 and empty true, translationX goes from 1080 to 0.
     */
    private void switchModule(final boolean empty) {
        if (switching) return;
        switching = true;
        // Taking the larger of the two widths still gives a usable distance when the hidden panel
        // is GONE and reports a width of 0.
        final int width = Math.max(mLlContainerMaster.getWidth(), mLlContainerCustomer.getWidth());
        if (empty) {
            // The incoming panel is made visible before the animation starts so that it is drawn
            // while it moves; the outgoing panel is hidden only when the animation ends.
            mLlContainerCustomer.setVisibility(View.VISIBLE);
        } else {
            mLlContainerMaster.setVisibility(View.VISIBLE);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(mLlContainerCustomer, "translationX", empty ? width : 0F, empty ? 0F : width).setDuration(400);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mLlContainerMaster, "scaleX", empty ? 1F : 0.6F, empty ? 0.6F : 1F).setDuration(400);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mLlContainerMaster, "scaleY", empty ? 1F : 0.6F, empty ? 0.6F : 1F).setDuration(400);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mLlContainerMaster, "alpha", empty ? 1F : 0.1F, empty ? 0.1F : 1F).setDuration(400);
        animatorSet.addListener(new AnimatorListenerImpl() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                switching = false;
                if (empty) {
                    mLlContainerMaster.setVisibility(View.GONE);
                } else {
                    mLlContainerCustomer.setVisibility(View.GONE);
                }
            }
        });
        animatorSet.playTogether(translateAnim, scaleXAnim, scaleYAnim, alphaAnim);
        animatorSet.start();
    }

    /**
     * Sets every tab title back to its plain name with no count, and is used whenever no customer
     * counts are available.
     */
    private void onCountError() {
        for (int i = 0; i < mFragments.size(); i++) {
            mTlCustomer.getTitleView(i).setText(categories[i]);
        }
    }

    /**
     * When the user is logged in, a POST to GetCustomerInfoV2 with the user's uid is built and
     * added at slot 0 of mNetHandler. Otherwise every page gets an empty list at once.
     */
    private void getCustomer() {
        if (Global.getInstance().isLogin()) {
            final MasterBean bean = Global.getDataManager().getData(MasterBean.class);
            NovateRequest request = new NovateRequest<List<NCustomerBean>>(getContext(), NovateRequest.getPostConfig("GetCustomerInfoV2")
                    .addParam("userid", bean.uid)) {
                @Override
                protected void onSuccess(List<NCustomerBean> data) {
                    List<CustomerBean> totalList = new ArrayList<>();
                    // For a null or empty reply, every page gets the same empty list, the cache is
                    // set to that empty list and the titles lose their counts.
                    if (data == null || data.size() == 0) {
                        for (Fragment fragment : mFragments) {
                            if (fragment instanceof CustomerCategoryFragment)
                                ((CustomerCategoryFragment) fragment).onCustomerData(totalList);
                        }
                        Global.getDataManager().setListData(totalList, CustomerBean.class);
                        onCountError();
                        return;
                    }
                    SparseArray<List<CustomerBean>> sparseArray = new SparseArray<>();
                    for (int i = 0; i < mFragments.size(); i++) {
                        sparseArray.put(i, new ArrayList<CustomerBean>());
                    }
                    for (NCustomerBean customer : data) {
                        // The user's own record is skipped by comparing its AccontID, as a string,
                        // with the uid.
                        if (("" + customer.AccontID).equals(bean.uid)) continue;
                        totalList.add(customer.toCustomerBean());
                        // An AccontID above 0 goes to page 0 and any other value goes to page 1;
                        // for example, an AccontID of 0 lands on page 1.
                        sparseArray.get(customer.AccontID > 0 ? 0 : 1).add(customer.toCustomerBean());
                    }
                    for (int i = 0; i < mFragments.size(); i++) {
                        List<CustomerBean> list = sparseArray.get(i);
                        // The title shows its count, for example the plain name followed by (3)
                        // when that page has three customers.
                        mTlCustomer.getTitleView(i).setText(categories[i] + "(" + list.size() + ")");
                        ((CustomerCategoryFragment) mFragments.get(i)).onCustomerData(list);
                    }
                    CustomerParentFragment0.this.onNet(NetStateModule.StateCode.SUCCESS);
                    Global.getDataManager().setListData(totalList, CustomerBean.class);
                }

                @Override
                protected void onError(int errorCode) {
                    // Each page is set to SUCCESS to end its loading state, while the parent
                    // itself shows ERROR and the cached list is set to null.
                    for (int i = 0; i < mFragments.size(); i++) {
                        Fragment fragment = mFragments.get(i);
                        if (fragment instanceof CustomerCategoryFragment)
                            ((CustomerCategoryFragment) fragment).onNet(NetStateModule.StateCode.SUCCESS);
                    }
                    onCountError();
                    CustomerParentFragment0.this.onNet(NetStateModule.StateCode.ERROR);
                    Global.getDataManager().setListData(null, CustomerBean.class);
                }
            };
            mNetHandler.addRequest(0, request);
        } else {
            // When the user is not logged in, the titles are reset, all pages share one empty list
            // and the cache is cleared to null.
            onCountError();
            ArrayList<CustomerBean> customerBeanArrayList = new ArrayList<>();
            for (Fragment fragment : mFragments) {
                if (fragment instanceof CustomerCategoryFragment)
                    ((CustomerCategoryFragment) fragment).onCustomerData(customerBeanArrayList);
            }
            Global.getDataManager().setListData(null, CustomerBean.class);
        }
    }

    @Override
    public void onRefresh() {
        // Calls that arrive before the posted runnable in initView has run are dropped, because
        // the request from onAttach is already pending.
        if (firstLoad)
            return;
        getCustomer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the first load, each resume of this fragment queues a new fetch.
        onRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the view fields through CustomerParentFragment0$$ViewBinder; the fields stay null
        // until this call.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected View.OnClickListener getReNetListener() {
        // A retry tap starts an auto refresh on the page now shown, which runs that page's refresh
        // listener and so calls getCustomer again. Any exception from the lookup or the cast is
        // caught.
        return new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                try {
                    ((CustomerCategoryFragment) mFragments.get(mVpCustomer.getCurrentItem())).mRefreshLayout.autoRefresh();
                } catch (Exception e) {

                }
            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields after the base class has torn down its view.
        ButterKnife.unbind(this);
    }
}
