/*
 * Downloads one URL into the app cache on its own thread, once start() is called. On HTTP 200 it
 * writes the file and calls onFinish on that download thread. A non-200 status or an IOException
 * is only logged, and the listener is never called.
 */
package liulan.com.zdl.tml.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在子线程里下载宠物动图到缓存目录，下载完成后回调（不在主线程）
 */
public class GifDownload extends Thread {

    public interface DownloadListener {
        void onFinish(File file);
    }

    private Context mContext;
    private String mUrl;
    private DownloadListener mListener;

    public GifDownload(Context context, String url, DownloadListener listener) {
        // Keeping the application context avoids holding an Activity for the thread's lifetime.
        mContext = context.getApplicationContext();
        mUrl = url;
        mListener = listener;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(30 * 1000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.i("JPush", "run: 动图下载失败：" + conn.getResponseCode());
                return;
            }
            // The name depends only on the URL, so fetching the same URL again overwrites the same
            // cache file.
            File file = new File(mContext.getCacheDir(), "pet_" + Math.abs(mUrl.hashCode()) + ".gif");
            in = conn.getInputStream();
            out = new FileOutputStream(file);
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // Closed before onFinish so the listener sees the complete file; nulling it keeps the
            // finally block from closing it twice.
            out.close();
            out = null;
            mListener.onFinish(file);
        } catch (IOException e) {
            Log.i("JPush", "run: 动图下载异常：" + e.toString());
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
