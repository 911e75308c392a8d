/*
 * Plays a single video from a path, local or remote, with a thumbnail shown in the player.
 * startActivity stores the path, the image path and the local flag in static fields and also puts
 * them in the intent. onCreate reloads them from the intent when a path extra is present, so a
 * recreated screen still has them. initView finds the player and hands setup to the base class,
 * which builds its options from getGSYVideoOptionBuilder.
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
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.squareup.picasso.Picasso;

import java.io.File;

import liulan.com.zdl.tml.R;

// 视频播放模式设置
public class VideoView3Activity extends GSYBaseActivityDetail<StandardGSYVideoPlayer> {

    private StandardGSYVideoPlayer mDetailPlayer;
    private static String mPath;
    private static String mImgPath;
    /**
     * Defaults to true, so with no extras and no earlier call the image path is treated as a file.
     */
    private static boolean mIsLocal = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without a path extra, the static values from the last startActivity call are used as
        // they are.
        if (intent != null && intent.hasExtra("path")) {
            mPath = intent.getStringExtra("path");
            mImgPath = intent.getStringExtra("imgPath");
            mIsLocal = intent.getBooleanExtra("isLocal", true);
        }
        setContentView(R.layout.activity_video_view3);

        initView();

    }


    private void initView() {

        mDetailPlayer = (StandardGSYVideoPlayer) findViewById(R.id.detail_player);

        mDetailPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        mDetailPlayer.getBackButton().setVisibility(View.VISIBLE);
        mDetailPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    finish();
                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

        // Runs after mDetailPlayer is found, because the base class setup reads it through
        // getGSYVideoPlayer.
        initVideoBuilderMode();
    }

    @Override
    public StandardGSYVideoPlayer getGSYVideoPlayer() {
        return mDetailPlayer;
    }

    @Override
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {

        ImageView imageView = new ImageView(this);

        // Remote images starting with http or HTTP load as given; other remote paths get the site
        // base prefixed, so img/a.jpg becomes the base plus img/a.jpg. In local mode the image
        // path is opened as a file.
        if (!mIsLocal) {

            if (mImgPath.startsWith("http") || mImgPath.startsWith("HTTP")) {
                Picasso.with(this)
                        .load(mImgPath)
                        .into(imageView);
            } else {
                String url = "https://www.video-app.example/" + mImgPath;
                Picasso.with(this)
                        .load(url)
                        .into(imageView);
            }

        } else {
            Picasso.with(this)
                    .load(new File(mImgPath))
                    .into(imageView);
        }

        return new GSYVideoOptionBuilder()
                .setThumbImageView(imageView)
                .setUrl(mPath)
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

    @Override
    public boolean getDetailOrientationRotateAuto() {
        return true;
    }

    /**
     * The fields are set here as well as in the intent, so either source gives onCreate the same
     * values.
     */
    public static void startActivity(Context context, String path, String imgPath, boolean isLocal) {
        mPath = path;
        mImgPath = imgPath;
        mIsLocal = isLocal;
        Intent intent = new Intent(context, VideoView3Activity.class);
        intent.putExtra("path", path);
        intent.putExtra("imgPath", imgPath);
        intent.putExtra("isLocal", isLocal);
        context.startActivity(intent);
    }

}
