/*
 * Binds CustomerSeekActivity's views through the ButterKnife Finder. Each view is found by
 * resource id, cast and stored in the matching target field. The fl_search view gets a debounced
 * click that calls onSearch(), and unbind clears the four view fields.
 */
package com.calrivan.health.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calrivan.health.R;

public class CustomerSeekActivity$$ViewBinder<T extends CustomerSeekActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'");
    target.mEtSearch = finder.castView(view, R.id.et_search, "field 'mEtSearch'");
    view = finder.findRequiredView(source, R.id.rv_search_history, "field 'mRvSearchHistory'");
    target.mRvSearchHistory = finder.castView(view, R.id.rv_search_history, "field 'mRvSearchHistory'");
    view = finder.findRequiredView(source, R.id.fl_search_history, "field 'mFlSearchHistory'");
    target.mFlSearchHistory = finder.castView(view, R.id.fl_search_history, "field 'mFlSearchHistory'");
    // fl_search is looked up only to attach the listener and is kept in no field, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.fl_search, "method 'onSearch'");
    // ButterKnife's DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap
    // starts only one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onSearch();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRv = null;
    target.mEtSearch = null;
    target.mRvSearchHistory = null;
    target.mFlSearchHistory = null;
  }
}
