/*
 * Shows two web pages as swipeable tabs, each a WebFragment whose URL comes from the intent extras
 * ClassUrl0 and ClassUrl1. The pager keeps both pages alive, and the tab strip follows it.
 * getWebView and getShareUrl answer for the currently selected tab, so the parent web screen acts
 * on that page.
 */
package com.calrivan.health.view.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.calrivan.health.R;
import com.calrivan.health.adapter.ViewPagerAdapter;
import com.calrivan.health.view.fragment.WebFragment;

import java.util.ArrayList;
import java.util.List;

public class ClassActivity extends WebActivity {

    SlidingTabLayout mStlClass;
    ViewPager mVpClass;
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void initView(boolean restored) {
        String[] TabTitle = {"免费课程", "收费课程"};
        for (int i = 0; i < TabTitle.length; i++) {
            WebFragment webFragment = new WebFragment();
            // The extra key is built from the tab index, so tab 0 reads ClassUrl0 and tab 1 reads
            // ClassUrl1.
            webFragment.setWebUrl(getIntent().getStringExtra("ClassUrl" + i));
            mFragments.add(webFragment);
        }
        // Limit equals the page count, so neither web page is destroyed when swiping away from it.
        mVpClass.setOffscreenPageLimit(mFragments.size());
        final ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), mFragments, TabTitle);
        mVpClass.setAdapter(adapter);
        mStlClass.setViewPager(mVpClass);
    }

    @Override
    protected WebView getWebView() {
        try {
            // Returns null when the index is out of range or any lookup in the chain throws, such
            // as a page whose web view is not created yet.
            return mVpClass.getCurrentItem() < mFragments.size() ? ((WebFragment) mFragments.get(mVpClass.getCurrentItem())).getAgentWeb().getWebCreator().get() : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected String getShareUrl(String mWebUrl) {
        // Only the first tab has its UserId parameter removed; other tabs use the parent's share
        // URL.
        if (mVpClass.getCurrentItem() == 0) {
            if (mWebUrl.contains("?")) {
                String[] url = mWebUrl.split("\\?");
                if (url.length > 1) {
                    if (!url[1].contains("UserId")) return mWebUrl;
                    String param = url[1];
                    String[] split = param.split("[&]");
                    for (String item : split) {
                        String[] keyValue = item.split("[=]");
                        if (keyValue.length > 1) {
                            if (keyValue[0].equals("UserId")) {
                                // Removing the pair can leave a doubled or trailing ampersand,
                                // which is cleaned up. For example, a?x=1&UserId=5&y=2 becomes
                                // a?x=1&y=2, and a?x=1&UserId=5 becomes a?x=1.
                                mWebUrl = mWebUrl.replace(keyValue[0] + "=" + keyValue[1], "").replace("&&", "&");
                                if (mWebUrl.endsWith("&")) {
                                    mWebUrl = mWebUrl.substring(0, mWebUrl.length() - 1);
                                }
                            }
                        }
                    }
                }
            }
            return mWebUrl;
        }
        return super.getShareUrl(mWebUrl);
    }
}
