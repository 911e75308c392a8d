/*
 * Sends debug messages to logcat under the fixed tag "JPush".
 */
package liulan.com.zdl.tml.util;

import android.util.Log;

/**
 * 调试日志
 */
public class LogWriter {

    public static void d(String msg) {
        Log.d("JPush", msg);
    }
}
