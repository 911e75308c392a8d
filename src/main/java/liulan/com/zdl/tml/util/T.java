/*
 * Shows a short toast using the application context from any thread. Calls made off the main
 * thread are posted to it.
 */
package liulan.com.zdl.tml.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import liulan.com.zdl.tml.App;

public class T {

    /**
     * Bound to the main looper when the class loads, so posted runnables always run on the UI
     * thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    public static void showToast(final String msg) {
        // On the main thread the toast is shown at once; otherwise it is queued to run there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
