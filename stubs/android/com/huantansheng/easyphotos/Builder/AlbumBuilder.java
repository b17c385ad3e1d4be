// Stand-in for EasyPhotos' AlbumBuilder (com.huantansheng.easyphotos.Builder): opens the album stand-in
// for up to count images (the app never asks for its camera).
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.zhihu.matisse.ui.MatisseActivity;

public class AlbumBuilder {
    private final Activity activity;
    private final Fragment fragment;
    private int count = 1;

    public AlbumBuilder(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public AlbumBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    /**
     * Ignored here; in EasyPhotos this shows or hides the album's puzzle menu.
     */
    public AlbumBuilder setPuzzleMenu(boolean show) {
        return this;
    }

    /**
     * Ignored here; EasyPhotos uses this FileProvider authority for camera pictures.
     */
    public AlbumBuilder setFileProviderAuthority(String authority) {
        return this;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(activity != null ? activity : fragment.getActivity(), EasyPhotosActivity.class)
                .putExtra(MatisseActivity.EXTRA_MAX, count);
        if (activity != null) activity.startActivityForResult(intent, requestCode);
        else fragment.startActivityForResult(intent, requestCode);
    }
}
