package face.com.zdl.cctools;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the maker's cctools library toast helper (written from its callers).
 */
public class ToastUtils {
    public static void showShortToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
