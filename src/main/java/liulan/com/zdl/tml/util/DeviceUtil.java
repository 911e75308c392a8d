/*
 * Converts between dp and pixels using the screen density, rounding positive values to the nearest
 * integer.
 */
package liulan.com.zdl.tml.util;

import android.content.Context;

public class DeviceUtil {

    public static int Dp2Px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Density 2.75 and 10 dp give 27.5 + 0.5, so 28 px.
        return (int) (dp * scale + 0.5f);
    }

    public static int Px2Dp(Context context, int px) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }
}
