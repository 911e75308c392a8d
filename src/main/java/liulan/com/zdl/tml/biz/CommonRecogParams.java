/*
 * Turns saved recognition settings into a parameter map. Each name in the three lists is looked up
 * in the given SharedPreferences and, if present, is put in the map as a String, an Integer or a
 * Boolean. Names absent from the preferences are left out of the map.
 */
package liulan.com.zdl.tml.biz;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 语音识别参数：从设置（SharedPreferences）中取出子类列出的参数名，按各自的类型放进识别参数
 */
public class CommonRecogParams {
    /**
     * Subclasses fill these lists; they start empty, so fetch on a bare instance returns an empty
     * map.
     */
    protected List<String> stringParams = new ArrayList<>();
    protected List<String> intParams = new ArrayList<>();
    protected List<String> boolParams = new ArrayList<>();

    public CommonRecogParams() {
    }

    public Map<String, Object> fetch(SharedPreferences sp) {
        Map<String, Object> map = new HashMap<>();
        for (String name : stringParams) {
            if (sp.contains(name)) {
                map.put(name, sp.getString(name, ""));
            }
        }
        for (String name : intParams) {
            if (sp.contains(name)) {
                // Int settings are stored as strings and parsed here; a non-numeric value makes
                // parseInt throw NumberFormatException.
                map.put(name, Integer.parseInt(sp.getString(name, "0")));
            }
        }
        for (String name : boolParams) {
            if (sp.contains(name)) {
                map.put(name, sp.getBoolean(name, false));
            }
        }
        return map;
    }
}
