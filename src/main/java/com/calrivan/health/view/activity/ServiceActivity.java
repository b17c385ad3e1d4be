/*
 * Shows the customer service screen with its toolbar title and layout; initView attaches no
 * listeners.
 */
package com.calrivan.health.view.activity;

import com.calrivan.health.R;

public class ServiceActivity extends GroundActivity {
    @Override
    protected void initToolbar() {
        super.initToolbar();
        setToolbarTitle("联系客服");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_service;
    }

    @Override
    protected void initView(boolean restored) {

    }


}
