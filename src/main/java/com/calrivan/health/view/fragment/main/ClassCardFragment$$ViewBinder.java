/*
 * On bind, looks up the required iv_star view and casts it into the fragment's mIvStar field; on
 * unbind, sets that field back to null.
 */
package com.calrivan.health.view.fragment.main;

import android.view.View;

import butterknife.ButterKnife;

import com.calrivan.health.R;

public class ClassCardFragment$$ViewBinder<T extends ClassCardFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_star, "field 'mIvStar'");
    target.mIvStar = finder.castView(view, R.id.iv_star, "field 'mIvStar'");
  }

  @Override
  public void unbind(T target) {
    target.mIvStar = null;
  }
}
