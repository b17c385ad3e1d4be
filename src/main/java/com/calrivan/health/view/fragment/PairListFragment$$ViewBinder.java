/*
 * Binds the fragment's list view on top of the NetFragment binder: bind runs the parent binding
 * first, then looks up rv_pair_list as a required view and stores it in mRvPairList, and unbind
 * clears that field after the parent's unbind.
 */
package com.calrivan.health.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.calrivan.health.R;

public class PairListFragment$$ViewBinder<T extends PairListFragment> extends NetFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.rv_pair_list, "field 'mRvPairList'");
    target.mRvPairList = finder.castView(view, R.id.rv_pair_list, "field 'mRvPairList'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.mRvPairList = null;
  }
}
