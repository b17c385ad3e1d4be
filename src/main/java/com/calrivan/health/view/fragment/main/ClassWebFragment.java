/*
 * Shows a web page inside an AgentWeb view hosted in mLlWeb, and only for a logged-in user.
 * loadWeb checks the login. loadPage first fetches the base URL through ConfigUtil, using the key
 * from the fragment arguments, then adds the login id as a Phone query parameter. It creates
 * AgentWeb once and later reloads or loads a new URL. The loadError flag both gates loadPage and
 * records page failures from the WebViewClient, and onLoadFinish turns it into a NetStateModule
 * state. onLoginChange and the view lifecycle reset the flag so the next call loads again.
 */
package com.calrivan.health.view.fragment.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.utils.ConfigUtil;
import com.calrivan.health.utils.SceneUtil;
import com.calrivan.health.utils.ToastUtil;
import com.calrivan.health.view.activity.GroundActivity;
import com.calrivan.health.view.fragment.NetFragment;
import com.calrivan.health.widget.NetStateModule;
import com.just.library.AgentWeb;

public class ClassWebFragment extends NetFragment {
    /**
     * Host for the AgentWeb view, filled by ButterKnife.bind in onCreateView; loadPage does
     * nothing while it is null.
     */
    LinearLayout mLlWeb;

    private AgentWeb mAgentWeb;
    private String webUrl;
    /**
     * Last account id seen; an empty value counts as "-1" (logged out) in onLoginChange.
     */
    private String loginedId = "";
    /**
     * From the RELOAD argument, default true; when the URL has not changed, a true value reloads
     * the current page instead of calling loadUrl.
     */
    private boolean reloadMode = true;
    /**
     * Starts true so the first loadPage proceeds. loadPage only runs while it is true and clears
     * it, so repeated loadWeb calls after a good load do nothing. Logout, onDestroyView,
     * onLoginChange and onReceivedError set it again.
     */
    private boolean loadError = true;

    /**
     * Base page URL from the config service; while it is empty, loadPage fetches it first through
     * getUrl.
     */
    private String rootWebUrl;
    private String urlKey;
    private boolean needRefresh;

    @Override
    protected void prepareData() {
        super.prepareData();
        // Arguments are optional; without them urlKey stays null, and getUrl then returns without
        // loading anything.
        if (getArguments() != null) {
            urlKey = getArguments().getString("CLASS_URL_KEY");
            reloadMode = getArguments().getBoolean("RELOAD", true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_class_history;
    }

    @Override
    protected void initView(View root) {
        // Sets up the empty state as a login prompt, which loadWeb shows when no user is logged
        // in.
        mNSM.hideVoidString();
        mNSM.setLoadAnimNum(false);
        mNSM.setVoidListener("前往登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a GroundActivity host can open the login screen; under any other host the
                // button does nothing.
                if (getActivity() != null && getActivity() instanceof GroundActivity) {
                    ((GroundActivity) getActivity()).startLoginActivity();
                }
            }
        });
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /**
     * Public entry point: loads the page for the current login, or shows the login prompt.
     */
    public void loadWeb() {
        boolean login = Global.getInstance().isLogin();
        if (login) {
            loginedId = Global.getInstance().getLoginId();
            loadPage();
        } else {
            onNet(NetStateModule.StateCode.VOID);
            // Leaves the gate open so the first loadWeb after logging in actually loads.
            loadError = true;
        }
    }

    private void loadPage() {
        // On the first call getUrl runs, and its success callback calls loadPage again with
        // rootWebUrl set.
        if (TextUtils.isEmpty(rootWebUrl)) {
            getUrl();
            return;
        }
        if (mLlWeb != null && loadError) {
            // Cleared before loading so that onReceivedError during this load can set it again and
            // onPageFinished can report it.
            loadError = false;
            boolean login = Global.getInstance().isLogin();
            boolean changedUrl = false;
            // When logged out, webUrl keeps its previous value and changedUrl stays false.
            if (login) {
                // For example, a base "base" and login id "42" give "base?Phone=42"; a different
                // login id changes the target and forces loadUrl below.
                String target = rootWebUrl + "?Phone=" + Global.getInstance().getLoginId();
                if (TextUtils.isEmpty(webUrl) || !webUrl.equals(target)) {
                    changedUrl = true;
                    webUrl = target;
                }
            }
            // AgentWeb is built once per view, and later calls reuse its WebView; onDestroyView
            // sets it back to null.
            if (mAgentWeb == null) {
                mAgentWeb = AgentWeb.with(this)
                        .setAgentWebParent(mLlWeb, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件
                        .closeDefaultIndicator()
                        .setWebViewClient(new WebViewClient() {
                            @Override
                            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                super.onPageStarted(view, url, favicon);
                                onNet(NetStateModule.StateCode.LOAD);
                            }

                            @Override
                            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                                // Only records the failure; onPageFinished still runs afterwards
                                // and reads this flag.
                                loadError = true;
                                super.onReceivedError(view, request, error);
                            }

                            @Override
                            public void onPageFinished(WebView view, String url) {
                                super.onPageFinished(view, url);
                                // Posting with zero delay runs onLoadFinish on a later pass of the
                                // view's message queue, not inside the WebViewClient callback.
                                mLlWeb.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        onLoadFinish(loadError);
                                    }
                                }, 0);
                            }
                        })
                        .createAgentWeb()
                        .ready()
                        .go(webUrl);
            } else {
                // Same URL with reloadMode reloads; a changed URL, or reloadMode off, loads webUrl
                // again from scratch.
                if (!changedUrl && reloadMode) {
                    //刷新
                    mAgentWeb.getWebCreator().get().reload();
                } else {
                    mAgentWeb.getWebCreator().get().loadUrl(webUrl);
                }
            }
        }
    }

    /**
     * Maps the result onto the NetStateModule. On error the retry button calls loadPage, which
     * passes the gate because loadError is true, or fetches the base URL again if it is still
     * missing.
     */
    private void onLoadFinish(boolean error) {
        if (error) {
            onNet(NetStateModule.StateCode.ERROR);
            mNSM.setErrorListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadPage();
                }
            });
        } else {
            onNet(NetStateModule.StateCode.SUCCESS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills mLlWeb through ClassWebFragment$$ViewBinder.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (mAgentWeb != null) {
            // Destroys the WebView with the view. Nulling mAgentWeb and reopening the gate makes
            // the next loadPage build a fresh AgentWeb in the new layout.
            mAgentWeb.getWebLifeCycle().onDestroy();
            mAgentWeb = null;
            loadError = true;
        }
        super.onDestroyView();
    }

    @Override
    protected View.OnClickListener getReNetListener() {
        // No generic retry action; onLoadFinish installs its own error listener instead.
        return null;
    }

    @Override
    public void onPause() {
        if (mAgentWeb != null) {
            // Forwards pause and resume to AgentWeb so the WebView follows the fragment lifecycle.
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    /**
     * Compares ids with empty values treated as "-1". For example, loginedId "" and accountId "42"
     * give "-1" vs "42", so the page reloads; "42" then null shows the login prompt; the same id
     * twice does nothing.
     */
    public void onLoginChange(String accountId) {
        String oldId = "-1";
        if (!TextUtils.isEmpty(loginedId)) {
            oldId = loginedId;
        }
        if (TextUtils.isEmpty(accountId)) {
            accountId = "-1";
        }

        if (!accountId.equals(oldId)) {
            loginedId = accountId;
            if (loginedId.equals("-1")) {
                mNSM.setVoidListener("前往登录", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null && getActivity() instanceof GroundActivity) {
                            ((GroundActivity) getActivity()).startLoginActivity();
                        }
                    }
                });
                loadError = true;
                onNet(NetStateModule.StateCode.VOID);
            } else {
                loadError = true;
                // loadPage builds the URL from Global's current login id, not from accountId.
                loadPage();
            }
        }
    }

    /**
     * Shows the loading state, then fetches the config value for urlKey. Success stores the first
     * returned value and loads the page; failure shows the error state with a retry.
     */
    private void getUrl() {
        if (TextUtils.isEmpty(urlKey)) {
            return;
        }
        onNet(NetStateModule.StateCode.LOAD);
        ConfigUtil.getConfig2(getActivity(), true, urlKey, new ConfigUtil.OnConfigListener() {
            @Override
            public void onSuccess(String... url) {
                // Assumes the config returns at least one value.
                rootWebUrl = url[0];
                loadPage();
            }

            @Override
            public void onFail() {
                onLoadFinish(true);
            }
        });
    }

    public final class ClassJsInterface {
        private Context mContext;

        public ClassJsInterface(Context context) {
            this.mContext = context;
        }

        @JavascriptInterface
        public void toClassHistory(String url) {
            //这里处理网页跳转
            SceneUtil.enterWeb(mContext, url, "课程详情");
            ToastUtil.show(url);
        }

        @JavascriptInterface
        public void test() {
            ToastUtil.show(mContext, "ceshi");
        }
    }
}
