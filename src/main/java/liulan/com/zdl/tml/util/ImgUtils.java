/*
 * Writes a Bitmap to the given path as a quality-100 JPEG, creating missing parent directories
 * first, and reports the outcome as a boolean.
 */
package liulan.com.zdl.tml.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImgUtils {

    /**
     * 图片存成 jpg 文件
     */
    public static boolean data2file(Bitmap bitmap, String path) {
        File file = new File(path);
        // A bare file name has no parent, so no directories are created in that case.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The stream is closed on both the success path and the failure path. A failure while
            // closing is only logged and does not change the returned value.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
