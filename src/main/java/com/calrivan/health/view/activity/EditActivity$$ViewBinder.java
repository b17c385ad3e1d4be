/*
 * Binds the edit screen's outer layout, its text field and its confirm button into an
 * EditActivity, and routes confirm-button clicks to the activity's onClick. unbind nulls those
 * three fields again. Every lookup is required, so bind fails with an error naming the field if
 * the layout lacks any of the ids.
 */
package com.calrivan.health.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calrivan.health.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class EditActivity$$ViewBinder<T extends EditActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mLlOut = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_out, "field 'mLlOut'"), R.id.ll_out, "field 'mLlOut'");
    target.mEditText = (MaterialEditText) finder.castView((View) finder.findRequiredView(source, R.id.editText, "field 'mEditText'"), R.id.editText, "field 'mEditText'");
    // The confirm button's view is reused for both the field and the debounced listener. Rapid
    // repeat taps therefore call onClick once, not several times.
    View view = (View) finder.findRequiredView(source, R.id.tv_edit_confirm, "field 'mTvEditConfirm' and method 'onClick'");
    target.mTvEditConfirm = (TextView) finder.castView(view, R.id.tv_edit_confirm, "field 'mTvEditConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mLlOut = null;
    target.mEditText = null;
    target.mTvEditConfirm = null;
  }
}
