/*
 * Butter Knife binder: after the parent binder runs, it finds the required view with id rv in the
 * source, casts it to RecyclerView and stores it in mRv, then clears mRv again on unbind.
 */
package com.calrivan.health.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.calrivan.health.R;

public class WordListFragment$$ViewBinder<T extends WordListFragment> extends NetFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = (RecyclerView) finder.castView(view, R.id.rv, "field 'mRv'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mRv = null;
  }
}
