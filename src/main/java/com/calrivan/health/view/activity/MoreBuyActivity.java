/*
 * Lists shop items in a two-column grid. The items come from the global data manager by the
 * ShopItemBean class, and the title comes from the COLUMN_BUY extra. Unlike the base class, it
 * attaches the adapter only after the RecyclerView has been laid out, because each cell's height
 * is derived from the measured width.
 */
package com.calrivan.health.view.activity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.net.ShopItemBean;
import com.calrivan.health.utils.DensityUtil;
import com.calrivan.health.utils.SceneUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MoreBuyActivity extends MoreItemActivity<ShopItemBean> {

    /**
     * 7 dp converted to pixels. It is used both in the height calculation and as the spacing
     * passed to the item binder.
     */
    private int gap_7;
    private int ItemHeight;

    @Override
    protected void initToolbar() {
        super.initToolbar();
        String title = getIntent().getStringExtra("COLUMN_BUY");
        setToolbarTitle(title);
    }

    @Override
    protected List<ShopItemBean> getData() {
        return Global.getDataManager().getListData(ShopItemBean.class);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(this, 2);
    }


    @Override
    protected void initView(boolean recreate) {
        gap_7 = DensityUtil.dp2px(this, 7);
        mRv.setLayoutManager(getLayoutManager());
        mRv.post(new Runnable() {
            @Override
            public void run() {
                // Twice the gap is subtracted, the rest is split over two columns, and the cell
                // height is three quarters of the cell width. For example, with a width of 1080 px
                // and a gap of 21 px, (1080 - 42) / 2 = 519, and 519 * 3 / 4 = 389.25, which is
                // truncated to 389.
                ItemHeight = (int) (1.0f * (mRv.getWidth() - gap_7 * 2) / 2 * 3 / 4);
                mRv.setAdapter(new CommonAdapter<ShopItemBean>(MoreBuyActivity.this, getItemLayout(), data) {
                    @Override
                    protected void convert(ViewHolder holder, ShopItemBean data, int position) {
                        bindView(holder, data, position);
                    }
                });
            }
        });
    }

    @Override
    protected void bindView(ViewHolder holder, ShopItemBean data, int position) {
        // ItemHeight is 0 until the post runs, but the adapter that calls this is only attached
        // inside that post.
        SceneUtil.bindShopItem(this, holder, data, position, ItemHeight, gap_7, true);
    }


    @Override
    protected int getItemLayout() {
        return R.layout.item_buy_item;
    }
}
