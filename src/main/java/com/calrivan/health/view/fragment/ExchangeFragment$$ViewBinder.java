/*
 * Connects ExchangeFragment's layout to its fields and its click handler through ButterKnife. bind
 * looks up six required views by id, casts each one to its field type and stores it on the
 * fragment. It then attaches debouncing listeners to the cancel, confirm and need-answer views,
 * and all three forward to the fragment's single onClick. unbind clears the six field references,
 * and the fragment calls ButterKnife.unbind from onDestroyView.
 */
package com.calrivan.health.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calrivan.health.R;

/**
 * view绑定实现,主副食互换
 * 该类为butterknife具体注解加载实现类
 */

public class ExchangeFragment$$ViewBinder<T extends ExchangeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the id is absent from the
        // inflated layout, so each id here must exist in the fragment's layout. castView checks
        // the type before the value is assigned.
        target.mRvNumInput = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_num_input, "field 'mRvNumInput'"), R.id.rv_num_input, "field 'mRvNumInput'");
        target.mTvMaterialWeight = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_material_weight, "field 'mTvMaterialWeight'"), R.id.tv_material_weight, "field 'mTvMaterialWeight'");
        target.mTvMaterialResult = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_material_result, "field 'mTvMaterialResult'"), R.id.tv_material_result, "field 'mTvMaterialResult'");
        target.mTvRule = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_exchange_rule, "field 'mTvRule'"), R.id.tv_exchange_rule, "field 'mTvRule'");
        target.mTvSort = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_exchange_sort, "field 'mTvSort'"), R.id.tv_exchange_sort, "field 'mTvSort'");
        target.mTvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_exchange_name, "field 'mTvName'"), R.id.tv_exchange_name, "field 'mTvName'");
        // The three click targets are not stored as fields. Only their listeners hold a reference
        // to target, and onClick tells them apart by view id.
        view = (View) finder.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_need_answer, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the view fields are nulled; the click listeners set in bind stay attached to their
        // views.
        target.mRvNumInput = null;
        target.mTvMaterialWeight = null;
        target.mTvMaterialResult = null;
        target.mTvRule = null;
        target.mTvSort = null;
        target.mTvName = null;
    }
}
