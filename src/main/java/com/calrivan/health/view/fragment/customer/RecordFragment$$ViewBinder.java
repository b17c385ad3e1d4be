/*
 * Copies views from an inflated layout into the fields of a RecordFragment and clears them again.
 * bind looks up each of ten required ids in source through the finder and casts the result into
 * the matching field, so all ten fields are set once it returns; the quoted field name goes into
 * the error the finder raises when an id is missing or the view has the wrong type. unbind sets
 * the same ten fields back to null so the fragment stops holding the destroyed views.
 */
package com.calrivan.health.view.fragment.customer;

import android.view.View;

import butterknife.ButterKnife;

import com.calrivan.health.R;

public class RecordFragment$$ViewBinder<T extends RecordFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each find is followed at once by its cast into the
    // target field.
    View view;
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
    view = finder.findRequiredView(source, R.id.item_physiology, "field 'mItemPhysiology'");
    target.mItemPhysiology = finder.castView(view, R.id.item_physiology, "field 'mItemPhysiology'");
    view = finder.findRequiredView(source, R.id.item_phone, "field 'mItemPhone'");
    target.mItemPhone = finder.castView(view, R.id.item_phone, "field 'mItemPhone'");
    view = finder.findRequiredView(source, R.id.item_wx, "field 'mItemWx'");
    target.mItemWx = finder.castView(view, R.id.item_wx, "field 'mItemWx'");
    view = finder.findRequiredView(source, R.id.item_other, "field 'mItemOther'");
    target.mItemOther = finder.castView(view, R.id.item_other, "field 'mItemOther'");
  }

  @Override
  public void unbind(T target) {
    // The fields cleared here must match those set in bind; a field set there and not cleared here
    // keeps pointing at an old view.
    target.mItemPal = null;
    target.mItemName = null;
    target.mItemSex = null;
    target.mItemBirth = null;
    target.mItemHeight = null;
    target.mItemWeight = null;
    target.mItemPhysiology = null;
    target.mItemPhone = null;
    target.mItemWx = null;
    target.mItemOther = null;
  }
}
