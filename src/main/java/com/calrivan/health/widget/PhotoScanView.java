/*
 * A full-screen photo preview that slides in from the right. It shows a bitmap or an image loaded
 * by Glide from a path, sized to fit its parent. `setBitmap` and `setImgPath` hide the view, post
 * the load and then slide it in, while the update variants only replace the image. A sequence
 * counter makes sure that only the latest request can change the image or the loading indicator,
 * and the hiding flag keeps hide from stacking animations.
 */
package com.calrivan.health.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calrivan.health.R;
import com.calrivan.health.interfaces.AnimatorListenerImpl;
import com.calrivan.health.interfaces.OnMultiClickListener;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * 图片预览控件
 */
public class PhotoScanView extends FrameLayout {
    private ImageView mImageView;
    private AVLoadingIndicatorView mIndicator;
    /**
     * Multiplier on the fitted size, applied at the next load.
     */
    private float scale = 1.0f;
    /**
     * Counts load requests; each bitmap or path load increments it, and a Glide result is applied
     * only while its captured value is still current.
     */
    private int mLoadSeq = 0;

    public PhotoScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PhotoScanView(Context context) {
        this(context, null);
    }

    public PhotoScanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        View v = View.inflate(getContext(), R.layout.widget_photo_view, null);
        // A tap on the background outside the image hides the preview.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        mImageView = (ImageView) v.findViewById(R.id.iv_image);
        mIndicator = (AVLoadingIndicatorView) v.findViewById(R.id.indicator);
        // A clickable image consumes its own taps, so tapping the picture does not reach the
        // background listener.
        mImageView.setClickable(true);
        v.findViewById(R.id.fl_back).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                hide();
            }
        });
        addView(v);
    }

    public void setShowTop(boolean visible) {
        View v = findViewById(R.id.ll_top);
        v.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnDelListener(OnClickListener listener) {
        View v = findViewById(R.id.fl_del_img);
        if (v != null) {
            v.setOnClickListener(listener);
        }
    }

    public void setOnDelListener(OnClickListener listener, int resId) {
        View v = findViewById(R.id.fl_del_img);
        if (v != null) {
            v.setOnClickListener(listener);
            // A missing or non-ImageView delete icon is ignored, but the listener stays set.
            try {
                ImageView iv = (ImageView) v.findViewById(R.id.iv_del_img);
                iv.setImageResource(resId);
            } catch (Exception e) {
            }
        }
    }

    public void updateBitmap(final Bitmap bitmap) {
        if (mImageView == null) {
            return;
        }
        // Posted so that it runs after layout, when the parent's size is known. Visibility is left
        // unchanged.
        post(new Runnable() {
            @Override
            public void run() {
                loadImgFromBmp(bitmap);
            }
        });
    }

    public void setBitmap(final Bitmap bitmap) {
        if (mImageView == null) {
            return;
        }
        // Kept INVISIBLE rather than GONE so the view is still laid out, giving the fit code a
        // size before show slides it in.
        setVisibility(View.INVISIBLE);
        post(new Runnable() {
            @Override
            public void run() {
                loadImgFromBmp(bitmap);
                show();
            }
        });
    }

    public void setImgPath(final String path) {
        if (mImageView == null) {
            return;
        }
        setVisibility(View.INVISIBLE);
        post(new Runnable() {
            @Override
            public void run() {
                // Clears the previous picture so the old image does not flash while the new one
                // loads.
                mImageView.setImageResource(R.color.transparent);
                show();
                loadImgFromPath(path);
            }
        });
    }

    public void updateImgPath(final String path) {
        if (mImageView == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                loadImgFromPath(path);
            }
        });
    }

    private void loadImgFromBmp(Bitmap bitmap) {
        // A path load still running is outdated now; its result is dropped.
        mLoadSeq++;
        mIndicator.setVisibility(GONE);
        try {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int ivw = ((View) mImageView.getParent()).getWidth();
            int ivh = ((View) mImageView.getParent()).getHeight();

            // Fits the bitmap inside the parent while keeping its aspect ratio. For a 2000x1000
            // bitmap in a 1080x1920 parent, 2,000*1,920 > 1,080*1,000, so the height becomes 1080
            // * 0.5 = 540, giving 1080x540. Equal ratios keep the parent size.
            if (w * ivh > ivw * h) {
                ivh = (int) (ivw * (h * 1.0f / w));
            } else if (w * ivh < ivw * h) {
                ivw = (int) (ivh * (w * 1.0f / h));
            }
            ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
            // With scale 0.8 the 1080x540 example becomes 864x432.
            lp.width = (int) (ivw * scale);
            lp.height = (int) (ivh * scale);
            mImageView.setLayoutParams(lp);
        } catch (Exception e) {
        }
        try {
            mImageView.setImageBitmap(bitmap);
        } catch (Exception e) {
        }
    }

    /**
     * The indicator is hidden again on both success and failure of the latest load.
     */
    private void loadImgFromPath(final String path) {
        // The seq captured here identifies this request. Any later load increments mLoadSeq and
        // makes this result stale.
        final int seq = ++mLoadSeq;
        mIndicator.setVisibility(VISIBLE);
        Glide.with(getContext())
                .asBitmap()
                .load(path)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // A stale result is dropped without touching the image or the indicator,
                        // which now belong to the newer load.
                        if (seq != mLoadSeq) {
                            return;
                        }
                        try {
                            try {
                                int w = bitmap.getWidth();
                                int h = bitmap.getHeight();
                                int ivw = ((View) mImageView.getParent()).getWidth();
                                int ivh = ((View) mImageView.getParent()).getHeight();
                                if (w * ivh > ivw * h) {
                                    ivh = (int) (ivw * (h * 1.0f / w));
                                } else if (w * ivh < ivw * h) {
                                    ivw = (int) (ivh * (w * 1.0f / h));
                                }
                                ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
                                lp.width = (int) (ivw * scale);
                                lp.height = (int) (ivh * scale);
                                mImageView.setLayoutParams(lp);
                            } catch (Exception e) {
                            }
                            try {
                                mImageView.setImageBitmap(bitmap);
                            } catch (Exception e) {
                            }
                        } finally {
                            mIndicator.setVisibility(GONE);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // Writes the failing path to standard output.
                        System.out.println(path);
                        if (seq == mLoadSeq) {
                            mIndicator.setVisibility(GONE);
                        }
                    }
                });
    }

    //显示预览框
    public void show() {
        // Starts one view width to the right at half alpha and slides in over 360 ms.
        // setListener(null) keeps the hide listener off this animation, and clearing hiding lets
        // the next hide run.
        setTranslationX(getWidth());
        setAlpha(0.5f);
        setVisibility(VISIBLE);
        hiding = false;
        animate().setDuration(360).translationX(0).alpha(1.0f).setListener(null);
    }

    private boolean hiding = false;

    /**
     * Returns false while a hide is already running, and true when it starts one. The view slides
     * right by its width, fades to 0.4, and turns GONE at the end.
     */
    public boolean hide() {
        if (hiding)
            return false;
        hiding = true;
        setVisibility(VISIBLE);
        animate().setDuration(360)
                .translationX(getWidth())
                .alpha(0.4f)
                .setListener(new AnimatorListenerImpl() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setVisibility(GONE);
                        hiding = false;
                    }
                });
        return true;
    }

    /**
     * Only affects later loads; the current image keeps its size.
     */
    public void setViewScale(float scale) {
        this.scale = scale;
    }

}
