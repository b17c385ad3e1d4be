// Stand-in for Novate's RxStringCallback: hands over the raw response body.
package com.tamic.novate.callback;

import okhttp3.Call;

public abstract class RxStringCallback extends ResponseCallback {
    public abstract void onNext(Object tag, String response);

    @Override
    public Object parseBody(String body) {
        return body;
    }

    @Override
    public void deliver(Object tag, Call call, String body, Object value) {
        onNext(tag, body);
    }
}
