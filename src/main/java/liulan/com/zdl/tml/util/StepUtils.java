/*
 * Provides helpers for the step-counting screens: checking whether a service class is running,
 * formatting numbers, showing a short toast, reading the status bar height and converting dp to
 * pixels.
 */
package liulan.com.zdl.tml.util;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.List;

public class StepUtils {

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for all running services, with no limit on how many are returned.
        List<ActivityManager.RunningServiceInfo> list = manager.getRunningServices(Integer.MAX_VALUE);
        if (list == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : list) {
            // The comparison uses the full class name, so className must be fully qualified.
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The pattern drives the output; for example, 3.14159 with "0.00" gives "3.14".
     */
    public static String getFormatVal(double val, String pattern) {
        return new DecimalFormat(pattern).format(val);
    }

    public static void makeToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's "status_bar_height" dimension by name. An id of 0 means it was
        // not found, and then 0 is returned.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 11 dp at density
        // 1.5 gives 16.5 + 0.5 = 17.
        return (int) (dpValue * scale + 0.5f);
    }
}
