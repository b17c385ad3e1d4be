// Stand-in for EasyPhotos' AlbumBuilder (com.huantansheng.easyphotos.Builder): the album options
// the platform picker can honour (count, camera through the FileProvider authority).
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.zhihu.matisse.ui.MatisseActivity;

public class AlbumBuilder {
    private final Activity activity;
    private final Fragment fragment;
    private final boolean showCamera;
    private int count = 1;
    private String authority;

    public AlbumBuilder(Activity activity, Fragment fragment, boolean showCamera) {
        this.activity = activity;
        this.fragment = fragment;
        this.showCamera = showCamera;
    }

    public AlbumBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    public AlbumBuilder setPuzzleMenu(boolean show) {
        return this;
    }

    public AlbumBuilder setFileProviderAuthority(String authority) {
        this.authority = authority;
        return this;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(activity != null ? activity : fragment.getActivity(), EasyPhotosActivity.class)
                .putExtra(MatisseActivity.EXTRA_MAX, count);
        if (showCamera && authority != null) intent.putExtra(MatisseActivity.EXTRA_AUTHORITY, authority);
        if (activity != null) activity.startActivityForResult(intent, requestCode);
        else fragment.startActivityForResult(intent, requestCode);
    }
}
