/*
 * Looks up the cover frame and the month pager by id in the given source, casts them and stores
 * them on a LogActivity; a missing id makes binding fail through the finder. unbind sets both
 * fields back to null.
 */
package com.calrivan.health.view.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.calrivan.health.R;
import com.ldf.calendar.view.MonthPager;

public class LogActivity$$ViewBinder<T extends LogActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_log_cover, "field 'mFlCover'");
    target.mFlCover = (FrameLayout) finder.castView(view, R.id.fl_log_cover, "field 'mFlCover'");
    view = finder.findRequiredView(source, R.id.calendar_view, "field 'mMonthPager'");
    target.mMonthPager = (MonthPager) finder.castView(view, R.id.calendar_view, "field 'mMonthPager'");
  }

  @Override public void unbind(T target) {
    target.mFlCover = null;
    target.mMonthPager = null;
  }
}
