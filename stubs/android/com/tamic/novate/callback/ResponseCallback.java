// Stand-in for Novate's ResponseCallback: the base of the callbacks that Novate drives. parseBody runs on the
// network thread; deliver, onError, onCompleted and onRelease run on the main thread.
package com.tamic.novate.callback;

import com.tamic.novate.Throwable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public abstract class ResponseCallback {
    public void onStart(Object tag) {
    }

    public void onCompleted(Object tag) {
    }

    public void onRelease() {
    }

    public void onCancel(Object tag, Throwable e) {
    }

    public abstract void onError(Object tag, Throwable e);

    public abstract Object parseBody(String body) throws Exception;

    public abstract void deliver(Object tag, Call call, String body, Object value);

    /** The type that this callback's class gives to the first type parameter of base. */
    Type typeArgument(Class<?> base) {
        Map<TypeVariable<?>, Type> bound = new HashMap<>();
        for (Class<?> c = getClass(); c != base && c != null; c = c.getSuperclass()) {
            if (!(c.getGenericSuperclass() instanceof ParameterizedType)) continue;
            ParameterizedType p = (ParameterizedType) c.getGenericSuperclass();
            TypeVariable<?>[] vars = ((Class<?>) p.getRawType()).getTypeParameters();
            Type[] args = p.getActualTypeArguments();
            for (int i = 0; i < vars.length; i++)
                bound.put(vars[i], bound.containsKey(args[i]) ? bound.get(args[i]) : args[i]);
        }
        Type t = bound.get(base.getTypeParameters()[0]);
        return t == null || t instanceof TypeVariable ? Object.class : t;
    }
}
