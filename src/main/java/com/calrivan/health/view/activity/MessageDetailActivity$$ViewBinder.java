/*
 * Connects MessageDetailActivity's layout to its package-visible view fields and click handlers.
 * bind looks up each view by id from source through the Finder, then casts and stores the four
 * display views. It attaches click listeners to four more views that call onError, onSend,
 * onSendAtuo and onSendCircle. unbind clears only the four stored fields, and the listeners stay
 * on their views.
 */
package com.calrivan.health.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calrivan.health.R;
import com.github.chrisbanes.photoview.PhotoView;

public class MessageDetailActivity$$ViewBinder<T extends MessageDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for each lookup. The text passed with each id names the field or method in
    // the error that ButterKnife raises when a required view is missing from the layout.
    View view;
    view = finder.findRequiredView(source, R.id.ll_web, "field 'mLlWeb'");
    target.mLlWeb = finder.<LinearLayout>castView(view, R.id.ll_web, "field 'mLlWeb'");
    view = finder.findRequiredView(source, R.id.photo_view, "field 'mPhotoView'");
    target.mPhotoView = finder.<PhotoView>castView(view, R.id.photo_view, "field 'mPhotoView'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = finder.<TextView>castView(view, R.id.tv_content, "field 'mTvContent'");
    view = finder.findRequiredView(source, R.id.sv_content, "field 'mSvContent'");
    target.mSvContent = finder.<ScrollView>castView(view, R.id.sv_content, "field 'mSvContent'");
    view = finder.findRequiredView(source, R.id.ll_error, "method 'onError'");
    // DebouncingOnClickListener ignores further clicks until its re-enable is posted to the main
    // thread, so a double tap does not send or close twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onError();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_send_common, "method 'onSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSend();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_send_auto, "method 'onSendAtuo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendAtuo();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_send_circle, "method 'onSendCircle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendCircle();
      }
    });
  }

  /**
   * Only the stored fields are cleared. The clickable views have no fields to release.
   */
  @Override
  public void unbind(T target) {
    target.mLlWeb = null;
    target.mPhotoView = null;
    target.mTvContent = null;
    target.mSvContent = null;
  }
}
