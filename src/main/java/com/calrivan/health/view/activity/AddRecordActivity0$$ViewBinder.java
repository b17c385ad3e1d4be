/*
 * Connects the views of an AddRecordActivity0 layout to its package-private fields and later
 * clears them. bind looks up each of seventeen view ids in source through the ButterKnife Finder,
 * casts each view to its field's type and stores it on target. unbind sets the same seventeen
 * fields back to null. bind must run before the activity touches any of these fields. Each quoted
 * string only labels the field in the error raised when a required view is missing or has the
 * wrong type.
 */
package com.calrivan.health.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.calrivan.health.R;

/**
 * Typed on the activity class so that target's fields can be written directly. This works only
 * because the binder is in the same package as those package-private fields.
 */
public class AddRecordActivity0$$ViewBinder<T extends com.calrivan.health.view.activity.AddRecordActivity0> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single scratch variable is reused: each lookup is cast and stored before the next lookup
    // overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.radio_bottom_l, "field 'mRadioBottomL'");
    target.mRadioBottomL = finder.castView(view, R.id.radio_bottom_l, "field 'mRadioBottomL'");
    view = finder.findRequiredView(source, R.id.radio_bottom_g, "field 'mRadioBottomG'");
    target.mRadioBottomG = finder.castView(view, R.id.radio_bottom_g, "field 'mRadioBottomG'");
    view = finder.findRequiredView(source, R.id.radio_group_gl, "field 'mRadioGroupGl'");
    target.mRadioGroupGl = finder.castView(view, R.id.radio_group_gl, "field 'mRadioGroupGl'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'mBtnSave'");
    target.mBtnSave = finder.castView(view, R.id.btn_save, "field 'mBtnSave'");
    view = finder.findRequiredView(source, R.id.ll_gl_top, "field 'mLlGlTop'");
    target.mLlGlTop = finder.castView(view, R.id.ll_gl_top, "field 'mLlGlTop'");
    view = finder.findRequiredView(source, R.id.cb_gl, "field 'mCbGl'");
    target.mCbGl = finder.castView(view, R.id.cb_gl, "field 'mCbGl'");
    view = finder.findRequiredView(source, R.id.ll_gl_main, "field 'mLlGlMain'");
    target.mLlGlMain = finder.castView(view, R.id.ll_gl_main, "field 'mLlGlMain'");
    view = finder.findRequiredView(source, R.id.item_pal, "field 'mItemPal'");
    target.mItemPal = finder.castView(view, R.id.item_pal, "field 'mItemPal'");
    view = finder.findRequiredView(source, R.id.item_name, "field 'mItemName'");
    target.mItemName = finder.castView(view, R.id.item_name, "field 'mItemName'");
    view = finder.findRequiredView(source, R.id.item_sex, "field 'mItemSex'");
    target.mItemSex = finder.castView(view, R.id.item_sex, "field 'mItemSex'");
    view = finder.findRequiredView(source, R.id.item_birth, "field 'mItemBirth'");
    target.mItemBirth = finder.castView(view, R.id.item_birth, "field 'mItemBirth'");
    view = finder.findRequiredView(source, R.id.item_height, "field 'mItemHeight'");
    target.mItemHeight = finder.castView(view, R.id.item_height, "field 'mItemHeight'");
    view = finder.findRequiredView(source, R.id.item_weight, "field 'mItemWeight'");
    target.mItemWeight = finder.castView(view, R.id.item_weight, "field 'mItemWeight'");
    view = finder.findRequiredView(source, R.id.item_special, "field 'mItemSpecial'");
    target.mItemSpecial = finder.castView(view, R.id.item_special, "field 'mItemSpecial'");
    view = finder.findRequiredView(source, R.id.item_phone, "field 'mItemPhone'");
    target.mItemPhone = finder.castView(view, R.id.item_phone, "field 'mItemPhone'");
    view = finder.findRequiredView(source, R.id.item_wx, "field 'mItemWx'");
    target.mItemWx = finder.castView(view, R.id.item_wx, "field 'mItemWx'");
    // The id item_weixin fills mItemOther, while item_wx above fills mItemWx. Renaming either id
    // in the layout means changing its matching pair here.
    view = finder.findRequiredView(source, R.id.item_weixin, "field 'mItemOther'");
    target.mItemOther = finder.castView(view, R.id.item_weixin, "field 'mItemOther'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field drops the activity's references to its views, so any of these fields
    // read after this call is null.
    target.mRadioBottomL = null;
    target.mRadioBottomG = null;
    target.mRadioGroupGl = null;
    target.mBtnSave = null;
    target.mLlGlTop = null;
    target.mCbGl = null;
    target.mLlGlMain = null;
    target.mItemPal = null;
    target.mItemName = null;
    target.mItemSex = null;
    target.mItemBirth = null;
    target.mItemHeight = null;
    target.mItemWeight = null;
    target.mItemSpecial = null;
    target.mItemPhone = null;
    target.mItemWx = null;
    target.mItemOther = null;
  }
}
