/*
 * Logs each request's method and URL, then its status code, elapsed time and body, and passes the
 * response on untouched.
 */
package liulan.com.zdl.tml.net;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 打印请求地址与返回内容
 */
public class LogInterceptor implements Interceptor {
    private static final String TAG = "OkHttp";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.i(TAG, "request: " + request.method() + " " + request.url());
        // Timing spans chain.proceed, so it includes the network round trip and any later
        // interceptors.
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        // peekBody copies at most 1 MiB (1,048,576 bytes) and leaves the original body unread for
        // the caller.
        Log.i(TAG, "response: " + response.code() + " " + request.url() + " ("
                + (System.currentTimeMillis() - start) + "ms) " + response.peekBody(1024 * 1024).string());
        return response;
    }
}
