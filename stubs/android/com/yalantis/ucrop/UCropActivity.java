// Stand-in for uCrop's crop screen (com.yalantis.ucrop.UCropActivity): crops the source image
// centred to the asked aspect ratio, scales it down to fit the max result size, writes it as JPEG
// to the destination Uri and returns RESULT_OK with the output Uri (or RESULT_ERROR).
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri output = in.getParcelableExtra(UCrop.EXTRA_OUTPUT);
        try {
            // The crop is made at once in onCreate and the activity finishes without showing
            // anything, unlike uCrop's UCropActivity, which lets the user move, zoom and rotate
            // the image before saving it.
            crop(in.getParcelableExtra(UCrop.EXTRA_INPUT), output, in.getFloatExtra(UCrop.EXTRA_RATIO_X, 0),
                    in.getFloatExtra(UCrop.EXTRA_RATIO_Y, 0), in.getIntExtra(UCrop.EXTRA_MAX_X, 0), in.getIntExtra(UCrop.EXTRA_MAX_Y, 0));
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT, output));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    private void crop(Uri source, Uri dest, float ratioX, float ratioY, int maxW, int maxH) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream s = open(source)) {
            BitmapFactory.decodeStream(s, null, bounds);
        }
        int w = bounds.outWidth, h = bounds.outHeight;
        if (w <= 0 || h <= 0) throw new IOException("Not an image: " + source);
        int cw = w, ch = h;
        if (ratioX > 0 && ratioY > 0) {
            if (w * ratioY > h * ratioX) cw = Math.round(h * ratioX / ratioY);
            else ch = Math.round(w * ratioY / ratioX);
        }
        float scale = 1f;
        if (maxW > 0) scale = Math.min(scale, (float) maxW / cw);
        if (maxH > 0) scale = Math.min(scale, (float) maxH / ch);
        int outW = Math.max(1, Math.round(cw * scale)), outH = Math.max(1, Math.round(ch * scale));
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        while (opts.inSampleSize * 2 * scale <= 1f) opts.inSampleSize *= 2;
        Bitmap full;
        try (InputStream s = open(source)) {
            full = BitmapFactory.decodeStream(s, null, opts);
        }
        if (full == null) throw new IOException("Cannot decode " + source);
        float f = (float) full.getWidth() / w;
        int left = Math.round((w - cw) / 2f * f), top = Math.round((h - ch) / 2f * f);
        Rect r = new Rect(left, top, Math.min(full.getWidth(), left + Math.round(cw * f)), Math.min(full.getHeight(), top + Math.round(ch * f)));
        Bitmap cropped = Bitmap.createBitmap(full, r.left, r.top, r.width(), r.height());
        Bitmap out = Bitmap.createScaledBitmap(cropped, outW, outH, true);
        try (OutputStream os = dest.getScheme() == null || "file".equals(dest.getScheme())
                ? new FileOutputStream(new File(dest.getPath())) : getContentResolver().openOutputStream(dest)) {
            if (!out.compress(Bitmap.CompressFormat.JPEG, 90, os)) throw new IOException("Cannot write " + dest);
        }
    }

    private InputStream open(Uri uri) throws FileNotFoundException {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) return new FileInputStream(uri.getPath());
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) throw new FileNotFoundException(uri.toString());
        return in;
    }
}
