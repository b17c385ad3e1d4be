/*
 * Binds ClassHistoryFragment0's list field to the view with id rv, failing if the layout lacks
 * that view. It clears the field again on unbind.
 */
package com.calrivan.health.view.fragment.main;

import android.view.View;

import butterknife.ButterKnife;

import com.calrivan.health.R;

public class ClassHistoryFragment0$$ViewBinder<T extends com.calrivan.health.view.fragment.main.ClassHistoryFragment0> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
  }

  @Override
  public void unbind(T target) {
    target.mRv = null;
  }
}
