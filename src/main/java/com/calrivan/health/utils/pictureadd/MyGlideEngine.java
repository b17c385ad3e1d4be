/*
 * Adapts Glide to the Matisse ImageEngine interface so the picker loads its grid thumbnails and
 * previews through Glide. Both thumbnail methods decode as bitmaps, so animated GIFs show as still
 * frames in the grid. loadImage uses Glide's default decoding, and loadGifImage uses asGif so
 * previews can animate.
 */
package com.calrivan.health.utils.pictureadd;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zhihu.matisse.engine.ImageEngine;

public class MyGlideEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .into(imageView);
    }

    /**
     * asBitmap makes Glide decode only a single still frame of the GIF for the grid cell.
     */
    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.with(context)
                .load(uri)
                .into(imageView);
    }


    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.with(context)
                .asGif()
                .load(uri)
                .into(imageView);
    }

    /**
     * Returning true reports that this engine can animate GIFs, which loadGifImage does through
     * asGif.
     */
    @Override
    public boolean supportAnimatedGif() {
        return true;
    }
}
