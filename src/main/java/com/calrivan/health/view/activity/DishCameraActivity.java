/*
 * Hosts a DishCamera view and forwards lifecycle changes to it through cameraState: 0 on resume, 1
 * on pause and 2 on destroy, each after the superclass call.
 */
package com.calrivan.health.view.activity;

import com.calrivan.health.R;
import com.calrivan.health.widget.DishCamera;

public class DishCameraActivity extends GroundActivity {

    DishCamera mDishCamera;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_dish_camera;
    }

    @Override
    protected void initView(boolean isReCreate) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each null check skips the call when mDishCamera has not been assigned.
        if (mDishCamera != null)
            mDishCamera.cameraState(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mDishCamera != null)
            mDishCamera.cameraState(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDishCamera != null)
            mDishCamera.cameraState(2);
    }
}
