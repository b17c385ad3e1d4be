/*
 * Generated ButterKnife binder that looks up the six child views of a NewItemView row by resource
 * id and stores them in the matching ViewHolder fields. `bind` fills every field, and `unbind`
 * clears the same set.
 */
package com.calrivan.health.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calrivan.health.R;

/**
 * The type bound accepts any ViewHolder subclass, so one binder serves them all; the field names
 * are read from the generated code as given.
 */
public class NewItemView$ViewHolder$$ViewBinder<T extends NewItemView.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched with findRequiredView and then cast with castView. A missing id or a view
   * of the wrong type makes the Finder fail with the quoted field description, rather than leaving
   * a null field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_divider_top, "field 'mIvDividerTop'");
    target.mIvDividerTop = (ImageView) finder.castView(view, R.id.iv_divider_top, "field 'mIvDividerTop'");
    view = (View) finder.findRequiredView(source, R.id.iv_divider_bottom, "field 'mIvDividerBottom'");
    target.mIvDividerBottom = (ImageView) finder.castView(view, R.id.iv_divider_bottom, "field 'mIvDividerBottom'");
    view = (View) finder.findRequiredView(source, R.id.ll_main_part, "field 'mLlMainPart'");
    target.mLlMainPart = (LinearLayout) finder.castView(view, R.id.ll_main_part, "field 'mLlMainPart'");
    view = (View) finder.findRequiredView(source, R.id.tv_key, "field 'mTvKey'");
    target.mTvKey = (TextView) finder.castView(view, R.id.tv_key, "field 'mTvKey'");
    view = (View) finder.findRequiredView(source, R.id.tv_value, "field 'mTvValue'");
    target.mTvValue = (TextView) finder.castView(view, R.id.tv_value, "field 'mTvValue'");
    view = (View) finder.findRequiredView(source, R.id.iv_next, "field 'mIvNext'");
    target.mIvNext = (ImageView) finder.castView(view, R.id.iv_next, "field 'mIvNext'");
  }

  /**
   * Nulls every field that bind set, dropping the holder's references to the inflated views.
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
