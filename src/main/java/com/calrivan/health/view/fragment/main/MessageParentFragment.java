/*
 * Shows message pages in a swipeable pager with a tab strip, one page per message type. initView
 * takes the type list cached by the global data manager. If that list is absent, getType fetches
 * it from the network, puts a recommend entry first and passes the result back through onGetType.
 * On a non-empty list, onGetType reports success and createPages builds one MessageFragment per
 * type, wires the pager and tabs, and loads each page's data when the page is shown.
 */
package com.calrivan.health.view.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.adapter.ViewPagerAdapter;
import com.calrivan.health.bean.net.MessageTypeBean;
import com.calrivan.health.bean.net.MsgBeanV2;
import com.calrivan.health.interfaces.OnMultiClickListener;
import com.calrivan.health.net.NovateCallback;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.view.fragment.MessageFragment;
import com.calrivan.health.view.fragment.NetFragment;
import com.calrivan.health.widget.NetStateModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageParentFragment extends NetFragment {

    private static final String SORT_RECOMMEND = "推荐";
    /**
     * Keyed by type name, with each name mapped to a fresh empty list in onGetType; types with the
     * same name share one key.
     */
    private HashMap<String, List<MsgBeanV2>> data = new HashMap<>();
    private List<Fragment> mFragments = new ArrayList<>();
    private String[] titles;
    private MessageTypeBean mTypeBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_parent;
    }

    @Override
    protected void initView(View rootView) {
        mTypeBean = Global.getDataManager().getData(MessageTypeBean.class);
        onGetType(mTypeBean);
    }

    private void onNetError() {
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment f = mFragments.get(i);
            if (f instanceof MessageFragment) {
                ((MessageFragment) f).onNet(NetStateModule.StateCode.SUCCESS);
            }
        }
        onNet(NetStateModule.StateCode.ERROR);
    }

    /**
     * Replaces mTypeBean before the request, so onGetType later reads the list built here. An
     * empty or missing server list shows the empty state instead of pages.
     */
    public void getType() {
        mTypeBean = new MessageTypeBean();
        NovateClient.getTypeConfig(getContext(), new NovateCallback<MessageTypeBean>() {
            @Override
            public void onNext(MessageTypeBean typeBean) {
                if (typeBean.TypeConfig != null && typeBean.TypeConfig.size() > 0) {
                    if (mTypeBean.TypeConfig == null) {
                        mTypeBean.TypeConfig = new ArrayList<>();
                    } else {
                        mTypeBean.TypeConfig.clear();
                    }
                    MessageTypeBean.TypeConfigBean configBean = new MessageTypeBean.TypeConfigBean();
                    // Prepended locally with ID -1 ahead of the server types, so three server
                    // types give four tabs, with the recommend tab first.
                    configBean.ID = -1;
                    configBean.Types = SORT_RECOMMEND;
                    mTypeBean.TypeConfig.add(configBean);
                    mTypeBean.TypeConfig.addAll(typeBean.TypeConfig);
                    onGetType(mTypeBean);
                } else {
                    onNet(NetStateModule.StateCode.VOID);
                }
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                onNet(NetStateModule.StateCode.ERROR);
            }
        });
    }

    private void onGetType(MessageTypeBean typeBean) {
        // A missing bean or list means nothing usable was cached, so it falls back to the network
        // request.
        if (typeBean == null || typeBean.TypeConfig == null) {
            getType();
        } else if (typeBean.TypeConfig.size() == 0) {
            onNet(NetStateModule.StateCode.VOID);
        } else {
            onNet(NetStateModule.StateCode.SUCCESS);
            for (MessageTypeBean.TypeConfigBean config : mTypeBean.TypeConfig) {
                data.put(config.Types, new ArrayList<MsgBeanV2>());
            }
            createPages();
        }
    }

    /**
     * Package-visible so the generated binder in this package can assign them; they are null until
     * binding and after onDestroyView.
     */
    SlidingTabLayout mTlMessage;
    ViewPager mVpMessage;

    private void createPages() {
        mFragments.clear();
        // Titles follow the config order, so tab i and page i describe the same type.
        titles = new String[mTypeBean.TypeConfig.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = mTypeBean.TypeConfig.get(i).Types;
        }
        for (int i = 0; i < titles.length; i++) {
            MessageFragment f = new MessageFragment();
            Bundle b = new Bundle();
            // the first (recommend) page is requested without a type filter
            b.putString("MSG_TYPE", i == 0 ? "" : titles[i]);
            f.setArguments(b);
            mFragments.add(f);
        }
        // Keeps every page alive, so each fragment's loaded data survives swiping away.
        mVpMessage.setOffscreenPageLimit(mFragments.size());
        mVpMessage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages load their data when selected; the bounds check ignores positions beyond
                // the built list.
                if (position < mFragments.size()) {
                    ((MessageFragment) mFragments.get(position)).initData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mVpMessage.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), mFragments, titles));
        mTlMessage.setViewPager(mVpMessage);
        // Selecting the initial page does not fire onPageSelected, so page 0 is loaded explicitly
        // once the pager has handled the adapter.
        mVpMessage.post(new Runnable() {
            @Override
            public void run() {
                if (mFragments.size() > 0) {
                    ((MessageFragment) mFragments.get(0)).initData();
                }
            }
        });
    }

    @Override
    protected View.OnClickListener getReNetListener() {
        return new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Retrying only fetches types while no pages exist; once pages are built, the
                // click does nothing here.
                if (mFragments.size() == 0) {
                    getType();
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the tab and pager fields to the inflated view; createPages uses them, so binding
        // must be done before pages are built.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view references once the view is destroyed.
        ButterKnife.unbind(this);
    }
}
