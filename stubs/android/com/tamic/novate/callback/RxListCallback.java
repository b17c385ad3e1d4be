// Stand-in for Novate's RxListCallback<T>: the whole response body (a bare JSON array) is decoded with Gson as T,
// the full generic type given by the subclass, e.g. List<Bean>.
package com.tamic.novate.callback;

import com.google.gson.Gson;

import okhttp3.Call;

public abstract class RxListCallback<T> extends ResponseCallback {
    public abstract void onNext(Object tag, Call call, T response);

    @Override
    public Object parseBody(String body) {
        return new Gson().fromJson(body, typeArgument(RxListCallback.class));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void deliver(Object tag, Call call, String body, Object value) {
        onNext(tag, call, (T) value);
    }
}
