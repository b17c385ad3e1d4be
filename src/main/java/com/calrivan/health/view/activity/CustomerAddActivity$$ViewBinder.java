/*
 * Connects CustomerAddActivity's view fields to the views in its layout. bind looks up each id in
 * source through the Finder, casts the view to the field's type and stores it on the target.
 * unbind sets the same seven fields back to null. The activity must call bind before it reads any
 * of these fields.
 */
package com.calrivan.health.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calrivan.health.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CustomerAddActivity$$ViewBinder<T extends CustomerAddActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for each lookup. The quoted string names the field, so a missing id or a
    // wrong view type is reported against that field.
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.<TextView>castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_member, "field 'mTvMember'");
    target.mTvMember = finder.<TextView>castView(view, R.id.tv_member, "field 'mTvMember'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'");
    target.mTvPhone = finder.<TextView>castView(view, R.id.tv_phone, "field 'mTvPhone'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'mTvSex'");
    target.mTvSex = finder.<TextView>castView(view, R.id.tv_sex, "field 'mTvSex'");
    view = finder.findRequiredView(source, R.id.tv_birth, "field 'mTvBirth'");
    target.mTvBirth = finder.<TextView>castView(view, R.id.tv_birth, "field 'mTvBirth'");
    view = finder.findRequiredView(source, R.id.tv_add, "field 'mTvAdd'");
    target.mTvAdd = finder.<TextView>castView(view, R.id.tv_add, "field 'mTvAdd'");
    // The avatar is cast to CircleImageView rather than TextView, so iv_avatar in the layout must
    // be that widget type.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar'");
    target.mIvAvatar = finder.<CircleImageView>castView(view, R.id.iv_avatar, "field 'mIvAvatar'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each field drops the activity's references to the views it was bound to.
    target.mTvName = null;
    target.mTvMember = null;
    target.mTvPhone = null;
    target.mTvSex = null;
    target.mTvBirth = null;
    target.mTvAdd = null;
    target.mIvAvatar = null;
  }
}
