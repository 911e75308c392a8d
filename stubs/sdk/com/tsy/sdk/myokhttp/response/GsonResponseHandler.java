// Stand-in for MyOkHttp's GsonResponseHandler<T>: the body parsed with Gson into the T of the
// (anonymous) subclass, on the main thread.
package com.tsy.sdk.myokhttp.response;

import com.google.gson.Gson;
import com.tsy.sdk.myokhttp.MyOkHttp;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class GsonResponseHandler<T> implements IResponseHandler {
    private final Type mType;

    public GsonResponseHandler() {
        Type superclass = getClass().getGenericSuperclass();
        mType = superclass instanceof ParameterizedType
                ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : Object.class;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onSuccess(final Response response) {
        final int code = response.code();
        String body = null;
        try {
            body = response.body().string();
            final T result = (T) new Gson().fromJson(body, mType);
            MyOkHttp.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    onSuccess(code, result);
                }
            });
        } catch (Exception e) {
            final String msg = body == null ? "fail read response body" : "fail parse gson, body=" + body;
            MyOkHttp.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    onFailure(code, msg);
                }
            });
        }
    }

    public abstract void onSuccess(int statusCode, T response);
}
