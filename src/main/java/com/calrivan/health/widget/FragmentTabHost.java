package com.calrivan.health.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab host whose tabs are fragments in a container: each tab's fragment is added once under the tab's tag, so
 * findFragmentByTag(tabName) finds it, and is then only shown or hidden, so its views stay alive while another tab
 * shows (MainActivity.refreshFragment calls onRefresh on a re-shown fragment, which touches its bound views).
 * Out-of-range setCurrentTab calls are ignored by TabHost.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
    private final List<String> mTags = new ArrayList<>();
    private final List<Class<?>> mClasses = new ArrayList<>();
    private final List<Bundle> mArgs = new ArrayList<>();
    private FragmentManager mManager;
    private int mContainerId;
    private OnTabChangeListener mListener;

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        setup();
        mManager = manager;
        mContainerId = containerId;
        super.setOnTabChangedListener(this);
    }

    public void addTab(TabSpec tabSpec, Class<?> cls, Bundle args) {
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return new View(getContext());
            }
        });
        mTags.add(tabSpec.getTag());
        mClasses.add(cls);
        mArgs.add(args);
        addTab(tabSpec);
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        mListener = l;
    }

    @Override
    public void onTabChanged(String tabId) {
        FragmentTransaction ft = mManager.beginTransaction();
        for (int i = 0; i < mTags.size(); i++) {
            Fragment f = mManager.findFragmentByTag(mTags.get(i));
            if (!mTags.get(i).equals(tabId)) {
                if (f != null) ft.hide(f);
            } else if (f == null) {
                ft.add(mContainerId, Fragment.instantiate(getContext(), mClasses.get(i).getName(), mArgs.get(i)), tabId);
            } else {
                ft.show(f);
            }
        }
        ft.commitNowAllowingStateLoss();
        if (mListener != null) mListener.onTabChanged(tabId);
    }
}
