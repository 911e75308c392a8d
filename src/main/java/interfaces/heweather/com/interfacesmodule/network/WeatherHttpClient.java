/*
 * Sends asynchronous HTTP GET and form POST requests through one shared OkHttp client, and hands
 * each outcome to a caller's callback by posting it through a shared MainThreadDispatcher.
 * getInstance must run first, because it creates the client and dispatcher that get2 and post2
 * read from static fields. Both request methods add the same client, SdkVersion and version
 * headers. They also add a bid header taken from HeContext.context when that context is set. get2
 * delivers the body text wrapped in a one-element list, post2 delivers the raw string, and
 * failures reach onError wrapped in a RuntimeException.
 */
package interfaces.heweather.com.interfacesmodule.network;

import com.google.gson.Gson;

import interfaces.heweather.com.interfacesmodule.callback.ResultCallback;
import interfaces.heweather.com.interfacesmodule.callback.TextCallback;
import interfaces.heweather.com.interfacesmodule.view.HeConfig;
import interfaces.heweather.com.interfacesmodule.view.HeContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WeatherHttpClient {
    /**
     * Volatile lets the unlocked null check in getInstance see these fields only after another
     * thread has fully assigned them.
     */
    private static volatile WeatherHttpClient instance = null;
    private static volatile OkHttpClient httpClient = null;
    private static volatile Gson gson = null;
    private static volatile MainThreadDispatcher dispatcher = null;

    private WeatherHttpClient() {
    }

    public static WeatherHttpClient getInstance() {
        // Double-checked initialisation: the labelled block is left early once an instance exists,
        // so only the first callers take the class lock.
        If:
        {
            if (instance != null) {
                break If;
            }
            // Each dependency is checked again under the lock, so two threads that both saw a null
            // instance build each object only once; the instance is assigned last, after the
            // client and dispatcher it relies on.
            synchronized (WeatherHttpClient.class) {
                if (gson == null) {
                    gson = new Gson();
                }
                if (httpClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    httpClient = builder.build();
                }
                if (dispatcher == null) {
                    dispatcher = MainThreadDispatcher.getInstance();
                }
                if (instance == null) {
                    instance = new WeatherHttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a query string and enqueues a GET, returning at once; the outcome arrives later
     * through callback. Keys and values are appended as they are, with no escaping, in the map's
     * iteration order.
     */
    public <T> void get2(String url, Map<String, String> paramMap, final ResultCallback<T> callback) {
        try {
            if (null != paramMap) {
                StringBuilder buffer = new StringBuilder(url);
                // The first pair is joined with ? and every later one with &; for a url ending in
                // /w and a map yielding a=1 then b=2 this gives /w?a=1&b=2. A null map leaves url
                // unchanged, and an empty map adds no ?.
                boolean isFirst = true;
                for (String key : paramMap.keySet()) {
                    if (isFirst) {// 起始参数
                        isFirst = false;
                        buffer.append("?").append(key).append("=").append(paramMap.get(key));
                    } else {
                        buffer.append("&").append(key).append("=").append(paramMap.get(key));
                    }
                }
                url = buffer.toString();
            }
            Request.Builder builder = new Request.Builder().get().url(url)
                    .addHeader("client", "android")
                    .addHeader("SdkVersion", "4.0")
                    .addHeader("version", android.os.Build.VERSION.RELEASE);
            // The bid and keyId headers are added only once HeContext.context has been set;
            // requests sent before that go out without them.
            if (null != HeContext.context) {
                builder.addHeader("bid", HeContext.context.getPackageName());
                builder.addHeader("keyId", HeConfig.getPublicId());
            }
            Request request = builder.build();
            // enqueue runs the call on OkHttp's own threads, so onFailure and onResponse do not
            // run on the caller's thread; each hands its result to the dispatcher.
            httpClient.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, final IOException excp) {
                    // With a null callback or dispatcher the failure is dropped without any
                    // report.
                    if ((null == callback) || (null == dispatcher))
                        return;
                    dispatcher.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(new RuntimeException(" Request weather data occurred IOException ", excp));
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response)
                        throws IOException {
                    try {
                        // The body is read fully here, before posting, because the finally block
                        // below closes the response as soon as this method returns.
                        String _json = (null == response.body()) ? null : response.body().string();
                        // The body text, which may be null, goes in at index 0 of a raw list, and
                        // onSuccess receives that list rather than a parsed object.
                        final List result = new ArrayList<String>();
                        result.add(0, _json);

                        if ((null == callback) || (null == dispatcher))
                            return;
                        dispatcher.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(result);
                            }
                        });
                    } catch (final Exception json_exp) {
                        // Failures while reading the body land here and are reported through
                        // onError.
                        if ((null == callback) || (null == dispatcher))
                            return;
                        dispatcher.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(new RuntimeException(" Parse weather data (json format) occurred JSONException ", json_exp));
                            }
                        });
                    } finally {
                        // Closing releases the connection; errors from close are ignored so they
                        // cannot replace the result already posted.
                        try {
                            response.close();
                        } catch (Exception e) {
                        }
                    }
                }
            });
        } catch (final Exception e) {
            // Catches exceptions thrown while the request is being built, such as a url that
            // OkHttp rejects, so they reach the callback the same way as network failures.
            if ((null == callback) || (null == dispatcher))
                return;
            dispatcher.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(new RuntimeException(" Request weather data occurred unexpected exception ", e));
                }
            });
        }
    }

    /**
     * Sends paramsMap as a form-encoded POST and delivers the response text as a String. Unlike
     * get2, it adds no keyId header and has no outer catch, so an exception while building the
     * request is thrown to the caller.
     */
    public <T> void post2(String url, Map<String, String> paramsMap, final TextCallback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        if (paramsMap != null) {
            for (String key : paramsMap.keySet()) {
                // FormBody encodes each key and value, so special characters are escaped here,
                // whereas get2 leaves them as they are.
                builder.add(key, paramsMap.get(key));
            }
        }

        Request.Builder _builder = new Request.Builder()
                .post(builder.build())
                .url(url)
                .addHeader("client", "android")
                .addHeader("SdkVersion", "4.0")
                .addHeader("version", android.os.Build.VERSION.RELEASE);
        if (null != HeContext.context) {
            _builder.addHeader("bid", HeContext.context.getPackageName());
        }
        Request request = _builder.build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException excp) {
                if (callback != null && dispatcher != null) {
                    dispatcher.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(new RuntimeException(" Request weather data occurred IOException ", excp));
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, final Response response) {
                if (callback != null && dispatcher != null) {
                    // The body is read inside the posted Runnable, so the response must stay open
                    // until that Runnable runs and closes it.
                    dispatcher.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Exceptions from reading the body or from onSuccess itself are
                                // passed to onError.
                                callback.onSuccess(response.body().string());
                            } catch (Exception e) {
                                callback.onError(new RuntimeException(" Read weather data occurred exception ", e));
                            } finally {
                                try {
                                    if (null != response) {
                                        response.close();
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
                } else {
                    // With nowhere to deliver the result, the response is closed at once so the
                    // connection is not held.
                    response.close();
                }
            }
        });
    }
}
