/*
 * Looks up the four required views of a PairEndActivity layout and casts each into the matching
 * field. It also attaches click listeners to the clear and template buttons, and both listeners
 * forward to target.onClick. findRequiredView fails when an id is missing from the layout.
 */
package com.calrivan.health.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calrivan.health.R;

public class PairEndActivity$$ViewBinder<T extends PairEndActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
    target.mEtName = finder.castView(view, R.id.et_name, "field 'mEtName'");
    view = finder.findRequiredView(source, R.id.tv_word, "field 'mTvWord'");
    target.mTvWord = finder.castView(view, R.id.tv_word, "field 'mTvWord'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave'");
    target.mTvSave = finder.castView(view, R.id.tv_save, "field 'mTvSave'");
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
    view = finder.findRequiredView(source, R.id.tv_clear, "method 'onClick'");
    // DebouncingOnClickListener drops rapid repeat taps, then doClick passes the tapped view on,
    // so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_template, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the four fields are nulled; the two click listeners stay attached to their views.
    target.mEtName = null;
    target.mTvWord = null;
    target.mTvSave = null;
    target.mRv = null;
  }
}
