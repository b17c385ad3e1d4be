/*
 * Wires the exchange dialog to its inflated layout. bind looks up six required views by id, casts
 * each one to its field's type and stores it on the target. It then gives three views a click
 * listener that forwards to the target's onClick. unbind clears only the six view fields, so the
 * dialog holds no view references once its view is destroyed.
 */
package com.calrivan.health.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calrivan.health.R;

public class ExchangeDialog$$ViewBinder<T extends ExchangeDialog> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent from the bound
    // layout, so every id used here must exist in that layout.
    view = finder.findRequiredView(source, R.id.rv_num_input, "field 'mRvNumInput'");
    target.mRvNumInput = finder.castView(view, R.id.rv_num_input, "field 'mRvNumInput'");
    view = finder.findRequiredView(source, R.id.tv_material_weight, "field 'mTvMaterialWeight'");
    target.mTvMaterialWeight = finder.castView(view, R.id.tv_material_weight, "field 'mTvMaterialWeight'");
    view = finder.findRequiredView(source, R.id.tv_material_result, "field 'mTvMaterialResult'");
    target.mTvMaterialResult = finder.castView(view, R.id.tv_material_result, "field 'mTvMaterialResult'");
    view = finder.findRequiredView(source, R.id.tv_exchange_rule, "field 'mTvRule'");
    target.mTvRule = finder.castView(view, R.id.tv_exchange_rule, "field 'mTvRule'");
    view = finder.findRequiredView(source, R.id.tv_exchange_sort, "field 'mTvSort'");
    target.mTvSort = finder.castView(view, R.id.tv_exchange_sort, "field 'mTvSort'");
    view = finder.findRequiredView(source, R.id.tv_exchange_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_exchange_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    // DebouncingOnClickListener drops a second click that arrives before it re-enables itself, so
    // a quick double tap on cancel, confirm or the answer view reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_need_answer, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The listeners set in bind stay on their views; only the field references are cleared here.
    target.mRvNumInput = null;
    target.mTvMaterialWeight = null;
    target.mTvMaterialResult = null;
    target.mTvRule = null;
    target.mTvSort = null;
    target.mTvName = null;
  }
}
