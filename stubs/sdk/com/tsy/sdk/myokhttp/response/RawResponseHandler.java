// Stand-in for MyOkHttp's RawResponseHandler: the body as a String, on the main thread.
package com.tsy.sdk.myokhttp.response;

import com.tsy.sdk.myokhttp.MyOkHttp;

import java.io.IOException;

import okhttp3.Response;

public abstract class RawResponseHandler implements IResponseHandler {

    @Override
    public final void onSuccess(final Response response) {
        final int code = response.code();
        try {
            final String body = response.body().string();
            MyOkHttp.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    onSuccess(code, body);
                }
            });
        } catch (final IOException e) {
            MyOkHttp.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    onFailure(code, "fail read response body");
                }
            });
        }
    }

    public abstract void onSuccess(int statusCode, String response);
}
