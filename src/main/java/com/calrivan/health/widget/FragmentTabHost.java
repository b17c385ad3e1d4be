package com.calrivan.health.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The androidx FragmentTabHost: each tab's fragment is added under the tab's tag, so
 * findFragmentByTag(tabName) finds it. Out-of-range setCurrentTab calls are ignored by TabHost.
 */
public class FragmentTabHost extends androidx.fragment.app.FragmentTabHost {

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
