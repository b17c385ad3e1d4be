/*
 * Connects RechargeActivity to its layout. bind finds the required recycler view and refresh
 * layout, casts them and stores them in mRv and mRefreshLayout. unbind sets both fields back to
 * null.
 */
package com.calrivan.health.view.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.calrivan.health.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RechargeActivity$$ViewBinder<T extends com.calrivan.health.view.activity.RechargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    // The cast checks the view's type against the field's declared type and names the field in any
    // failure.
    target.mRv = (RecyclerView) finder.castView(view, R.id.rv, "field 'mRv'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.refreshLayout, "field 'mRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mRv = null;
    target.mRefreshLayout = null;
  }
}
