// Stand-in for MyOkHttp's UploadBuilder: a multipart POST of the params and files.
package com.tsy.sdk.myokhttp.builder;

import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.IResponseHandler;

import java.io.File;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class UploadBuilder {
    private final MyOkHttp mMyOkHttp;
    private String mUrl;
    private Object mTag;
    private final Map<String, String> mParams = new LinkedHashMap<>();
    private final Map<String, File> mFiles = new LinkedHashMap<>();

    public UploadBuilder(MyOkHttp myOkHttp) {
        mMyOkHttp = myOkHttp;
    }

    public UploadBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public UploadBuilder addParam(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    public UploadBuilder addFile(String key, File file) {
        mFiles.put(key, file);
        return this;
    }

    public UploadBuilder tag(Object tag) {
        mTag = tag;
        return this;
    }

    public void enqueue(IResponseHandler handler) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : mParams.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                body.addFormDataPart(e.getKey(), e.getValue());
            }
        }
        for (Map.Entry<String, File> e : mFiles.entrySet()) {
            File file = e.getValue();
            String type = URLConnection.getFileNameMap().getContentTypeFor(file.getName());
            if (type == null) {
                type = "application/octet-stream";
            }
            body.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(MediaType.parse(type), file));
        }
        Request request = new Request.Builder().url(mUrl).tag(mTag).post(body.build()).build();
        RequestSender.send(mMyOkHttp, request, handler);
    }
}
