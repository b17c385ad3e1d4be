/*
 * Binds three views of LogPrintActivity's layout to its fields and routes clicks on ll_save_local
 * and ll_send_wx to its onClick method. bind must run before those fields are used;
 * findRequiredView fails when an id is absent from the layout, and castView casts the found view
 * to the field's type.
 */
package com.calrivan.health.view.activity;

import android.view.View;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calrivan.health.R;

// Generated code from Butter Knife. Do not modify!
public class LogPrintActivity$$ViewBinder<T extends com.calrivan.health.view.activity.LogPrintActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_photo, "field 'mRvPhoto'");
    target.mRvPhoto = finder.castView(view, R.id.rv_photo, "field 'mRvPhoto'");
    view = finder.findRequiredView(source, R.id.rv_report, "field 'mRvReport'");
    target.mRvReport = finder.castView(view, R.id.rv_report, "field 'mRvReport'");
    view = finder.findRequiredView(source, R.id.scrollView_log_print, "field 'mScrollViewLogPrint'");
    target.mScrollViewLogPrint = finder.castView(view, R.id.scrollView_log_print, "field 'mScrollViewLogPrint'");
    // Both click targets share one handler, so target.onClick gets the clicked view.
    // DebouncingOnClickListener drops a click that follows another too closely.
    view = finder.findRequiredView(source, R.id.ll_save_local, "method 'onClick'");
    ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_send_wx, "method 'onClick'");
    ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears only the three view fields; the click listeners stay set on their views.
   */
  @Override public void unbind(T target) {
    target.mRvPhoto = null;
    target.mRvReport = null;
    target.mScrollViewLogPrint = null;
  }
}
