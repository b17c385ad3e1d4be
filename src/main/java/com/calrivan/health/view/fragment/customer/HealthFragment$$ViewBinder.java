/*
 * Connects HealthFragment's view fields to the views in its inflated layout, and clears them again
 * later. bind first lets NetFragment's binder fill the inherited fields. It then looks up each
 * resource ID under source, casts the view to the field's type and stores it on the target. One
 * view also gets a click handler that calls onAddExperience. unbind reverses this by nulling every
 * field bound here, after the parent's unbind, so target code that runs later sees null views and
 * must check before use.
 */
package com.calrivan.health.view.fragment.customer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calrivan.health.R;
import com.calrivan.health.view.fragment.NetFragment$$ViewBinder;

public class HealthFragment$$ViewBinder<T extends HealthFragment> extends NetFragment$$ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout without one of these IDs fails binding rather
   * than leaving a null field. The quoted text names the field in that failure's message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binding runs first, so inherited fields are set before this class's own lookups.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.item_weight_origin, "field 'mItemWeightOrigin'");
    target.mItemWeightOrigin = finder.castView(view, R.id.item_weight_origin, "field 'mItemWeightOrigin'");
    view = finder.findRequiredView(source, R.id.item_weight_dest, "field 'mItemWeightDest'");
    target.mItemWeightDest = finder.castView(view, R.id.item_weight_dest, "field 'mItemWeightDest'");
    view = finder.findRequiredView(source, R.id.item_weight_weak, "field 'mItemWeightWeak'");
    target.mItemWeightWeak = finder.castView(view, R.id.item_weight_weak, "field 'mItemWeightWeak'");
    view = finder.findRequiredView(source, R.id.rcl_origin, "field 'mRclOrigin'");
    target.mRclOrigin = finder.castView(view, R.id.rcl_origin, "field 'mRclOrigin'");
    view = finder.findRequiredView(source, R.id.iv_origin, "field 'mIvOrigin'");
    target.mIvOrigin = finder.castView(view, R.id.iv_origin, "field 'mIvOrigin'");
    view = finder.findRequiredView(source, R.id.rcl_origin2, "field 'mRclOrigin2'");
    target.mRclOrigin2 = finder.castView(view, R.id.rcl_origin2, "field 'mRclOrigin2'");
    view = finder.findRequiredView(source, R.id.iv_origin2, "field 'mIvOrigin2'");
    target.mIvOrigin2 = finder.castView(view, R.id.iv_origin2, "field 'mIvOrigin2'");
    view = finder.findRequiredView(source, R.id.rv_images, "field 'mRvImages'");
    target.mRvImages = finder.castView(view, R.id.rv_images, "field 'mRvImages'");
    view = finder.findRequiredView(source, R.id.rv_images2, "field 'mRvImages2'");
    target.mRvImages2 = finder.castView(view, R.id.rv_images2, "field 'mRvImages2'");
    view = finder.findRequiredView(source, R.id.rv_experience, "field 'mRvExperience'");
    target.mRvExperience = finder.castView(view, R.id.rv_experience, "field 'mRvExperience'");
    view = finder.findRequiredView(source, R.id.nsv, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.nsv, "field 'mScrollView'");
    // This view is both a field and a click target, so its description names both the field and
    // the method.
    view = finder.findRequiredView(source, R.id.tv_add_experience, "field 'mTvAddExperience' and method 'onAddExperience'");
    target.mTvAddExperience = finder.castView(view, R.id.tv_add_experience, "field 'mTvAddExperience'");
    // DebouncingOnClickListener ignores a repeat click that lands before the first one is handled,
    // so a quick double tap opens one dialog instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddExperience();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_photo_count, "field 'mTvPhotoCount'");
    target.mTvPhotoCount = finder.castView(view, R.id.tv_photo_count, "field 'mTvPhotoCount'");
    view = finder.findRequiredView(source, R.id.tv_photo_label, "field 'mTvPhotoLabel'");
    target.mTvPhotoLabel = finder.castView(view, R.id.tv_photo_label, "field 'mTvPhotoLabel'");
    view = finder.findRequiredView(source, R.id.tv_report_count, "field 'mTvReportCount'");
    target.mTvReportCount = finder.castView(view, R.id.tv_report_count, "field 'mTvReportCount'");
    view = finder.findRequiredView(source, R.id.tv_report_label, "field 'mTvReportLabel'");
    target.mTvReportLabel = finder.castView(view, R.id.tv_report_label, "field 'mTvReportLabel'");
    view = finder.findRequiredView(source, R.id.tv_weak, "field 'mTvWeak'");
    target.mTvWeak = finder.castView(view, R.id.tv_weak, "field 'mTvWeak'");
    view = finder.findRequiredView(source, R.id.ll_weak, "field 'mLlWeak'");
    target.mLlWeak = finder.castView(view, R.id.ll_weak, "field 'mLlWeak'");
    view = finder.findRequiredView(source, R.id.ll_experience, "field 'mLlExperience'");
    target.mLlExperience = finder.castView(view, R.id.ll_experience, "field 'mLlExperience'");
  }

  /**
   * Clears fields only after the parent's unbind. Afterwards each of these views reads as null on
   * the target, so any callback still pending must null-check before use.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mItemWeightOrigin = null;
    target.mItemWeightDest = null;
    target.mItemWeightWeak = null;
    target.mRclOrigin = null;
    target.mIvOrigin = null;
    target.mRclOrigin2 = null;
    target.mIvOrigin2 = null;
    target.mRvImages = null;
    target.mRvImages2 = null;
    target.mRvExperience = null;
    target.mScrollView = null;
    target.mTvAddExperience = null;
    target.mTvPhotoCount = null;
    target.mTvPhotoLabel = null;
    target.mTvReportCount = null;
    target.mTvReportLabel = null;
    target.mTvWeak = null;
    target.mLlWeak = null;
    target.mLlExperience = null;
  }
}
