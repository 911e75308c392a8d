// Stand-in for MyOkHttp's GetBuilder: a GET with the params added to the url's query.
package com.tsy.sdk.myokhttp.builder;

import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.IResponseHandler;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder {
    private final MyOkHttp mMyOkHttp;
    private String mUrl;
    private final Map<String, String> mParams = new LinkedHashMap<>();

    public GetBuilder(MyOkHttp myOkHttp) {
        mMyOkHttp = myOkHttp;
    }

    public GetBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public GetBuilder addParam(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    public void enqueue(IResponseHandler handler) {
        HttpUrl.Builder url = HttpUrl.get(mUrl).newBuilder();
        for (Map.Entry<String, String> e : mParams.entrySet()) {
            url.addQueryParameter(e.getKey(), e.getValue());
        }
        RequestSender.send(mMyOkHttp, new Request.Builder().url(url.build()).get().build(), handler);
    }
}
