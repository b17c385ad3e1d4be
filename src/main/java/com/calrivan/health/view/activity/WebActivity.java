/*
 * Shows the page named by the WEB_URL extra in an AgentWeb view placed inside ll_web, with a
 * toolbar share item. prepareData reads the URL before initView builds the web view. An empty URL
 * leaves mAgentWeb null, so getWebView returns null, and the share menu and web back navigation
 * are skipped. Pause, resume and destroy are forwarded to AgentWeb's lifecycle. syncCookie and
 * getShareUrl do nothing here; they run before the page loads and before sharing.
 */
package com.calrivan.health.view.activity;

import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.calrivan.health.R;
import com.calrivan.health.utils.WxUtil;
import com.just.library.AgentWeb;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class WebActivity extends GroundActivity {
    protected String webUrl;
    private AgentWeb mAgentWeb;
    private LinearLayout mLlWeb;

    public AgentWeb getAgentWeb() {
        return mAgentWeb;
    }

    @Override
    protected void prepareData() {
        super.prepareData();
        webUrl = getIntent().getStringExtra("WEB_URL");
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        String title = getIntent().getStringExtra("Toolbar_Title");
        setToolbarTitle(TextUtils.isEmpty(title) ? "详情" : title);
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Menu clicks do nothing until a web view exists.
                if (getWebView() == null)
                    return true;
                switch (item.getItemId()) {
                    case R.id.menu_web_share2:
                        showShareMenu();
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_web, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_web;
    }

    /**
     * Called after AgentWeb is ready and before the URL is loaded, so an override can set cookies
     * in time for the first request.
     */
    protected void syncCookie() {

    }

    @Override
    protected void initView(boolean restored) {
        if (TextUtils.isEmpty(webUrl)) return;
        mLlWeb = (LinearLayout) findViewById(R.id.ll_web);
        if (mLlWeb != null) {
            AgentWeb.PreAgentWeb preAgentWeb = AgentWeb.with(this)
                    .setAgentWebParent(mLlWeb, new LinearLayout.LayoutParams(-1, -1))
                    .useDefaultIndicator()
                    .defaultProgressBarColor()
                    .createAgentWeb()
                    .ready();
            syncCookie();
            mAgentWeb = preAgentWeb.go(webUrl);
        }
    }

    @Override
    protected void onDestroy() {
        if (mAgentWeb != null) mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
        mLlWeb = null;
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

    protected WebView getWebView() {
        return mAgentWeb == null ? null : mAgentWeb.getWebCreator().get();
    }

    protected String getShareUrl(String url) {
        return url;
    }

    @Override
    protected void prepareShare(final int type) {
        // The URL and title are read on the calling thread before the worker starts, because
        // WebView getters must run on its UI thread.
        final String url = getWebView().getUrl(), title = getWebView().getTitle();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String desc = null;
                if (!TextUtils.isEmpty(webUrl)) {
                    try {
                        // The page is fetched again with a 3000 ms timeout to read its meta
                        // description; a failure leaves desc null, and the page title is used
                        // instead.
                        Document doc = Jsoup.connect(url).timeout(3000).get();
                        Elements elements = doc.select("meta[name=description]");
                        desc = elements.attr("content");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                String desc2 = TextUtils.isEmpty(desc) ? title : desc;
                WxUtil.shareWxUrl(type, getShareUrl(url), title, desc2, null);
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web history, then pops a fragment from the back stack, and finishes
        // only when neither applies.
        if (getWebView() != null && getWebView().canGoBack())
            getWebView().goBack();
        else if (getSupportFragmentManager().getBackStackEntryCount() > 0)
            popFragment();
        else
            finish();
    }
}
