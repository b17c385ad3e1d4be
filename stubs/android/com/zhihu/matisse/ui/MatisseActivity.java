// Stand-in for Matisse's picker screen (com.zhihu.matisse.ui): hands the pick on to the platform
// picker (ACTION_GET_CONTENT, image/*, with the camera offered when a capture authority is given)
// and returns the chosen images as file paths, copying content-URI data to cache files.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MatisseActivity extends Activity {
    public static final String EXTRA_MAX = "max";
    public static final String EXTRA_AUTHORITY = "capture_authority";
    public static final String EXTRA_RESULT_PATHS = "extra_result_selection_path";
    private File capture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            capture = (File) savedInstanceState.getSerializable("capture");
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_MAX, 1) > 1);
        String authority = getIntent().getStringExtra(EXTRA_AUTHORITY);
        if (authority != null) {
            try {
                // The shot goes to the cache directory whatever the strategy's public flag says,
                // where Matisse saves public captures to the shared pictures folder.
                capture = new File(getCacheDir(), "capture_" + System.currentTimeMillis() + ".jpg");
                Uri out = FileProvider.getUriForFile(this, authority, capture);
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, out)
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                pick = Intent.createChooser(pick, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
            } catch (IllegalArgumentException e) {
                capture = null;
            }
        }
        try {
            startActivityForResult(pick, 1);
        } catch (ActivityNotFoundException e) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("capture", capture);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<String> paths = new ArrayList<>();
        if (resultCode == RESULT_OK) {
            ClipData clip = data == null ? null : data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) addPath(paths, clip.getItemAt(i).getUri());
            } else if (data != null && data.getData() != null) {
                addPath(paths, data.getData());
            } else if (capture != null && capture.length() > 0) {
                paths.add(capture.getPath());
            }
        }
        int max = Math.max(1, getIntent().getIntExtra(EXTRA_MAX, 1));
        while (paths.size() > max) paths.remove(paths.size() - 1);
        if (paths.isEmpty()) setResult(RESULT_CANCELED);
        else setResult(RESULT_OK, result(paths));
        finish();
    }

    /**
     * Only the path list is returned; Matisse's result also carries the selected URIs under its
     * own extra.
     */
    protected Intent result(ArrayList<String> paths) {
        return new Intent().putStringArrayListExtra(EXTRA_RESULT_PATHS, paths);
    }

    private void addPath(ArrayList<String> paths, Uri uri) {
        if (uri == null) return;
        if ("file".equals(uri.getScheme())) {
            paths.add(uri.getPath());
            return;
        }
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        // Content-URI images become copies in the cache directory, so the returned paths point
        // there rather than at the image's own file as Matisse's paths do.
        File file = new File(getCacheDir(), "pick_" + System.currentTimeMillis() + "_" + paths.size() + "." + (ext == null ? "jpg" : ext));
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            paths.add(file.getPath());
        } catch (IOException | RuntimeException e) {
            file.delete();
        }
    }
}
