/*
 * Hosts an AgentWeb browser inside the ll_web LinearLayout of its layout and passes the fragment's
 * pause, resume and view-destroy events to the browser's web lifecycle. The browser exists only
 * between initView and onDestroyView, so each lifecycle method checks it for null first.
 */
package com.calrivan.health.view.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.calrivan.health.R;
import com.just.library.AgentWeb;

/**
 * A tab of ClassActivity: shows the URL given through setWebUrl before the fragment is attached.
 */
public class WebFragment extends GroundFragment {
    private String mWebUrl;
    private AgentWeb mAgentWeb;

    public void setWebUrl(String webUrl) {
        mWebUrl = webUrl;
    }

    public AgentWeb getAgentWeb() {
        return mAgentWeb;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_class_history;
    }

    @Override
    protected void initView(View rootView) {
        // mWebUrl is read only here, so calling setWebUrl after the view exists does not load a
        // new page. The -1, -1 params are MATCH_PARENT for both sides.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent((LinearLayout) rootView.findViewById(R.id.ll_web), new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .defaultProgressBarColor()
                .createAgentWeb()
                .ready()
                .go(mWebUrl);
    }

    @Override
    public void onPause() {
        if (mAgentWeb != null) mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mAgentWeb != null) mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        if (mAgentWeb != null) mAgentWeb.getWebLifeCycle().onDestroy();
        mAgentWeb = null;
        super.onDestroyView();
    }
}
