/*
 * Banner view pager whose two constructors both call init. init puts a 6 dp gap between pages and
 * keeps up to five pages on each side of the current one alive.
 */
package com.calrivan.health.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.calrivan.health.utils.DensityUtil;
import com.youth.banner.view.BannerViewPager;

public class BuyViewPager extends BannerViewPager {
    public BuyViewPager(Context context) {
        super(context);
        init(context);
    }

    public BuyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        setPageMargin(DensityUtil.dp2px(context, 6));
        setOffscreenPageLimit(5);
    }

}
