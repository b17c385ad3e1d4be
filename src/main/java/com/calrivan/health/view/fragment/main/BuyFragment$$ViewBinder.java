/*
 * Extends NetFragment's binder: bind lets the parent bind its own fields first, then looks up the
 * refresh layout and recycler view and casts them into the fragment; unbind calls the parent and
 * nulls the same two fields.
 */
package com.calrivan.health.view.fragment.main;

import android.view.View;

import butterknife.ButterKnife;

import com.calrivan.health.R;
import com.calrivan.health.view.fragment.NetFragment$$ViewBinder;

public class BuyFragment$$ViewBinder<T extends BuyFragment> extends NetFragment$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.mRefreshLayout = null;
    target.mRv = null;
  }
}
