// Stand-in for EasyPhotos' album screen (com.huantansheng.easyphotos.ui): the Matisse stand-in's
// platform picker, returning the picked files as Photos under EasyPhotos.RESULT_PHOTOS.
package com.huantansheng.easyphotos.ui;

import android.content.Intent;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.ArrayList;

public class EasyPhotosActivity extends MatisseActivity {
    @Override
    protected Intent result(ArrayList<String> paths) {
        ArrayList<Photo> photos = new ArrayList<>();
        for (String path : paths) photos.add(new Photo(path));
        return new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos);
    }
}
