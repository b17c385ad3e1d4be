package com.calrivan.health;

import android.graphics.Bitmap;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ZzProbe2Test extends AppTest {
    @Test
    public void glide() throws Exception {
        device.start(new android.content.Intent(RuntimeEnvironment.getApplication(), com.calrivan.health.view.activity.AboutActivity.class));
        Glide.with(device.top()).asBitmap().load(R.mipmap.verification_bg).listener(new RequestListener<Bitmap>() {
            public boolean onLoadFailed(GlideException e, Object m, Target<Bitmap> t, boolean f) { System.out.println("FAILED " + e); if (e != null) for (Throwable c : e.getRootCauses()) { c.printStackTrace(System.out); if (c.getCause()!=null) c.getCause().printStackTrace(System.out);} return false; }
            public boolean onResourceReady(Bitmap r, Object m, Target<Bitmap> t, DataSource d, boolean f) { System.out.println("READY " + r); return false; }
        }).into(new SimpleTarget<Bitmap>() {
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) { System.out.println("GOT " + resource); }
        });
        device.settle();
        device.waitMs(1000);
        System.out.println("done");
    }
}
