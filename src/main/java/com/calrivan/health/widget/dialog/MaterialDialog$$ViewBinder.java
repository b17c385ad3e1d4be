/*
 * Binds MaterialDialog's widget fields and click handlers to views of its inflated layout for
 * ButterKnife. bind looks up each required view by id, casts four of them into the dialog's
 * fields, and routes clicks on the switch, cancel, confirm and delete views to the single
 * MaterialDialog.onClick. unbind clears the four fields again, while the click listeners stay on
 * the views.
 */
package com.calrivan.health.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calrivan.health.R;

public class MaterialDialog$$ViewBinder<T extends MaterialDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is absent from the layout; the quoted text names the
        // field or method in that error message.
        target.mRvNumInput = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_num_input, "field 'mRvNumInput'"), R.id.rv_num_input, "field 'mRvNumInput'");
        target.mTvMaterialName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_material_name, "field 'mTvMaterialName'"), R.id.tv_material_name, "field 'mTvMaterialName'");
        target.mTvMaterialWeight = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_material_weight, "field 'mTvMaterialWeight'"), R.id.tv_material_weight, "field 'mTvMaterialWeight'");
        View view = (View) finder.findRequiredView(source, R.id.tv_material_switch, "field 'mTvMaterialSwitch' and method 'onClick'");
        target.mTvMaterialSwitch = (TextView) finder.castView(view, R.id.tv_material_switch, "field 'mTvMaterialSwitch'");
        // ButterKnife's debouncing listener drops further clicks that arrive before the main
        // thread has finished handling the current one, so one quick double tap does not run
        // onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.tv_cancel, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.tv_confirm, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.tv_material_del, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Reached through ButterKnife.unbind in MaterialDialog.onDestroyView, so the dialog keeps
        // no references to destroyed views.
        target.mRvNumInput = null;
        target.mTvMaterialName = null;
        target.mTvMaterialWeight = null;
        target.mTvMaterialSwitch = null;
    }
}
