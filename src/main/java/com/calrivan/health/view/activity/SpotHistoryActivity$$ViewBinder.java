/*
 * Binds the two views SpotHistoryActivity uses by looking each id up in the given source and
 * casting it to the field's type; unbind clears both fields.
 */
package com.calrivan.health.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.calrivan.health.R;
import com.calrivan.health.widget.GridRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SpotHistoryActivity$$ViewBinder<T extends com.calrivan.health.view.activity.SpotHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports the quoted field name when the id is missing, so a layout without
    // rv or refreshLayout fails binding here.
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = (GridRecyclerView) finder.castView(view, R.id.rv, "field 'mRv'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.refreshLayout, "field 'mRefreshLayout'");
  }

  @Override
  public void unbind(final T target) {
    target.mRv = null;
    target.mRefreshLayout = null;
  }
}
