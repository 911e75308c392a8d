// Stand-in for com.iceteck.silicompressorr.SiliCompressor (SiliCompressor ~2.2.x).
// compress: decodes the image, turns it upright by its EXIF orientation, scales it down to fit
// MAX_SIZE x MAX_SIZE and writes it as JPEG into the destination folder; returns the new file's path.
// compressVideo: copies the video into the destination folder (no re-encoding); returns the copy's path.
// When the source cannot be read or the copy cannot be written, the source path is returned unchanged.
package com.iceteck.silicompressorr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;

public class SiliCompressor {

    private static final String TAG = "SiliCompressor";
    private static final int MAX_SIZE = 1280;
    private static final int QUALITY = 80;

    public static SiliCompressor with(Context context) {
        return new SiliCompressor();
    }

    public String compress(String imagePath, File destDir) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            Log.e(TAG, "compress: cannot decode " + imagePath);
            return imagePath;
        }
        Matrix matrix = new Matrix();
        float scale = Math.min(1f, (float) MAX_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation(imagePath));
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        destDir.mkdirs();
        try {
            File out = File.createTempFile("IMG_", ".jpg", destDir);
            try (OutputStream stream = new FileOutputStream(out)) {
                result.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "compress: cannot write into " + destDir, e);
            return imagePath;
        }
    }

    public String compressVideo(String videoPath, String destinationDir) throws URISyntaxException {
        File dir = new File(destinationDir);
        dir.mkdirs();
        try (InputStream in = new FileInputStream(videoPath)) {
            File out = File.createTempFile("VIDEO_", ".mp4", dir);
            try (OutputStream stream = new FileOutputStream(out)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    stream.write(buffer, 0, n);
                }
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "compressVideo: cannot copy " + videoPath, e);
            return videoPath;
        }
    }

    public String compressVideo(String videoPath, String destinationDir, int outWidth, int outHeight, int bitrate) throws URISyntaxException {
        // outWidth, outHeight and bitrate are ignored and the call just copies the file, unlike
        // the real SiliCompressor, which re-encodes the video to that size and bitrate.
        return compressVideo(videoPath, destinationDir);
    }

    private static int rotation(String imagePath) {
        try {
            switch (new ExifInterface(imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
