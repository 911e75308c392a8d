// Stand-in for okhttputils' RequestCall: runs the built request on the shared OkHttp client
// and hands the outcome to the Callback on the Android main thread.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request mRequest;
    /**
     * Fixed at 0, while okhttputils takes the id from the builder's id(), which defaults to 0.
     */
    private final int mId = 0;

    public RequestCall(Request request) {
        mRequest = request;
    }

    /**
     * okhttputils swaps a null callback for a do-nothing default and also calls onBefore and
     * onAfter; this stub does neither.
     */
    public void execute(final Callback callback) {
        OkHttpUtils.getOkHttpClient().newCall(mRequest).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        sendError(callback, call, new IOException("request failed , response's code is : " + response.code()));
                        return;
                    }
                    Object result = callback.parseNetworkResponse(response, mId);
                    sendResponse(callback, result);
                } catch (Exception e) {
                    sendError(callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void sendError(final Callback callback, final Call call, final Exception e) {
        OkHttpUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, mId);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void sendResponse(final Callback callback, final Object result) {
        OkHttpUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(result, mId);
            }
        });
    }
}
