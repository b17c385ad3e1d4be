/*
 * ButterKnife binder for CombView.ViewHolder. bind finds seven required views by id in the source
 * and casts each one into the holder field of the same name, and unbind sets those same fields
 * back to null.
 */
package com.calrivan.health.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.calrivan.health.R;

public class CombView$ViewHolder$$ViewBinder<T extends CombView.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is absent, so the layout
   * must contain all seven ids. Each cast must also match the type of its field.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mCombTopLeft = finder.castView((View) finder.findRequiredView(source, R.id.comb_top_left, "field 'mCombTopLeft'"), R.id.comb_top_left, "field 'mCombTopLeft'");
    target.mCombTopRight = finder.castView((View) finder.findRequiredView(source, R.id.comb_top_right, "field 'mCombTopRight'"), R.id.comb_top_right, "field 'mCombTopRight'");
    target.mCombBottomLeft = finder.castView((View) finder.findRequiredView(source, R.id.comb_bottom_left, "field 'mCombBottomLeft'"), R.id.comb_bottom_left, "field 'mCombBottomLeft'");
    target.mCombBottomRight = finder.castView((View) finder.findRequiredView(source, R.id.comb_bottom_right, "field 'mCombBottomRight'"), R.id.comb_bottom_right, "field 'mCombBottomRight'");
    target.mCombCenterOut = finder.castView((View) finder.findRequiredView(source, R.id.comb_center_out, "field 'mCombCenterOut'"), R.id.comb_center_out, "field 'mCombCenterOut'");
    target.mCombCenterIn = finder.castView((View) finder.findRequiredView(source, R.id.comb_center_in, "field 'mCombCenterIn'"), R.id.comb_center_in, "field 'mCombCenterIn'");
    target.mCombPb = finder.castView((View) finder.findRequiredView(source, R.id.comb_pb, "field 'mCombPb'"), R.id.comb_pb, "field 'mCombPb'");
  }

  /**
   * Clears every field that bind set, so the holder no longer refers to the views. The holder has
   * to be bound again before it can be used.
   */
  @Override public void unbind(T target) {
    target.mCombTopLeft = null;
    target.mCombTopRight = null;
    target.mCombBottomLeft = null;
    target.mCombBottomRight = null;
    target.mCombCenterOut = null;
    target.mCombCenterIn = null;
    target.mCombPb = null;
  }
}
