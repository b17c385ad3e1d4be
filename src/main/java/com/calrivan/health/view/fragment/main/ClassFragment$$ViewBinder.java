/*
 * Binds ClassFragment's tab strip and pager fields to the views with ids tl_class and vp_class,
 * and nulls them again on unbind. findRequiredView fails if either view is missing from the
 * layout.
 */
package com.calrivan.health.view.fragment.main;

import android.view.View;

import butterknife.ButterKnife;

import com.calrivan.health.R;

public class ClassFragment$$ViewBinder<T extends com.calrivan.health.view.fragment.main.ClassFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tl_class, "field 'mTlClass'");
    target.mTlClass = finder.castView(view, R.id.tl_class, "field 'mTlClass'");
    view = finder.findRequiredView(source, R.id.vp_class, "field 'mVpClass'");
    target.mVpClass = finder.castView(view, R.id.vp_class, "field 'mVpClass'");
  }

  @Override
  public void unbind(T target) {
    // Nulling mTlClass here is what lets ClassFragment.goReClass see that no tab strip exists and
    // store its tab switch for later.
    target.mTlClass = null;
    target.mVpClass = null;
  }
}
