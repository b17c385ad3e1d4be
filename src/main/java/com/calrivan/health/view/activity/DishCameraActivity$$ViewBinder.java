/*
 * Binds DishCameraActivity's dish_camera view through the ButterKnife Finder into mDishCamera;
 * findRequiredView fails with the field description if the view is absent, and unbind clears the
 * field.
 */
package com.calrivan.health.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.calrivan.health.R;

public class DishCameraActivity$$ViewBinder<T extends com.calrivan.health.view.activity.DishCameraActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dish_camera, "field 'mDishCamera'");
    target.mDishCamera = finder.castView(view, R.id.dish_camera, "field 'mDishCamera'");
  }

  @Override
  public void unbind(T target) {
    target.mDishCamera = null;
  }
}
