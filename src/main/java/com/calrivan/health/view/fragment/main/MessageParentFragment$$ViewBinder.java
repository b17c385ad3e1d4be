/*
 * Generated view binding for the message parent fragment: bind looks up the tab layout and pager
 * by resource id and stores them in the fragment's fields, and unbind clears them.
 */
package com.calrivan.health.view.fragment.main;

import android.view.View;

import butterknife.ButterKnife;

import com.calrivan.health.R;
import com.calrivan.health.view.fragment.NetFragment$$ViewBinder;

public class MessageParentFragment$$ViewBinder<T extends MessageParentFragment> extends NetFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Lets the parent binder attach its own views first.
    super.bind(finder, target, source);
    View view;
    // Throws if the layout lacks this id, because the view is required.
    view = finder.findRequiredView(source, R.id.tl_message, "field 'mTlMessage'");
    target.mTlMessage = finder.castView(view, R.id.tl_message, "field 'mTlMessage'");
    view = finder.findRequiredView(source, R.id.vp_message, "field 'mVpMessage'");
    target.mVpMessage = finder.castView(view, R.id.vp_message, "field 'mVpMessage'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.mTlMessage = null;
    target.mVpMessage = null;
  }
}
