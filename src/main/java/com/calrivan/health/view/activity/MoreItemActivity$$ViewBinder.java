/*
 * Binds the view with id rv into MoreItemActivity's mRv field, failing when the layout lacks it,
 * and clears the field on unbind.
 */
package com.calrivan.health.view.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.calrivan.health.R;

public class MoreItemActivity$$ViewBinder<T extends MoreItemActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.<RecyclerView>castView(view, R.id.rv, "field 'mRv'");
  }

  @Override
  public void unbind(T target) {
    target.mRv = null;
  }
}
