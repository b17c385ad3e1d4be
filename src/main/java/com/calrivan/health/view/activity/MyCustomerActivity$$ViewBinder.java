/*
 * Butter Knife binder that, in bind, finds the RecyclerView and SmartRefreshLayout by id in the
 * given source and stores them in the activity's mRv and mRefreshLayout fields; unbind clears both
 * references.
 */
package com.calrivan.health.view.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.calrivan.health.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

//Generated code from Butter Knife. Do not modify!
@SuppressWarnings("ALL")
public class MyCustomerActivity$$ViewBinder<T extends MyCustomerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field text when the id is absent, so the layout must
    // contain both views.
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'mRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mRv = null;
    target.mRefreshLayout = null;
  }
}
