// Stand-in for Aria's DownloadReceiver: registers objects whose @Download.* methods get the events of every download,
// called on the main thread.
package com.arialyy.aria.core.download;

import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DownloadReceiver {
    private static final List<Object> REGISTERED = new ArrayList<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Object mObj;

    public DownloadReceiver(Object obj) {
        mObj = obj;
    }

    public DownloadReceiver register() {
        synchronized (REGISTERED) {
            if (!REGISTERED.contains(mObj)) REGISTERED.add(mObj);
        }
        return this;
    }

    public void unRegister() {
        synchronized (REGISTERED) {
            REGISTERED.remove(mObj);
        }
    }

    public DownloadTarget load(String url) {
        return new DownloadTarget(url);
    }

    /**
     * Handlers are looked up by reflection each time an event runs, including methods inherited
     * from superclasses. Aria instead binds them through classes its annotation processor
     * generates.
     */
    static void post(final Class<? extends Annotation> event, final DownloadTask task) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                List<Object> targets;
                synchronized (REGISTERED) {
                    targets = new ArrayList<>(REGISTERED);
                }
                for (Object target : targets) {
                    for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                        for (Method m : c.getDeclaredMethods()) {
                            if (!m.isAnnotationPresent(event)) continue;
                            try {
                                m.setAccessible(true);
                                m.invoke(target, task);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                }
            }
        });
    }
}
