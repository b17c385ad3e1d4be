/*
 * Serves fragments and titles to a ViewPager by index.
 */
package com.calrivan.health.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Pages from a fragment list, titled by the array at the same index.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    final List<Fragment> mFragments;
    final List<String> mTitles;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        mFragments = fragments;
        // Copied into an ArrayList because Arrays.asList is fixed-size, and the refreshing
        // subclass lets callers add or remove titles.
        mTitles = new ArrayList<>(Arrays.asList(titles));
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // There may be fewer titles than pages; those extra pages get a null title.
        return position < mTitles.size() ? mTitles.get(position) : null;
    }
}
