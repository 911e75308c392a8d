// Stand-in for MyOkHttp's PostBuilder: a form POST of params, or a JSON body from jsonParams.
package com.tsy.sdk.myokhttp.builder;

import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.IResponseHandler;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostBuilder {
    private final MyOkHttp mMyOkHttp;
    private String mUrl;
    private Object mTag;
    private Map<String, String> mParams;
    private String mJsonParams;

    public PostBuilder(MyOkHttp myOkHttp) {
        mMyOkHttp = myOkHttp;
    }

    public PostBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public PostBuilder params(Map<String, String> params) {
        mParams = params;
        return this;
    }

    public PostBuilder jsonParams(String json) {
        mJsonParams = json;
        return this;
    }

    public PostBuilder tag(Object tag) {
        mTag = tag;
        return this;
    }

    public void enqueue(IResponseHandler handler) {
        RequestBody body;
        if (mJsonParams != null) {
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), mJsonParams);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            if (mParams != null) {
                for (Map.Entry<String, String> e : mParams.entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) {
                        form.add(e.getKey(), e.getValue());
                    }
                }
            }
            body = form.build();
        }
        Request request = new Request.Builder().url(mUrl).tag(mTag).post(body).build();
        RequestSender.send(mMyOkHttp, request, handler);
    }
}
