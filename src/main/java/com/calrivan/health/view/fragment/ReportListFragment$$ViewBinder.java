/*
 * Binds the report list's RecyclerView (id rv) into mRv on top of the parent binder's views, and
 * clears it again after the parent unbinds.
 */
package com.calrivan.health.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.calrivan.health.R;

public class ReportListFragment$$ViewBinder<T extends ReportListFragment> extends NetFragment$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling mRv lets getData's null checks skip list updates once the view is gone.
    target.mRv = null;
  }
}
