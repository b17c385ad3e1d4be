/*
 * Attaches the list fragment in initView and reloads the plans in onResume on every return to the
 * screen. The fragment exists before the first request, so each callback can pass data straight to
 * it. A successful load hands over the list, and a failed one hands over null.
 */
package com.calrivan.health.view.activity;

import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.MasterBean;
import com.calrivan.health.bean.net.NPairQuery;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.net.NovateListCallback;
import com.calrivan.health.view.fragment.PairListFragment;

import java.util.List;

/**
 * The dietitian's own meal plans (GetPairInfo by userid) in a PairListFragment, where a plan is
 * opened or deleted. Reloads on every resume.
 */
public class MyPairActivity extends GroundActivity {
    private PairListFragment mPairListFragment;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_pair;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setToolbarTitle("我的配餐");
    }

    @Override
    protected void initView(boolean restored) {
        mPairListFragment = new PairListFragment();
        // commitNow attaches the fragment at once, before onResume's first request can complete.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_pair, mPairListFragment).commitNow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The uid comes from the stored MasterBean on each resume.
        String uid = Global.getDataManager().getData(MasterBean.class).uid;
        NovateClient.getPairInfo(this, new NovateListCallback<List<NPairQuery>>(this) {
            @Override
            public void onNext(List<NPairQuery> pairQueries) {
                mPairListFragment.onDataGet(pairQueries);
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                // Null tells the fragment the load failed, which an empty list would not.
                mPairListFragment.onDataGet(null);
            }
        }, true, uid);
    }
}
