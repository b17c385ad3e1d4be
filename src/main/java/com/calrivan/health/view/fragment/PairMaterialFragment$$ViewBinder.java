/*
 * Binds and unbinds the three header TextViews of PairMaterialFragment for ButterKnife. bind finds
 * each required view by id in the source, casts it to TextView and stores it in the target's
 * field. unbind sets the same three fields back to null.
 */
package com.calrivan.health.view.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calrivan.health.R;

public class PairMaterialFragment$$ViewBinder<T extends PairMaterialFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is absent, so all three
   * ids must exist in the fragment's layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_element_name, "field 'mTvName'");
    target.mTvName = (TextView) finder.castView(view, R.id.tv_element_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_element_per, "field 'mTvPer'");
    target.mTvPer = (TextView) finder.castView(view, R.id.tv_element_per, "field 'mTvPer'");
    view = finder.findRequiredView(source, R.id.tv_element_total, "field 'mTvTotal'");
    target.mTvTotal = (TextView) finder.castView(view, R.id.tv_element_total, "field 'mTvTotal'");
  }

  @Override public void unbind(T target) {
    target.mTvName = null;
    target.mTvPer = null;
    target.mTvTotal = null;
  }
}
