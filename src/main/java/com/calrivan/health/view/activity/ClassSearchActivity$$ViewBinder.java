/*
 * Generated ButterKnife binder for ClassSearchActivity: bind looks up four views by layout id,
 * casts them into the activity's fields and wires the fl_search click to the activity's onClick.
 * unbind nulls those same fields. findRequiredView fails when an id is absent from the inflated
 * layout.
 */
package com.calrivan.health.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calrivan.health.R;

public class ClassSearchActivity$$ViewBinder<T extends ClassSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'mEt'");
    target.mEt = finder.castView(view, R.id.et_search, "field 'mEt'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'mTv'");
    target.mTv = finder.castView(view, R.id.tv_search, "field 'mTv'");
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
    view = finder.findRequiredView(source, R.id.fl_message_search, "field 'mFlMessageSearch'");
    target.mFlMessageSearch = finder.castView(view, R.id.fl_message_search, "field 'mFlMessageSearch'");
    view = finder.findRequiredView(source, R.id.fl_search, "method 'onClick'");
    // The debouncing listener drops a repeat tap that arrives before it re-enables, so a double
    // tap starts one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The fl_search click listener is not cleared here; only the four fields are.
    target.mEt = null;
    target.mTv = null;
    target.mRv = null;
    target.mFlMessageSearch = null;
  }
}
