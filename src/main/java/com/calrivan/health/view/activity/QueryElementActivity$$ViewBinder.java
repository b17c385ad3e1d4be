/*
 * Connects QueryElementActivity to its layout. bind finds the required recycler view, casts it and
 * stores it in mRvQueryElement. It also sends clicks on the add-to-pair and show-filter views to
 * the activity's onClick. unbind only clears the stored field.
 */
package com.calrivan.health.view.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calrivan.health.R;

public class QueryElementActivity$$ViewBinder<T extends com.calrivan.health.view.activity.QueryElementActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_query_element, "field 'mRvQueryElement'");
    target.mRvQueryElement = (RecyclerView) finder.castView(view, R.id.rv_query_element, "field 'mRvQueryElement'");
    view = finder.findRequiredView(source, R.id.tv_add_to_pair, "method 'onClick'");
    // Each view gets its own DebouncingOnClickListener, so a rapid second tap is dropped before it
    // reaches onClick; both views still share the single target.onClick, which switches on the
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_show_filter, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field reference is released here; the click listeners stay attached to their views.
    target.mRvQueryElement = null;
  }
}
