/*
 * Shows a customer's history as tabbed pages. prepareData loads the stored CustomerBean and
 * MasterBean and derives mCustomerType. initView then builds either two PairListFragment pages
 * (type 2) or a pair list, a word list and a report list, and attaches them to the tab strip. On
 * every resume, getPairData fetches pairing records for the customer id and passes them to the
 * PairListFragment pages; for type 2 it first splits them by author. initView, initToolbar and
 * getPairData all read state that prepareData sets.
 */
package com.calrivan.health.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.CustomerBean;
import com.calrivan.health.bean.MasterBean;
import com.calrivan.health.bean.net.NPairQuery;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.net.NovateListCallback;
import com.calrivan.health.utils.SceneUtil;
import com.calrivan.health.view.fragment.PairListFragment;
import com.calrivan.health.view.fragment.ReportListFragment;
import com.calrivan.health.view.fragment.WordListFragment;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomerHistoryActivity extends GroundActivity{


    ViewPager mVpCustomer;
    SlidingTabLayout mStlCustomer;
    /**
     * REQUEST_CODE_SETTING is the request code for the permission settings dialog, and
     * REQUEST_GET_CHART is the one for the CreateWordActivity launch.
     */
    private final int REQUEST_CODE_SETTING = 909;
    private final int REQUEST_GET_CHART = 959;
    public CustomerBean mCustomerBean;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_customer;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    public int mCustomerType;

    @Override
    protected void prepareData() {
        super.prepareData();
        mCustomerBean = Global.getDataManager().getData(CustomerBean.class);
        MasterBean masterBean = Global.getDataManager().getData(MasterBean.class);
        // SceneUtil is given the customer's account id and the current user's uid. A result of 2
        // selects the two-page layout and the fixed toolbar title.
        mCustomerType = SceneUtil.getCustomerType(mCustomerBean.acountID,masterBean.uid);
    }

    /**
     * titles is an instance array that initView rewrites. Only the first mFragments.size() entries
     * are shown.
     */
    private String[] titles = new String[]{"历史配餐", "配餐报告", "健康档案"};
    private ArrayList<Fragment> mFragments;
    @Override
    protected void initView(boolean restored) {
        mFragments = new ArrayList<>();
        if(mCustomerType==2){
            titles[0] = "营养师配餐";
            titles[1] = "自主配餐";
            mFragments.add(new PairListFragment());
            mFragments.add(new PairListFragment());
            // Both pages use the same fragment class and are told apart by PairHistory: page 0
            // gets 1 and page 1 gets 2. The three-page layout below passes 0 instead.
            for(int i=0;i<mFragments.size();i++){
                Bundle bundle = new Bundle();
                bundle.putInt("PairHistory",i+1);
                mFragments.get(i).setArguments(bundle);
            }
        }else{
            titles[0] = "历史配餐";
            titles[1] = "配餐报告";
            titles[2] = "健康档案";

            PairListFragment pairFragment = new PairListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("PairHistory",0);
            pairFragment.setArguments(bundle);
            mFragments.add(pairFragment);
            WordListFragment wordListFragment = new WordListFragment();
            Bundle bundle1 = new Bundle();
            // The word list filters by the customer id, and the report list filters by the
            // customer name.
            bundle1.putString("filterName",mCustomerBean.id);
            wordListFragment.setArguments(bundle1);
            mFragments.add(wordListFragment);
            ReportListFragment reportListFragment = new ReportListFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putString("filterName",mCustomerBean.name);
            reportListFragment.setArguments(bundle2);
            mFragments.add(reportListFragment);
        }

        // copyOf trims titles to the page count. For example, type 2 builds 2 pages, so only 2
        // titles reach the tab strip and the third entry is left out.
        mStlCustomer.setViewPager(mVpCustomer,Arrays.copyOf(titles,mFragments.size()),this,mFragments);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        if(mCustomerType==2){
            setToolbarTitle("历史配餐");
        }else{
            // Other types put the customer's name into the title.
            setToolbarTitle(mCustomerBean.name+"的历史资料");
        }
        hideShadow();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the platform result to AndPermission, which then calls the @PermissionYes or
        // @PermissionNo method for request code 100.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
    /**
     * Runs for request code 100 once every permission asked for is granted. It opens
     * CreateWordActivity and expects a result under REQUEST_GET_CHART.
     */
    @PermissionYes(100)
    private void getLocationYes(List<String> grantedPermissions) {
        // 申请的权限全部允许
        startActivityForResult(new Intent(this, CreateWordActivity.class),REQUEST_GET_CHART);
    }


    /**
     * If any denied permission was set never to be asked again, only the system settings can grant
     * it, so the settings dialog is shown; otherwise nothing happens.
     */
    @PermissionNo(100)
    private void getLocationNo(List<String> deniedPermissions) {
        // 申请的权限有不被允许的
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            // 用默认的提示语。
            AndPermission.defaultSettingDialog(this, REQUEST_CODE_SETTING).show();
        }
    }


    public void getPairData() {
        // filterId is read from the data manager at call time, not from mCustomerBean.
        String filterId = Global.getDataManager().getData(CustomerBean.class).id;
        NovateClient.getPairInfo(this, new NovateListCallback<List<NPairQuery>>(this) {
            @Override
            public void onNext(List<NPairQuery> nPairQueries) {
                if(mCustomerType==2){
                    // Index 0 collects records whose UserId, as text, equals masterId, and index 1
                    // collects those whose UserId equals the customer's account id; all other
                    // records are dropped. Index i feeds page i, which relies on the two-page
                    // layout that initView builds for type 2.
                    SparseArray<List<NPairQuery>> array = new SparseArray<>();
                    array.put(0,new ArrayList<NPairQuery>());//营养师
                    array.put(1,new ArrayList<NPairQuery>());//客户
                    for(NPairQuery query:nPairQueries){
                        if((query.UserId+"").equals(mCustomerBean.masterId)){
                            array.get(0).add(query);
                        }else if(query.UserId==mCustomerBean.acountID){
                            array.get(1).add(query);
                        }
                    }
                    for(int i=0;i<array.size();i++){
                        ((PairListFragment)mFragments.get(i)).onDataGet(array.get(i));
                    }
                }else{
                    // Other types pass the whole list to the first page, which initView built as a
                    // PairListFragment.
                    Fragment fragment = mFragments.get(0);
                    if(fragment instanceof PairListFragment){
                        ((PairListFragment)fragment).onDataGet(nPairQueries);
                    }
                }
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                // On failure, each PairListFragment page gets null instead of a list.
                if(mCustomerType==2){
                    for(Fragment fragment:mFragments){
                        if(fragment instanceof PairListFragment){
                            ((PairListFragment)fragment).onDataGet(null);
                        }
                    }

                }else{
                    Fragment fragment = mFragments.get(0);
                    if(fragment instanceof PairListFragment){
                        ((PairListFragment)fragment).onDataGet(null);
                    }
                }
            }
        },false,filterId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting to the ViewPager defers the request to a later message on the main thread
        // instead of running it inside onResume. Because this runs on every resume, returning from
        // another screen reloads the lists.
        mVpCustomer.post(new Runnable() {
            @Override
            public void run() {
                getPairData();
            }
        });
    }
}
