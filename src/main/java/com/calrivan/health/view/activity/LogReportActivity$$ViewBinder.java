/*
 * Looks up the photo view by id and stores it on a LogReportActivity. It also attaches debouncing
 * click listeners that forward taps on the error row and the two send rows to onError, onSend and
 * onSendCircle. Every lookup goes through findRequiredView, so a missing id makes binding fail.
 * unbind clears only the photo field; the click listeners stay on their views.
 */
package com.calrivan.health.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calrivan.health.R;
import com.github.chrisbanes.photoview.PhotoView;

public class LogReportActivity$$ViewBinder<T extends LogReportActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photo_view, "field 'mPhotoView'");
    target.mPhotoView = (PhotoView) finder.castView(view, R.id.photo_view, "field 'mPhotoView'");
    view = finder.findRequiredView(source, R.id.ll_error, "method 'onError'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onError();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_send_common, "method 'onSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onSend();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_send_circle, "method 'onSendCircle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onSendCircle();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mPhotoView = null;
  }
}
