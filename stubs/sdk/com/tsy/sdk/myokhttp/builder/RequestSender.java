// Part of the MyOkHttp stand-in: sends a built request and passes the outcome to a handler.
package com.tsy.sdk.myokhttp.builder;

import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.IResponseHandler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

class RequestSender {

    static void send(MyOkHttp myOkHttp, Request request, final IResponseHandler handler) {
        myOkHttp.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                MyOkHttp.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onFailure(0, e.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    if (response.isSuccessful()) {
                        handler.onSuccess(response);
                    } else {
                        final int code = response.code();
                        MyOkHttp.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                handler.onFailure(code, "fail status=" + code);
                            }
                        });
                    }
                } finally {
                    response.close();
                }
            }
        });
    }
}
