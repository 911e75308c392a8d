// Stand-in for MyOkHttp (com.tsy:myokhttp): builders over an OkHttp 3 client;
// the response handlers are called on the Android main thread.
package com.tsy.sdk.myokhttp;

import android.os.Handler;
import android.os.Looper;

import com.tsy.sdk.myokhttp.builder.GetBuilder;
import com.tsy.sdk.myokhttp.builder.PostBuilder;
import com.tsy.sdk.myokhttp.builder.UploadBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Only post, get and upload exist here; the library's MyOkHttp also offers download and cancel by
 * tag, which this stub lacks.
 */
public class MyOkHttp {
    private static OkHttpClient sDefaultClient;
    private static Handler sMainHandler;
    private final OkHttpClient mOkHttpClient;

    public MyOkHttp() {
        this(defaultClient());
    }

    public MyOkHttp(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient;
    }

    private static synchronized OkHttpClient defaultClient() {
        if (sDefaultClient == null) {
            sDefaultClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
        return sDefaultClient;
    }

    public static synchronized Handler getMainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public PostBuilder post() {
        return new PostBuilder(this);
    }

    public GetBuilder get() {
        return new GetBuilder(this);
    }

    public UploadBuilder upload() {
        return new UploadBuilder(this);
    }
}
