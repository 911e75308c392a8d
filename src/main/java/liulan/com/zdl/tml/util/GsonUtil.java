/*
 * Keeps one Gson instance, built at class load, that all callers share.
 */
package liulan.com.zdl.tml.util;

import com.google.gson.Gson;

public class GsonUtil {
    public static Gson mGson = new Gson();

    public static Gson getGson() {
        return mGson;
    }
}
