/*
 * Binds the ll_web view from the inflated layout into ClassWebFragment.mLlWeb after the
 * NetFragment bindings, and clears that field again on unbind.
 */
package com.calrivan.health.view.fragment.main;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.calrivan.health.R;
import com.calrivan.health.view.fragment.NetFragment$$ViewBinder;

public class ClassWebFragment$$ViewBinder<T extends ClassWebFragment> extends NetFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails if the layout has no ll_web view, so the layout must keep that id.
    view = finder.findRequiredView(source, R.id.ll_web, "field 'mLlWeb'");
    target.mLlWeb = (LinearLayout) finder.castView(view, R.id.ll_web, "field 'mLlWeb'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    // Drops the reference so the fragment does not hold the destroyed view.
    target.mLlWeb = null;
  }
}
