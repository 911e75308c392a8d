/*
 * File helpers: the external storage root, reading a text file whose encoding is UTF-8 or GBK, and
 * shrinking a bitmap into a small share thumbnail.
 */
package liulan.com.zdl.tml.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

public class FileUtil {

    /**
     * SD 卡根目录，以 / 结尾
     */
    public static String getSDPATH() {
        return Environment.getExternalStorageDirectory() + File.separator;
    }

    /**
     * 读文本文件：UTF-8 解不通就按 GBK 读；文件不存在返回 null
     */
    public String convertCodeAndGetText(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The whole file is buffered in memory so the same bytes can be decoded twice.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            byte[] data = out.toByteArray();
            int start = 0;
            // Skips a UTF-8 byte-order mark (EF BB BF) so it does not appear as a leading
            // character.
            if (data.length >= 3 && (data[0] & 0xff) == 0xEF && (data[1] & 0xff) == 0xBB && (data[2] & 0xff) == 0xBF) {
                start = 3;
            }
            try {
                // REPORT makes invalid UTF-8 throw instead of being replaced with U+FFFD; that
                // exception is what triggers the GBK fallback.
                return Charset.forName("UTF-8").newDecoder()
                        .onMalformedInput(CodingErrorAction.REPORT)
                        .onUnmappableCharacter(CodingErrorAction.REPORT)
                        .decode(ByteBuffer.wrap(data, start, data.length - start)).toString();
            } catch (CharacterCodingException e) {
                // GBK decodes the whole array from offset 0. An unsupported charset raises an
                // IOException here, which the outer catch turns into null.
                return new String(data, "GBK");
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 微信分享缩略图（微信要求小于 32K）
     */
    public static Bitmap createBitmapThumbnail(Bitmap bitmap, boolean needRecycle) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int max = 120;
        // Fits the longer side to 120 px and never enlarges: 800x600 gives scale 0.15, so 120x90;
        // 100x50 keeps scale 1.
        float scale = Math.min(1f, (float) max / Math.max(width, height));
        // Each side is kept at least 1 px: 1000x2 scales the height to 0.24, which rounds to 0 and
        // becomes 1.
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        // createScaledBitmap can return the source itself when the size is unchanged, and
        // recycling it then would break the returned bitmap.
        if (needRecycle && newBitmap != bitmap) {
            bitmap.recycle();
        }
        return newBitmap;
    }
}
