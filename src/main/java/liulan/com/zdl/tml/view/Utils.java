/*
 * Static helper that reads the screen width in pixels from a context's display metrics.
 */
package liulan.com.zdl.tml.view;

import android.content.Context;

public class Utils {

    /**
     * 获取屏幕宽
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
