/*
 * Plays a local video whose path comes in the "path" extra, with the standard MediaController
 * overlay for pause and seek; playVideo is the static way to start it.
 */
package liulan.com.zdl.tml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import liulan.com.zdl.tml.App;
import liulan.com.zdl.tml.R;

/**
 * 播放已下载到本地的视频
 */
public class VideoViewActivity extends AppCompatActivity {

    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        mVideoView = (VideoView) findViewById(R.id.videoView);
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setVideoPath(getIntent().getStringExtra("path"));
        mVideoView.start();
    }

    /**
     * 由下载线程回到主线程后调用，没有界面上下文，用应用上下文新开任务
     */
    public static void playVideo(String path) {
        Intent intent = new Intent(App.getInstance(), VideoViewActivity.class);
        intent.putExtra("path", path);
        // Starting an activity from the application context instead of an activity needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getInstance().startActivity(intent);
    }
}
