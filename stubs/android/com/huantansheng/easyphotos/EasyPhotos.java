// Stand-in for EasyPhotos (com.huantansheng.easyphotos): opens the album stand-in for a result.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.app.Fragment;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;

public final class EasyPhotos {
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    private EasyPhotos() {
    }

    /**
     * The flags and imageEngine are ignored here; EasyPhotos loads its album images through the
     * engine.
     */
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, boolean isShowGif, ImageEngine imageEngine) {
        return new AlbumBuilder(activity, null);
    }

    public static AlbumBuilder createAlbum(Fragment fragment, boolean isShowCamera, boolean isShowGif, ImageEngine imageEngine) {
        return new AlbumBuilder(null, fragment);
    }
}
