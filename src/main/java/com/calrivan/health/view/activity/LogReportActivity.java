/*
 * Shows an image, whose path comes from the imgFile intent extra, in a zoomable PhotoView and lets
 * it be shared through WxUtil. Glide loads the path as a bitmap. On success the bitmap is kept in
 * shareBitmap, placed with custom zoom levels, and the share menu item is revealed. On failure an
 * error image, an error row and a sliding share bar appear. The share item starts hidden in
 * onPrepareOptionsMenu, tapping it calls showShareMenu, and prepareShare, onSend and onSendCircle
 * each pass shareBitmap to shareWxPicture.
 */
package com.calrivan.health.view.activity;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calrivan.health.R;
import com.calrivan.health.interfaces.AnimatorListenerImpl;
import com.calrivan.health.utils.Codes;
import com.calrivan.health.utils.DensityUtil;
import com.calrivan.health.utils.ThreadUtil;
import com.calrivan.health.utils.WxUtil;
import com.github.chrisbanes.photoview.PhotoView;

public class LogReportActivity extends GroundActivity {
    PhotoView mPhotoView;
    private MenuItem mShareMenu;
    private Bitmap shareBitmap;

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setToolbarTitle("健康档案详情");
        // The listener returns false for every item, including the share item it handles.
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_web_share2) {
                    showShareMenu();
                }
                return false;
            }
        });
    }

    @Override
    protected void prepareShare(int mode) {
        WxUtil.shareWxPicture(mode, shareBitmap);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 解析item布局资源到menu上
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Each time the menu is prepared, the share item is hidden and its reference kept, so
        // showShareLine can reveal it later.
        mShareMenu = menu.findItem(R.id.menu_web_share2);
        if (mShareMenu != null) {
            mShareMenu.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_log_report;
    }

    @Override
    protected void prepareData() {
        super.prepareData();
    }

    @Override
    protected void initView(boolean restored) {
        String file = getIntent().getStringExtra("imgFile");
        Glide.with(this).asBitmap().load(file).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The scale levels need the view's size: wait for its layout.
                mPhotoView.post(() -> place(resource));
            }

            private void place(Bitmap resource) {
                shareBitmap = resource;
                int height = shareBitmap.getHeight();
                // preScale is the view width divided by the width the bitmap gets when fitted to
                // the view height. For example, a 1080x1920 view and a 1000x4000 bitmap fit at 480
                // px wide, giving 2.25, so the levels become 1, 1.625 and 2.25.
                float preScale = 1.0f*mPhotoView.getWidth()/(1.0f*mPhotoView.getHeight()*shareBitmap.getWidth()/height);
                // The bitmap is set before the starting zoom, since setting it resets the zoom.
                mPhotoView.setImageBitmap(resource);
                // When the fitted image already fills the view width, the default levels are kept.
                if (preScale > 1) {
                    mPhotoView.setScaleLevels(1.0f, (preScale+1)/2, preScale);
                    // The view opens at full width and is pivoted on the top-left corner.
                    mPhotoView.setScale(mPhotoView.getMaximumScale(), 0, 0, false);
                }
                mPhotoView.setBackgroundColor(Codes.getColor(R.color.gray_3));
                // The share item is revealed after showShareLine's 300 ms delay.
                showShareLine(true);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // On failure, iv_error is shown, and the share bar slides in together with the
                // error row.
                findViewById(R.id.iv_error).setVisibility(View.VISIBLE);
                showShareLine(false);
            }
        });
    }

    private void showShareLine(final boolean isShow) {
        // Runs 300 ms later on the UI thread. true reveals the share item only if the menu has
        // already been prepared; false shows the error row and slides fl_share_container up from
        // 54 dp below into place over 360 ms.
        ThreadUtil.runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    if (mShareMenu != null) {
                        mShareMenu.setVisible(true);
                    }
                } else {
                    View view = findViewById(R.id.fl_share_container);
                    findViewById(R.id.ll_error).setVisibility(View.VISIBLE);
                    view.setTranslationY(DensityUtil.dp2px(LogReportActivity.this, 54));
                    view.setVisibility(View.VISIBLE);
                    view.animate().translationY(0).setDuration(360).setListener(new AnimatorListenerImpl() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    });

                }
            }
        }, 300);
    }

    /**
     * A tap on the error row closes the screen.
     */
    public void onError() {
        finish();
    }

    /**
     * Modes 0 and 1 are the two values passed to shareWxPicture here; shareBitmap stays null if
     * the load failed.
     */
    public void onSend() {
        WxUtil.shareWxPicture(0, shareBitmap);
    }

    public void onSendCircle() {
        WxUtil.shareWxPicture(1, shareBitmap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the references so that the menu item and the bitmap are no longer held after
        // destroy.
        mShareMenu = null;
        shareBitmap = null;
    }
}
