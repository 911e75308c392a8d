/*
 * Launches the system camera to record a video into a new timestamped file under DCIM/Camera on
 * external storage. When the camera returns, it takes a cover image through MediaUtils and hands
 * both paths back to the caller as the result. onSaveInstanceState keeps the chosen path, so a
 * recreated instance can still match the camera's result to the same file. Any other outcome
 * finishes with the default canceled result.
 */
package liulan.com.zdl.tml.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;

import java.io.File;

import liulan.com.zdl.tml.util.MediaUtils;

/**
 * 录制视频：由相机录像（最长 maxSec 秒），存到 DCIM/Camera，取第一帧作封面，返回 "video" 和 "img" 路径
 */
public class VideoRecordActivity extends AppCompatActivity {

    private static final int REQUEST_RECORD = 1;
    private String mVideoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated, only the saved path is restored and the camera is not
        // launched again, so the pending result still arrives in onActivityResult.
        if (savedInstanceState != null) {
            mVideoPath = savedInstanceState.getString("video");
            return;
        }
        // The default limit is 16 seconds when the caller passes no "maxSec" extra.
        int maxSec = getIntent().getIntExtra("maxSec", 16);
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond timestamp in the name keeps successive recordings from overwriting each
        // other.
        File file = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4");
        mVideoPath = file.getAbsolutePath();
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxSec);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write into the content Uri it was given.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_RECORD);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("video", mVideoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requiring a non-empty file covers a camera that reports RESULT_OK without writing to the
        // supplied output; a missing file also has length 0.
        if (requestCode == REQUEST_RECORD && resultCode == RESULT_OK && new File(mVideoPath).length() > 0) {
            //视频第一帧作为封面
            MediaUtils.getImageForVideo(mVideoPath, new MediaUtils.OnLoadVideoImageListener() {
                @Override
                public void onLoadImage(File file) {
                    Intent intent = new Intent();
                    intent.putExtra("video", mVideoPath);
                    intent.putExtra("img", file.getAbsolutePath());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        } else {
            finish();
        }
    }
}
