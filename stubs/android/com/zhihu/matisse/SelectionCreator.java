// Stand-in for Matisse's SelectionCreator (com.zhihu.matisse): the options the platform picker can
// honour (count, camera; the app always asks for it) are passed on; the look of Matisse's own grid has no counterpart there.
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.ui.MatisseActivity;

public final class SelectionCreator {
    private final Matisse matisse;
    private CaptureStrategy captureStrategy;
    private int maxSelectable = 1;

    SelectionCreator(Matisse matisse) {
        this.matisse = matisse;
    }

    public SelectionCreator showSingleMediaType(boolean single) {
        return this;
    }

    /**
     * The flag is ignored; the camera is offered whenever a capture strategy is set, where Matisse
     * offers it only when this is true.
     */
    public SelectionCreator capture(boolean enable) {
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy strategy) {
        captureStrategy = strategy;
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    /**
     * No check here; Matisse throws for values below one.
     */
    public SelectionCreator maxSelectable(int max) {
        maxSelectable = max;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator theme(int themeId) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine engine) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(matisse.activity, MatisseActivity.class).putExtra(MatisseActivity.EXTRA_MAX, maxSelectable);
        if (captureStrategy != null) intent.putExtra(MatisseActivity.EXTRA_AUTHORITY, captureStrategy.authority);
        matisse.activity.startActivityForResult(intent, requestCode);
    }
}
