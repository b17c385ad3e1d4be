/*
 * Wires the customer search screen's views to their fields and its search button to its handler.
 * bind looks up the list and the text box by id, casts them into target's fields, and gives
 * fl_search a debouncing click listener that calls onSearch.
 */
package com.calrivan.health.view.activity;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calrivan.health.R;

public class CustomerSearchActivity$$ViewBinder<T extends CustomerSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mRv = finder.castView((View) finder.findRequiredView(source, R.id.rv, "field 'mRv'"), R.id.rv, "field 'mRv'");
    target.mEtSearch = finder.castView((View) finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'"), R.id.et_search, "field 'mEtSearch'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.fl_search, "method 'onSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // unbind nulls only the two view fields and leaves the click listener on the fl_search view.
    target.mRv = null;
    target.mEtSearch = null;
  }
}
