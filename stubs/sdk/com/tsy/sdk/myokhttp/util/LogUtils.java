// Stand-in for MyOkHttp's LogUtils: error lines to the Android log.
package com.tsy.sdk.myokhttp.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "MyOkHttp";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
