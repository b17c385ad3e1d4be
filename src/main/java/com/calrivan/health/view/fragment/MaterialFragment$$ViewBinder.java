/*
 * Binds and releases the views of a MaterialFragment. bind looks up each required view by id in
 * the given source, casts it into the matching field of the target, and hooks a debounced click
 * listener on the back area that calls the fragment's onClick. unbind clears the same five fields.
 */
package com.calrivan.health.view.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calrivan.health.R;

public class MaterialFragment$$ViewBinder<T extends MaterialFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'");
    target.mEtSearch = finder.castView(view, R.id.et_search, "field 'mEtSearch'");
    view = finder.findRequiredView(source, R.id.fl_search, "field 'mFlSearch'");
    target.mFlSearch = finder.castView(view, R.id.fl_search, "field 'mFlSearch'");
    view = finder.findRequiredView(source, R.id.fv, "field 'mFoodView'");
    target.mFoodView = finder.castView(view, R.id.fv, "field 'mFoodView'");
    // The description names both the field and the method, because this one view supplies the
    // mFlBack field and the click handler.
    view = finder.findRequiredView(source, R.id.fl_back, "field 'mFlBack' and method 'onClick'");
    target.mFlBack = finder.castView(view, R.id.fl_back, "field 'mFlBack'");
    // DebouncingOnClickListener drops clicks that follow too quickly after an earlier one, so
    // rapid taps call onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_food_cover, "field 'mIvFoodCover'");
    target.mIvFoodCover = finder.castView(view, R.id.iv_food_cover, "field 'mIvFoodCover'");
  }

  @Override
  public void unbind(T target) {
    // These are the fields bind set, cleared so the fragment keeps no view references after its
    // view is gone.
    target.mEtSearch = null;
    target.mFlSearch = null;
    target.mFoodView = null;
    target.mFlBack = null;
    target.mIvFoodCover = null;
  }
}
