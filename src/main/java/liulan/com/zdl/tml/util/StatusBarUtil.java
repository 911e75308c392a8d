/*
 * Adjusts an activity's status bar. fullScreen lets content draw behind a transparent bar.
 * addStatusViewWithColor paints a colored strip in the bar's place and moves the content down.
 * setStatusBarMode switches icon contrast and bar color. fullScreen and setStatusBarMode check the
 * platform level before using newer window APIs.
 */
package liulan.com.zdl.tml.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    /**
     * 内容延伸到状态栏下，状态栏透明
     */
    public static void fullScreen(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added, so
            // the window draws the bar itself and setStatusBarColor takes effect. The layout flags
            // let content extend under the bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Below Lollipop the only option is the translucent flag, which also lets content go
            // under the bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 在状态栏位置加一个指定颜色（颜色资源 id）的 View，内容下移状态栏高度
     */
    public static void addStatusViewWithColor(Activity activity, int colorRes) {
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        // When the system dimension is not found, the height is 0. The strip then has no height
        // and the content gets no top padding.
        int statusBarHeight = StepUtils.getStatusBarHeight(activity);
        View statusBarView = new View(activity);
        statusBarView.setBackgroundColor(ContextCompat.getColor(activity, colorRes));
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // The strip is added to the decor view at the top. Each call adds another view, so
        // repeated calls stack strips.
        decorView.addView(statusBarView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
        // The content is pushed below the strip. This call replaces all of the content view's
        // padding, leaving only the top value non-zero.
        contentView.setPadding(0, statusBarHeight, 0, 0);
    }

    /**
     * 状态栏文字深色/浅色，并设置状态栏颜色（颜色资源 id）
     */
    public static void setStatusBarMode(Activity activity, boolean isTextDark, int colorRes) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            // The current flags are read and modified rather than overwritten, so flags set
            // elsewhere, such as by fullScreen, are kept.
            int vis = decorView.getSystemUiVisibility();
            if (isTextDark) {
                // A light status bar makes the system draw dark icons and text on it.
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(vis);
        }
        // The color is applied from Lollipop on, while icon contrast needs M. Below Lollipop
        // neither changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }
}
