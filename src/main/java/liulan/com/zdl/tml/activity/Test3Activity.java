/*
 * Plays one fixed video in a detail-style player that can rotate to full screen. The GSY base
 * class asks this class for its player view and option builder. initView finds the player and sets
 * up its back button, then initVideoBuilderMode applies the builder's options to that player.
 * startActivity stores the given video in a static field before launching.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.Video;

public class Test3Activity extends GSYBaseActivityDetail<StandardGSYVideoPlayer> {

    private String TAG = "JPush";

    private StandardGSYVideoPlayer mDetailPlayer;
    private GSYVideoManager mGsyVideoManager;
    private static Video mVideo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test3);

        initView();

    }

    private void initView() {
        mDetailPlayer = (StandardGSYVideoPlayer) findViewById(R.id.detail_player);
        mDetailPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        mDetailPlayer.getBackButton().setVisibility(View.VISIBLE); // 这里是播放视频窗口的返回键

        mDetailPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back in portrait closes the screen; in landscape it only turns the screen back
                // to portrait, so the user leaves full screen first.
                int orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏
                    Test3Activity.this.finish();
                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

        mGsyVideoManager = GSYVideoManager.instance();

        // Must run after mDetailPlayer is set, because the base class gets the player through
        // getGSYVideoPlayer.
        initVideoBuilderMode();
        }

    @Override
    public StandardGSYVideoPlayer getGSYVideoPlayer() {
        return mDetailPlayer;
    }

    @Override
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {
        // An empty ImageView serves as the thumbnail, so no cover picture shows before playback.
        ImageView imageView = new ImageView(this);
        String path7 = "http://media-host.example:8888/videoloc/index.mp4";
        // The stream is cached while it plays, and automatic view rotation and the landscape lock
        // are off in the builder, while getDetailOrientationRotateAuto below turns on rotation for
        // the detail screen.
        return new GSYVideoOptionBuilder()
                .setThumbImageView(imageView)
                .setUrl(path7)
                .setCacheWithPlay(true)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1);
    }


    @Override
    public void clickForFullScreen() {

    }


    /**
     * 是否启动旋转横屏，true表示启动
     *
     * @return true
     */
    @Override
    public boolean getDetailOrientationRotateAuto() {
        // Returning true lets the base class rotate to landscape when the device turns.
        return true;
    }


    public static void startActivity(Context context, Video video) {
        mVideo = video;
        Intent intent = new Intent(context, Test3Activity.class);
        context.startActivity(intent);
    }
}
