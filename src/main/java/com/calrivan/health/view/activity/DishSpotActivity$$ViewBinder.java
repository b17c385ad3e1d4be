/*
 * Copies the views of the dish-spot layout into fields of a DishSpotActivity and attaches click
 * handlers to two of them, then clears those fields again on unbind. bind looks up each view by
 * resource id through the Finder, casts it to the field's declared type and assigns it. Because
 * every lookup is required, bind can only run once the layout holding these ids is in place.
 * unbind is the matching step that drops the activity's references to the views. The tv_more
 * handler calls the activity's onClick and the tv_respot handler calls its onRespot.
 */
package com.calrivan.health.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calrivan.health.R;
import com.calrivan.health.widget.WaveView;
import com.github.lzyzsd.circleprogress.DonutProgress;

import de.hdodenhof.circleimageview.CircleImageView;

public class DishSpotActivity$$ViewBinder<T extends DishSpotActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The Finder hides where views come from: source is the object searched, such as the activity
   * itself or a root view. Each findRequiredView throws if the id is absent, and castView throws
   * if the view has another type. In both cases the quoted description naming the field goes into
   * the error, which makes a broken layout easy to trace.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mFlDish = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_dish, "field 'mFlDish'"), R.id.fl_dish, "field 'mFlDish'");
    target.mFlNoData = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_no_data, "field 'mFlNoData'"), R.id.fl_no_data, "field 'mFlNoData'");
    target.mLlSpotData = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_spot_data, "field 'mLlSpotData'"), R.id.ll_spot_data, "field 'mLlSpotData'");
    target.mCivDish = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.civ_dish, "field 'mCivDish'"), R.id.civ_dish, "field 'mCivDish'");
    target.mIvAdd = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_add, "field 'mIvAdd'"), R.id.iv_add, "field 'mIvAdd'");
    target.mDonutProgress = (DonutProgress) finder.castView((View) finder.findRequiredView(source, R.id.donut_progress, "field 'mDonutProgress'"), R.id.donut_progress, "field 'mDonutProgress'");
    target.mWaveView = (WaveView) finder.castView((View) finder.findRequiredView(source, R.id.wave_view, "field 'mWaveView'"), R.id.wave_view, "field 'mWaveView'");
    target.mIvDish = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_spot_dish, "field 'mIvDish'"), R.id.iv_spot_dish, "field 'mIvDish'");
    target.mIvFrame = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_frame, "field 'mIvFrame'"), R.id.iv_frame, "field 'mIvFrame'");
    target.mLlReCamera = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_re_camera, "field 'mLlReCamera'"), R.id.ll_re_camera, "field 'mLlReCamera'");
    target.mLlGoShare = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_go_share, "field 'mLlGoShare'"), R.id.ll_go_share, "field 'mLlGoShare'");
    target.mLlLight = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_light, "field 'mLlLight'"), R.id.ll_light, "field 'mLlLight'");
    target.mLlShare = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_share, "field 'mLlShare'"), R.id.ll_share, "field 'mLlShare'");
    target.mSvShare = (ScrollView) finder.castView((View) finder.findRequiredView(source, R.id.sv_share, "field 'mSvShare'"), R.id.sv_share, "field 'mSvShare'");
    target.mLlRankContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_rank_container, "field 'mLlRankContainer'"), R.id.ll_rank_container, "field 'mLlRankContainer'");
    target.mLlSpotRankContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_spot_rank_container, "field 'mLlSpotRankContainer'"), R.id.ll_spot_rank_container, "field 'mLlSpotRankContainer'");
    target.mSvContent = (ScrollView) finder.castView((View) finder.findRequiredView(source, R.id.sv_spot, "field 'mSvContent'"), R.id.sv_spot, "field 'mSvContent'");
    target.mTvDishName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_spot_name, "field 'mTvDishName'"), R.id.tv_spot_name, "field 'mTvDishName'");
    target.mTvWrong = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dish_wrong, "field 'mTvWrong'"), R.id.tv_dish_wrong, "field 'mTvWrong'");
    target.mRvElements = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_elements, "field 'mRvElements'"), R.id.rv_elements, "field 'mRvElements'");
    // mLlRemind and mTvHistory are declared as plain View, so there is no castView step. Any
    // widget type carrying these ids is accepted.
    target.mLlRemind = (View) finder.findRequiredView(source, R.id.ll_remind, "field 'mLlRemind'");
    target.mTvHistory = (View) finder.findRequiredView(source, R.id.tv_history, "field 'mTvHistory'");
    // This single lookup serves both the mTvMore field and the click handler, so the description
    // names both. The same view object is cast into the field and then given the listener.
    View view = (View) finder.findRequiredView(source, R.id.tv_more, "field 'mTvMore' and method 'onClick'");
    target.mTvMore = (TextView) finder.castView(view, R.id.tv_more, "field 'mTvMore'");
    // A DebouncingOnClickListener filters clicks that arrive in rapid succession. A quick double
    // tap therefore reaches target.onClick only once instead of running it twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick();
      }
    });
    // tv_respot has no field; it only gets a listener. The lookup is still required, so a layout
    // without this id makes bind throw.
    view = (View) finder.findRequiredView(source, R.id.tv_respot, "method 'onRespot'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onRespot();
      }
    });
  }

  /**
   * Nulls each of the 23 fields that bind assigned, so the activity no longer holds the views. The
   * listeners set on tv_more and tv_respot stay attached to those views, and they still refer to
   * target.
   */
  @Override public void unbind(T target) {
    target.mFlDish = null;
    target.mFlNoData = null;
    target.mLlSpotData = null;
    target.mCivDish = null;
    target.mIvAdd = null;
    target.mDonutProgress = null;
    target.mWaveView = null;
    target.mIvDish = null;
    target.mIvFrame = null;
    target.mLlReCamera = null;
    target.mLlGoShare = null;
    target.mLlLight = null;
    target.mLlShare = null;
    target.mSvShare = null;
    target.mLlRankContainer = null;
    target.mLlSpotRankContainer = null;
    target.mSvContent = null;
    target.mTvDishName = null;
    target.mTvWrong = null;
    target.mRvElements = null;
    target.mLlRemind = null;
    target.mTvHistory = null;
    target.mTvMore = null;
  }
}
