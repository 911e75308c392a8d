/*
 * Downloads a URL into a folder under the external storage root and reports success as 0 and any
 * failure as -1.
 */
package liulan.com.zdl.tml.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloader {

    /**
     * 下载文件到 SD 卡根目录下的 path 目录，已有同名文件则覆盖
     *
     * @return 0 成功，-1 失败
     */
    public int downlaodFile(String urlStr, String path, String fileName) {
        InputStream in = null;
        OutputStream out = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urlStr).openConnection();
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(30 * 1000);
            // A non-200 status fails before any directory or file is created.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return -1;
            }
            // For path "music" and fileName "a.mp3" the target is <storage root>/music/a.mp3.
            File dir = new File(FileUtil.getSDPATH() + path);
            // Creates any missing parent folders and leaves an existing folder as is.
            dir.mkdirs();
            // Writing to a .tmp file first means the final name only appears once the whole body
            // has arrived.
            File tmp = new File(dir, fileName + ".tmp");
            in = conn.getInputStream();
            out = new FileOutputStream(tmp);
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.close();
            out = null;
            File file = new File(dir, fileName);
            // Any old file is deleted so the rename can take its name; a failed rename still
            // returns -1.
            file.delete();
            return tmp.renameTo(file) ? 0 : -1;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
