/*
 * Fills the six view fields of ItemView.ViewHolder from the children of an inflated row layout,
 * and clears them again. bind looks up each child by resource id through the Finder, which
 * requires the view to exist and casts it to the field's type. unbind sets every field back to
 * null so the holder stops holding the views.
 */
package com.calrivan.health.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.calrivan.health.R;

public class ItemView$ViewHolder$$ViewBinder<T extends ItemView.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // The quoted field name is only the description the Finder puts in its error when the id is
    // missing or the view has the wrong type.
    target.mIvDividerTop = finder.castView((View) finder.findRequiredView(source, R.id.iv_divider_top, "field 'mIvDividerTop'"), R.id.iv_divider_top, "field 'mIvDividerTop'");
    target.mIvDividerBottom = finder.castView((View) finder.findRequiredView(source, R.id.iv_divider_bottom, "field 'mIvDividerBottom'"), R.id.iv_divider_bottom, "field 'mIvDividerBottom'");
    target.mLlMainPart = finder.castView((View) finder.findRequiredView(source, R.id.ll_main_part, "field 'mLlMainPart'"), R.id.ll_main_part, "field 'mLlMainPart'");
    target.mTvKey = finder.castView((View) finder.findRequiredView(source, R.id.tv_key, "field 'mTvKey'"), R.id.tv_key, "field 'mTvKey'");
    target.mTvValue = finder.castView((View) finder.findRequiredView(source, R.id.tv_value, "field 'mTvValue'"), R.id.tv_value, "field 'mTvValue'");
    target.mIvNext = finder.castView((View) finder.findRequiredView(source, R.id.iv_next, "field 'mIvNext'"), R.id.iv_next, "field 'mIvNext'");
  }

  /**
   * Clears the fields in the same order bind set them; after this the holder must not be used
   * until bound again.
   */
  @Override public void unbind(T target) {
    target.mIvDividerTop = null;
    target.mIvDividerBottom = null;
    target.mLlMainPart = null;
    target.mTvKey = null;
    target.mTvValue = null;
    target.mIvNext = null;
  }
}
