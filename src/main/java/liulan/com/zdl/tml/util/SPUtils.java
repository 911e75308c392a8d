/*
 * Wraps the app's "tml_data" preferences file in one shared instance that reads and writes values
 * by their runtime type. get chooses the typed getter from the class of the default value, and put
 * chooses the typed setter from the class of the value. A key should therefore be read with a
 * default of the same type it was stored as.
 */
package liulan.com.zdl.tml.util;

import android.content.Context;
import android.content.SharedPreferences;

import liulan.com.zdl.tml.App;

public class SPUtils {

    private static final String FILE_NAME = "tml_data";
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static SPUtils mInstance = new SPUtils();

    private SPUtils() {
    }

    public static SPUtils getInstance() {
        return mInstance;
    }

    /**
     * The preferences are looked up through the application instance on each call rather than
     * cached.
     */
    private SharedPreferences getSp() {
        return App.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 按默认值的类型读取
     */
    public Object get(String key, Object defaultObject) {
        SharedPreferences sp = getSp();
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null default, or a default of another type such as Double, returns null instead of any
        // stored value.
        return null;
    }

    /**
     * 按值的类型保存
     */
    public void put(String key, Object object) {
        SharedPreferences.Editor editor = getSp().edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object != null) {
            editor.putString(key, object.toString());
        }
        // apply commits in the background, while later reads in this process already see the new
        // value.
        editor.apply();
    }

    public void putString(String key, String value) {
        put(key, value);
    }
}
