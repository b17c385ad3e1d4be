/*
 * Supplies the fragment_home layout to GroundFragment and does no view setup of its own in
 * initView.
 */
package com.calrivan.health.view.fragment.main;

import android.view.View;

import com.calrivan.health.R;
import com.calrivan.health.view.fragment.GroundFragment;

public class HomeFragment extends GroundFragment {

    @Override
    protected void initView(View view) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }
}
