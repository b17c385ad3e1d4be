/*
 * Shows the text passed in the "About" intent extra inside a screen titled 关于. The layout and
 * toolbar are supplied through GroundActivity's hooks.
 */
package com.calrivan.health.view.activity;

import android.widget.TextView;

import com.calrivan.health.R;

/**
 * 统一说明：关于界面
 */
public class AboutActivity extends GroundActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setToolbarTitle("关于");
    }

    @Override
    protected void initView(boolean savedInstanceState) {
        // Any exception here is ignored, and the screen then stays as inflated; a missing extra
        // just passes null to setText.
        try {
            String about = getIntent().getStringExtra("About");
            TextView tv_about = ((TextView) findViewById(R.id.tv_about));
            tv_about.setText(about);
        }catch (Exception e){

        }
    }
}
