// Stand-in for com.shuyu.gsyvideoplayer.GSYBaseActivityDetail (GSYVideoPlayer 6.x): the base of a video
// detail screen. initVideoBuilderMode applies the subclass's option builder to its player and wires
// the full-screen button (landscape and back, then clickForFullScreen). In landscape the player fills
// its parent's height; back in landscape returns to portrait. When getDetailOrientationRotateAuto is
// true the screen follows the device's rotation. The player is paused, resumed and released with the
// screen.
package com.shuyu.gsyvideoplayer;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public abstract class GSYBaseActivityDetail<T extends StandardGSYVideoPlayer> extends AppCompatActivity {

    private int mPortraitHeight;

    public abstract T getGSYVideoPlayer();

    public abstract GSYVideoOptionBuilder getGSYVideoOptionBuilder();

    public abstract void clickForFullScreen();

    public abstract boolean getDetailOrientationRotateAuto();

    public void initVideoBuilderMode() {
        T player = getGSYVideoPlayer();
        getGSYVideoOptionBuilder().build(player);
        player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRequestedOrientation(isLandscape()
                        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                clickForFullScreen();
            }
        });
        if (getDetailOrientationRotateAuto()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        T player = getGSYVideoPlayer();
        if (player == null || player.getLayoutParams() == null) {
            return;
        }
        ViewGroup.LayoutParams params = player.getLayoutParams();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (params.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                mPortraitHeight = params.height;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        } else if (mPortraitHeight != 0) {
            params.height = mPortraitHeight;
        }
        player.setLayoutParams(params);
    }

    @Override
    public void onBackPressed() {
        if (isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getGSYVideoPlayer() != null) {
            getGSYVideoPlayer().onVideoPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getGSYVideoPlayer() != null) {
            getGSYVideoPlayer().onVideoResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getGSYVideoPlayer() != null) {
            getGSYVideoPlayer().release();
        }
    }
}
