/*
 * Extends the NetFragment binder: bind lets the parent bind its views first, then finds the
 * refresh layout and message list and stores them in the target. unbind clears the parent's fields
 * and then these two.
 */
package com.calrivan.health.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.calrivan.health.R;

public class MessageFragment$$ViewBinder<T extends MessageFragment> extends NetFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder fills the NetFragment fields before this class adds its own.
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mSmartRefreshLayout'");
    target.mSmartRefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'mSmartRefreshLayout'");
    view = finder.findRequiredView(source, R.id.rv_message, "field 'mRvMessage'");
    target.mRvMessage = finder.castView(view, R.id.rv_message, "field 'mRvMessage'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.mSmartRefreshLayout = null;
    target.mRvMessage = null;
  }
}
