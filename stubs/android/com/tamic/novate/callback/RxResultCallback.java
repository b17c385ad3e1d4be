// Stand-in for Novate's RxResultCallback<T>: the whole response body is T's JSON, decoded with Gson through
// transform (T a class) or the resolved generic type.
package com.tamic.novate.callback;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import okhttp3.Call;

public abstract class RxResultCallback<T> extends ResponseCallback {
    public abstract void onNext(Object tag, Call call, T response);

    public abstract void onNext(Object tag, int statusCode, String rawData, T response);

    @SuppressWarnings("unchecked")
    public T transform(String data, Class clazz) throws ClassCastException {
        return (T) new Gson().fromJson(data, clazz);
    }

    @Override
    public Object parseBody(String body) {
        Type type = typeArgument(RxResultCallback.class);
        return type instanceof Class ? transform(body, (Class) type) : new Gson().fromJson(body, type);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void deliver(Object tag, Call call, String body, Object value) {
        onNext(tag, call, (T) value);
    }
}
