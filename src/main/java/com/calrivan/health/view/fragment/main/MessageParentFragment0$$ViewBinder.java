/*
 * Wires the views of the MessageParentFragment0 layout into that fragment's nine view fields,
 * after the parent binder has bound the inherited ones, and clears those fields again on unbind.
 * bind looks up each view by resource id as a required view and casts it to the field's declared
 * type. unbind nulls the same nine fields.
 */
package com.calrivan.health.view.fragment.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.calrivan.health.R;
import com.calrivan.health.view.fragment.NetFragment$$ViewBinder;

public class MessageParentFragment0$$ViewBinder<T extends MessageParentFragment0> extends NetFragment$$ViewBinder<T> {
  /**
   * Runs the parent binder first so the base fragment's views are set before these fields. The
   * string passed with each id names the field in any error the finder reports for a missing view.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // castView converts each found view to the type of the field it is stored in; here that is the
    // sliding tab strip.
    view = finder.findRequiredView(source, R.id.tl_message, "field 'mTlMessage'");
    target.mTlMessage = finder.castView(view, R.id.tl_message, "field 'mTlMessage'");
    view = finder.findRequiredView(source, R.id.vp_message, "field 'mVpMessage'");
    target.mVpMessage = finder.castView(view, R.id.vp_message, "field 'mVpMessage'");
    view = finder.findRequiredView(source, R.id.tv_sort_people, "field 'mTvSortPeople'");
    target.mTvSortPeople = finder.castView(view, R.id.tv_sort_people, "field 'mTvSortPeople'");
    view = finder.findRequiredView(source, R.id.tv_sort_type, "field 'mTvSortType'");
    target.mTvSortType = finder.castView(view, R.id.tv_sort_type, "field 'mTvSortType'");
    view = finder.findRequiredView(source, R.id.rv_sort, "field 'mRvSort'");
    target.mRvSort = finder.castView(view, R.id.rv_sort, "field 'mRvSort'");
    view = finder.findRequiredView(source, R.id.ll_sort_platform, "field 'mLlSortPlatform'");
    target.mLlSortPlatform = finder.castView(view, R.id.ll_sort_platform, "field 'mLlSortPlatform'");
    view = finder.findRequiredView(source, R.id.fl_sort_container, "field 'mFlSortContainer'");
    target.mFlSortContainer = finder.castView(view, R.id.fl_sort_container, "field 'mFlSortContainer'");
    view = finder.findRequiredView(source, R.id.ll_sort_select, "field 'mLlSortSelect'");
    target.mLlSortSelect = finder.castView(view, R.id.ll_sort_select, "field 'mLlSortSelect'");
    view = finder.findRequiredView(source, R.id.tv_sort_select, "field 'mTvSortSelect'");
    target.mTvSortSelect = finder.castView(view, R.id.tv_sort_select, "field 'mTvSortSelect'");
  }

  /**
   * Nulls every field set in bind, so the fragment keeps no views after its view is destroyed. The
   * parent binder clears its own fields first.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mTlMessage = null;
    target.mVpMessage = null;
    target.mTvSortPeople = null;
    target.mTvSortType = null;
    target.mRvSort = null;
    target.mLlSortPlatform = null;
    target.mFlSortContainer = null;
    target.mLlSortSelect = null;
    target.mTvSortSelect = null;
  }
}
