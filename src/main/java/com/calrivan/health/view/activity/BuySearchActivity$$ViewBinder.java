/*
 * Binds the search screen's views to its fields and wires its search-button click. bind looks up
 * each required view by id, casts it into the matching field on the target, and attaches a
 * debounced click listener to the fl_search container that calls target.onClick(); unbind nulls
 * the four view fields. bind must run before the target touches those fields.
 */
package com.calrivan.health.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calrivan.health.R;

public class BuySearchActivity$$ViewBinder<T extends BuySearchActivity> implements ButterKnife.ViewBinder<T>{
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout, so all four views and fl_search
    // must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.et_search, "field 'mEt'");
    target.mEt = finder.castView(view, R.id.et_search, "field 'mEt'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'mTv'");
    target.mTv = finder.castView(view, R.id.tv_search, "field 'mTv'");
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
    view = finder.findRequiredView(source, R.id.fl_message_search, "field 'mFlMessageSearch'");
    target.mFlMessageSearch = finder.castView(view, R.id.fl_message_search, "field 'mFlMessageSearch'");
    view = finder.findRequiredView(source, R.id.fl_search, "method 'onClick'");
    // The debouncing listener drops rapid repeat taps, so a double tap does not start two searches
    // back to back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  /**
   * Only the four fields are nulled; the click listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.mEt = null;
    target.mTv = null;
    target.mRv = null;
    target.mFlMessageSearch = null;
  }
}
