/*
 * Prepares target files for camera capture and saves the first frame of a video as a JPEG.
 * getOutputMediaFileUri builds a timestamped file in the public Pictures directory, remembers it
 * in the static field file, and returns a Uri that another app can write to. getImageForVideo
 * extracts a frame on a new thread and hands the saved file back on the main thread.
 */
package liulan.com.zdl.tml.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 媒体文件：拍照/剪裁输出文件的 Uri，视频第一帧截图
 */
public class MediaUtils {
    /**
     * 最近一次 getOutputMediaFileUri 创建的文件
     */
    public static File file;

    /**
     * Receives the saved frame file. It is called only on success, and always on the main thread.
     */
    public interface OnLoadVideoImageListener {
        void onLoadImage(File file);
    }

    /**
     * type 1：图片（jpg），其它：视频（mp4）；文件放在公共图片目录，N 及以上通过 FileProvider 给出 Uri
     */
    public static Uri getOutputMediaFileUri(Context context, int type) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Type 1 gives names like "IMG_<millis>.jpg"; any other type gives "VID_<millis>.mp4".
        String name = (type == 1 ? "IMG_" : "VID_") + System.currentTimeMillis() + (type == 1 ? ".jpg" : ".mp4");
        // The static field is overwritten on every call, so the caller must read it before asking
        // for another Uri. Only the path is set here; the file itself is not created.
        file = new File(dir, name);
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 在后台取视频第一帧存为 jpg，成功后在主线程回调
     */
    public static void getImageForVideo(final String videoPath, final OnLoadVideoImageListener listener) {
        new Thread() {
            @Override
            public void run() {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                try {
                    mmr.setDataSource(videoPath);
                    Bitmap bitmap = mmr.getFrameAtTime();
                    // When no frame can be read, the failure is only logged and the listener is
                    // never called.
                    if (bitmap == null) {
                        Log.i("JPush", "getImageForVideo: 视频帧获取失败：" + videoPath);
                        return;
                    }
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    final File frame = new File(dir, "FRAME_" + System.currentTimeMillis() + ".jpg");
                    FileOutputStream out = new FileOutputStream(frame);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                    // The callback is posted to the main looper so the listener can update views
                    // directly.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLoadImage(frame);
                        }
                    });
                } catch (IllegalArgumentException | IOException e) {
                    Log.i("JPush", "getImageForVideo: 视频帧获取异常：" + e.toString());
                } finally {
                    try {
                        // The retriever is released on every path, including the early return, and
                        // any error from release is ignored.
                        mmr.release();
                    } catch (Exception ignored) {
                    }
                }
            }
        }.start();
    }
}
