/*
 * Copies view references out of an inflated layout into fields of a DishSpotActivity0 and later
 * clears them. bind looks up each resource id through ButterKnife's Finder, casts the result to
 * the field's declared type and assigns it straight to the target, while unbind writes null back
 * to the same fields. The two methods must list the same fields, because a field that is bound but
 * never cleared keeps its view alive after unbinding.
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

import com.calrivan.health.R;
import com.calrivan.health.widget.WaveView;
import com.github.lzyzsd.circleprogress.DonutProgress;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * T is bounded by the activity so the fields can be assigned directly. Those fields must therefore
 * stay non-private, and renaming or retyping one in the activity means changing the matching line
 * here.
 */
public class DishSpotActivity0$$ViewBinder<T extends DishSpotActivity0> implements ButterKnife.ViewBinder<T> {
    /**
     * source is whatever root the finder searches, such as the activity or a view. Lookups run in
     * declaration order and stop at the first failure, so a layout missing any of these ids leaves
     * every later field unassigned.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup, and each value is consumed by the cast
        // or assignment right after it.
        View view;
        // findRequiredView treats an absent id as an error, and the quoted text is the field
        // description used in that error, so it should name the field being bound.
        view = finder.findRequiredView(source, R.id.fl_dish, "field 'mFlDish'");
        // castView reports a mismatch between the view's class in the layout and the field type at
        // bind time, using the same description, instead of leaving a wrong object in the field.
        target.mFlDish = (FrameLayout) finder.castView(view, R.id.fl_dish, "field 'mFlDish'");
        view = finder.findRequiredView(source, R.id.fl_loading, "field 'mFlLoading'");
        target.mFlLoading = (FrameLayout) finder.castView(view, R.id.fl_loading, "field 'mFlLoading'");
        view = finder.findRequiredView(source, R.id.fl_no_data, "field 'mFlNoData'");
        target.mFlNoData = (FrameLayout) finder.castView(view, R.id.fl_no_data, "field 'mFlNoData'");
        view = finder.findRequiredView(source, R.id.civ_dish, "field 'mCivDish'");
        target.mCivDish = (CircleImageView) finder.castView(view, R.id.civ_dish, "field 'mCivDish'");
        view = finder.findRequiredView(source, R.id.iv_add, "field 'mIvAdd'");
        target.mIvAdd = (ImageView) finder.castView(view, R.id.iv_add, "field 'mIvAdd'");
        view = finder.findRequiredView(source, R.id.donut_progress, "field 'mDonutProgress'");
        target.mDonutProgress = (DonutProgress) finder.castView(view, R.id.donut_progress, "field 'mDonutProgress'");
        view = finder.findRequiredView(source, R.id.wave_view, "field 'mWaveView'");
        target.mWaveView = (WaveView) finder.castView(view, R.id.wave_view, "field 'mWaveView'");
        view = finder.findRequiredView(source, R.id.iv_spot_dish, "field 'mIvDish'");
        target.mIvDish = (ImageView) finder.castView(view, R.id.iv_spot_dish, "field 'mIvDish'");
        view = finder.findRequiredView(source, R.id.ll_detail, "field 'mLlDetail'");
        target.mLlDetail = (LinearLayout) finder.castView(view, R.id.ll_detail, "field 'mLlDetail'");
        view = finder.findRequiredView(source, R.id.ll_dish_detail, "field 'mLlDetailContainer'");
        target.mLlDetailContainer = (LinearLayout) finder.castView(view, R.id.ll_dish_detail, "field 'mLlDetailContainer'");
        view = finder.findRequiredView(source, R.id.ll_re_camera, "field 'mLlReCamera'");
        target.mLlReCamera = (LinearLayout) finder.castView(view, R.id.ll_re_camera, "field 'mLlReCamera'");
        view = finder.findRequiredView(source, R.id.ll_go_share, "field 'mLlGoShare'");
        target.mLlGoShare = (LinearLayout) finder.castView(view, R.id.ll_go_share, "field 'mLlGoShare'");
        view = finder.findRequiredView(source, R.id.ll_light, "field 'mLlLight'");
        target.mLlLight = (LinearLayout) finder.castView(view, R.id.ll_light, "field 'mLlLight'");
        view = finder.findRequiredView(source, R.id.ll_share, "field 'mLlShare'");
        target.mLlShare = (LinearLayout) finder.castView(view, R.id.ll_share, "field 'mLlShare'");
        view = finder.findRequiredView(source, R.id.sv_share, "field 'mSvShare'");
        target.mSvShare = (ScrollView) finder.castView(view, R.id.sv_share, "field 'mSvShare'");
        view = finder.findRequiredView(source, R.id.ll_rank_container, "field 'mLlRankContainer'");
        target.mLlRankContainer = (LinearLayout) finder.castView(view, R.id.ll_rank_container, "field 'mLlRankContainer'");
        view = finder.findRequiredView(source, R.id.ll_spot_rank_container, "field 'mLlSpotRankContainer'");
        target.mLlSpotRankContainer = (LinearLayout) finder.castView(view, R.id.ll_spot_rank_container, "field 'mLlSpotRankContainer'");
        view = finder.findRequiredView(source, R.id.sv_spot, "field 'mSvContent'");
        target.mSvContent = (ScrollView) finder.castView(view, R.id.sv_spot, "field 'mSvContent'");
        view = finder.findRequiredView(source, R.id.tv_spot_name, "field 'mTvDishName'");
        target.mTvDishName = (TextView) finder.castView(view, R.id.tv_spot_name, "field 'mTvDishName'");
        view = finder.findRequiredView(source, R.id.tv_dish_wrong, "field 'mTvWrong'");
        target.mTvWrong = (TextView) finder.castView(view, R.id.tv_dish_wrong, "field 'mTvWrong'");
        view = finder.findRequiredView(source, R.id.rv_elements, "field 'mRvElements'");
        target.mRvElements = (RecyclerView) finder.castView(view, R.id.rv_elements, "field 'mRvElements'");
        // mLlRemind and mTvHistory are declared as plain View, so the found view is assigned
        // without a cast step.
        view = finder.findRequiredView(source, R.id.ll_remind, "field 'mLlRemind'");
        target.mLlRemind = view;
        view = finder.findRequiredView(source, R.id.tv_history, "field 'mTvHistory'");
        target.mTvHistory = view;
    }

    /**
     * Nulls every field set in bind, in the same order, so the activity stops referencing the
     * views once unbinding is done. A field added to bind needs a line here too.
     */
    @Override
    public void unbind(T target) {
        target.mFlDish = null;
        target.mFlLoading = null;
        target.mFlNoData = null;
        target.mCivDish = null;
        target.mIvAdd = null;
        target.mDonutProgress = null;
        target.mWaveView = null;
        target.mIvDish = null;
        target.mLlDetail = null;
        target.mLlDetailContainer = null;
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
    }
}
