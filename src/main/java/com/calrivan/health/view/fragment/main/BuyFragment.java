/*
 * Shows a shop page: a banner header followed by three fixed columns, each a two-wide grid of at
 * most four items, all filled from one network list. getData sets the loading state and asks
 * NovateClient for the list; onGetData groups the items by Classification into data, where key 0
 * feeds the banner and keys 1 to 3 feed the columns in the order of columns, then rebinds the
 * column rows and restarts the banner. initView builds the outer adapter and banner, and it delays
 * the first fetch until layout so item heights can come from the list width.
 */
package com.calrivan.health.view.fragment.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrivan.health.BannerImageLoader;
import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.net.ShopItemBean;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.net.NovateListCallback;
import com.calrivan.health.utils.DensityUtil;
import com.calrivan.health.utils.SceneUtil;
import com.calrivan.health.view.activity.MoreBuyActivity;
import com.calrivan.health.view.fragment.NetFragment;
import com.calrivan.health.widget.BuyTransformer;
import com.calrivan.health.widget.BuyViewPager;
import com.calrivan.health.widget.NetStateModule;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BuyFragment extends NetFragment {

    SmartRefreshLayout mRefreshLayout;
    RecyclerView mRv;

    /**
     * Maps a Classification value to its items; key 0 holds the banner items, and a column's index
     * plus one gives its key.
     */
    private SparseArray<List<ShopItemBean>> data = new SparseArray<>();
    private List<ShopItemBean> allData = new ArrayList<>();
    /**
     * Height in px of one grid cell, set once the recycler view's width is known and passed to
     * every bound item.
     */
    private int ItemHeight;
    private int gap_7;
    private List<String> banner = new ArrayList<>();
    private List<String> columns = new ArrayList<>();
    /**
     * Assigned by getBanner, not by the view binder, so it stays null until the header has been
     * built.
     */
    Banner mBanner;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bug;
    }

    @Override
    protected void initView(final View view) {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
                // The spinner closes after 400 ms whatever the response; the state set through
                // onNet follows the request itself.
                mRefreshLayout.finishRefresh(400);
            }
        });
        mNSM.setLoadColor(Color.WHITE);
        mNSM.setErrorColor(Color.WHITE);
        onNet(NetStateModule.StateCode.LOAD);

        gap_7 = DensityUtil.dp2px(view.getContext(), 7);
        columns.add("必备工具");
        columns.add("必备技能");
        columns.add("必备服务包");
        final BaseQuickAdapter buyAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_column, columns) {

            @Override
            protected void convert(BaseViewHolder helper, final String item) {
                helper.setText(R.id.tv_column, item);
                // A column's position gives its key: 必备工具 reads key 1, 必备技能 key 2 and 必备服务包 key 3;
                // indexOf finds the first match, so the titles must stay distinct.
                List<ShopItemBean> items = data.get(columns.indexOf(item) + 1);
                helper.getView(R.id.ll_item_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Looked up again at click time so the current items are used; they go
                        // through the global data manager, as an empty list when the column has
                        // none, before MoreBuyActivity starts with the title as COLUMN_BUY.
                        List<ShopItemBean> items = data.get(columns.indexOf(item) + 1);
                        if (items == null) {
                            Global.getDataManager().setListData(new ArrayList<ShopItemBean>(), ShopItemBean.class);
                        } else {
                            Global.getDataManager().setListData(items, ShopItemBean.class);
                        }
                        startActivity(new Intent(getContext(), MoreBuyActivity.class).putExtra("COLUMN_BUY", item));
                    }
                });
                RecyclerView rv = helper.getView(R.id.rv_item);
                // A column with no items still gets a fresh empty adapter, so a reused row never
                // keeps earlier items.
                if (items == null) {
                    items = new ArrayList<>();
                }
                setItem(rv, items);
            }
        };
        // 头部：banner
        buyAdapter.openLoadAnimation(1);
        // getBanner also assigns mBanner, so this call must come before the banner setup below.
        buyAdapter.addHeaderView(getBanner());

        // 不做移动闪烁动画

        mRv.getItemAnimator().setAddDuration(0);
        // Zero durations and disabled change animations keep the rows from flashing when
        // notifyItemRangeChanged rebinds them after each fetch.
        mRv.getItemAnimator().setChangeDuration(0);
        mRv.getItemAnimator().setMoveDuration(0);
        mRv.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) mRv.getItemAnimator()).setSupportsChangeAnimations(false);

        mBanner.setIndicatorGravity(6);
        mBanner.setBannerAnimation(BuyTransformer.class);
        mBanner.setImageLoader(new BannerImageLoader());
        final BuyViewPager bannerViewPager = mBanner.findViewById(R.id.bannerViewPager);

        bannerViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                super.onPageScrolled(i, v, i1);
            }
        });

        //根据ViewGroup/RecyclerView的宽，定item的高
        mRv.post(new Runnable() {
            @Override
            public void run() {
                // Half of the width left after two 7 dp gaps, at a 3:4 ratio: with a 1080 px list
                // and gap_7 of 21 px, (1080 - 42) / 2 * 3 / 4 = 389.25, truncated to 389.
                ItemHeight = (int) ((float) (mRv.getWidth() - 2 * gap_7) * 1f / 2f * 3f / 4f);
                // The layout manager, adapter and first fetch are set only here, so no row is
                // bound before ItemHeight is known.
                mRv.setLayoutManager(new LinearLayoutManager(getContext()));
                mRv.setAdapter(buyAdapter);
                getData();
            }
        });
    }

    private void onGetData(List<ShopItemBean> s) {
        allData.clear();
        this.data.clear();
        this.banner.clear();

        // Key 0 always exists, even when no item has Classification 0, so the banner loop below
        // never reads null.
        this.data.put(0, new ArrayList<ShopItemBean>());
        for (ShopItemBean entity : s) {
            allData.add(entity);
            List<ShopItemBean> entities = this.data.get(entity.Classification);
            if (entities == null) {
                entities = new ArrayList<>();
                this.data.put(entity.Classification, entities);
            }
            entities.add(entity);
        }
        // The whole list is stored through the same setListData call, keyed by ShopItemBean, that
        // the column more click uses.
        Global.getDataManager().setListData(allData, ShopItemBean.class);
        if (mRv != null && mRv.getAdapter() != null) {
            // Position 0 is the banner header, so the three columns sit at positions 1 to
            // columns.size().
            mRv.getAdapter().notifyItemRangeChanged(1, columns.size());
        }
        for (ShopItemBean datum : this.data.get(0)) {
            banner.add(datum.Image);
        }
        mBanner.setImages(banner)
                .start();
        onNet(NetStateModule.StateCode.SUCCESS);
    }

    private void getData() {
        onNet(NetStateModule.StateCode.LOAD);
        // onNext hands the list to onGetData; onError only sets the ERROR state and leaves the
        // earlier data in place.
        NovateClient.GetOptimization(getContext(), new NovateListCallback<List<ShopItemBean>>() {
            @Override
            public void onNext(List<ShopItemBean> s) {
                onGetData(s);
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                onNet(NetStateModule.StateCode.ERROR);
            }
        });
    }

    private View getBanner() {
        // Without a context no header is built and mBanner stays unassigned.
        if (getContext() == null)
            return null;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.include_banner, null);
        mBanner = view.findViewById(R.id.banner);
        mBanner.setDelayTime(3000);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                List<ShopItemBean> entities = data.get(0);
                // Clicks index the banner items in key 0; the bounds check skips positions outside
                // that list.
                if (entities != null && position < entities.size()) {
                    SceneUtil.enterWeb(getContext(), entities.get(position).AddressUrl, "商品详情");
                }
            }
        });
        return view;
    }

    private void setItem(RecyclerView rvItem, List<ShopItemBean> items) {
        if (rvItem.getLayoutManager() == null) {
            // Created once per grid and kept across rebinds; with scrolling off in both
            // directions, the outer list does all the scrolling.
            rvItem.setLayoutManager(new GridLayoutManager(getContext(), 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }

                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            });
        }
        rvItem.setAdapter(new CommonAdapter<ShopItemBean>(getContext(), R.layout.item_buy_item, items) {
            @Override
            protected void convert(ViewHolder holder, ShopItemBean item, int position) {
                SceneUtil.bindShopItem(getContext(), holder, item, position, ItemHeight, gap_7, false);
            }

            @Override
            public int getItemCount() {
                // Caps the grid at whole rows of two: 0 or 1 items show as they are, 2 or 3 show
                // 2, and 4 or more show 4, so 3 items show only the first two.
                if (mDatas.size() < 2) {
                    return mDatas.size();
                } else {
                    if (mDatas.size() < 4) {
                        return 2;
                    } else {
                        return 4;
                    }
                }
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills mRefreshLayout, mRv and NetFragment's bound fields through the generated binders;
        // onDestroyView undoes it.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected View.OnClickListener getReNetListener() {
        // Retrying shows the loading state and refetches.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNet(NetStateModule.StateCode.LOAD);
                getData();
            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

}
