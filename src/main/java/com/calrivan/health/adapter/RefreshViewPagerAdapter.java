package com.calrivan.health.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * A pager whose pages can be replaced. Callers edit the lists from getFragmentList and getTitles
 * in place and then call notifyDataSetChanged; every page is then rebuilt.
 */
public class RefreshViewPagerAdapter extends ViewPagerAdapter {

    public RefreshViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, fragments, titles);
    }

    public List<Fragment> getFragmentList() {
        return mFragments;
    }

    public List<String> getTitles() {
        return mTitles;
    }

    /**
     * Pages are tagged by fragment rather than position, so a replaced page gets its new fragment.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(mFragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
