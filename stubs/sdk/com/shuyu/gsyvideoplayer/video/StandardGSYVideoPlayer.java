// Stand-in for com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer (GSYVideoPlayer 6.x): a plain
// player over Android's VideoView. It shows the cover image and a start button until started; the
// start button then plays the url given by setUp (GSYVideoOptionBuilder.build), pauses and resumes.
// While playing, the progress listener is told the progress about once a second. A top bar holds the
// back button and the title (hidden until the caller shows them); the full-screen button is wired by
// GSYBaseActivityDetail.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;

public class StandardGSYVideoPlayer extends FrameLayout {

    private static final long PROGRESS_INTERVAL = 1000;

    private final VideoView mVideoView;
    private final FrameLayout mThumbContainer;
    private final ImageView mStartButton;
    private final ImageView mBackButton;
    private final TextView mTitleTextView;
    private final ImageView mFullscreenButton;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private GSYVideoProgressListener mProgressListener;
    private String mUrl;
    private boolean mStarted;
    private boolean mPausedByLifecycle;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            int duration = mVideoView.getDuration();
            if (mProgressListener != null && mVideoView.isPlaying() && duration > 0) {
                int position = mVideoView.getCurrentPosition();
                mProgressListener.onProgress((int) (position * 100L / duration), mVideoView.getBufferPercentage(), position, duration);
            }
            mHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    /**
     * Only this two-argument constructor, the one layout inflation uses, exists here; the
     * library's player also offers a constructor taking just a Context, for creating it from code.
     */
    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                int duration = mVideoView.getDuration();
                if (mProgressListener != null && duration > 0) {
                    mProgressListener.onProgress(100, 100, duration, duration);
                }
                stop();
            }
        });
        mVideoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });

        mThumbContainer = new FrameLayout(context);
        addView(mThumbContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_media_previous);
        mBackButton.setVisibility(GONE);
        topBar.addView(mBackButton);
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setSingleLine(true);
        mTitleTextView.setVisibility(GONE);
        topBar.addView(mTitleTextView);
        addView(topBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mStartButton = new ImageView(context);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        addView(mStartButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        addView(mFullscreenButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mProgressListener = listener;
    }

    /** Called by GSYVideoOptionBuilder.build: the cover shown until the video starts. */
    public void setThumbImageView(View view) {
        mThumbContainer.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mThumbContainer.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Called by GSYVideoOptionBuilder.build: the video to play and its title. */
    public void setUp(String url, String title) {
        if (mStarted && url != null && !url.equals(mUrl)) {
            stop();
        }
        mUrl = url;
        mTitleTextView.setText(title);
    }

    private void togglePlay() {
        if (!mStarted) {
            if (mUrl == null) {
                return;
            }
            mStarted = true;
            mThumbContainer.setVisibility(GONE);
            mVideoView.setVideoPath(mUrl);
            mVideoView.start();
            mHandler.removeCallbacks(mProgressTask);
            mHandler.postDelayed(mProgressTask, PROGRESS_INTERVAL);
        } else if (mVideoView.isPlaying()) {
            mVideoView.pause();
        } else {
            mVideoView.start();
        }
        mStartButton.setImageResource(mVideoView.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mProgressTask);
        mVideoView.stopPlayback();
        mThumbContainer.setVisibility(VISIBLE);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
    }

    /** Called by GSYBaseActivityDetail.onPause. */
    public void onVideoPause() {
        mPausedByLifecycle = mVideoView.isPlaying();
        if (mPausedByLifecycle) {
            mVideoView.pause();
            mStartButton.setImageResource(android.R.drawable.ic_media_play);
        }
    }

    /** Called by GSYBaseActivityDetail.onResume. */
    public void onVideoResume() {
        if (mPausedByLifecycle) {
            mPausedByLifecycle = false;
            mVideoView.start();
            mStartButton.setImageResource(android.R.drawable.ic_media_pause);
        }
    }

    /** Called by GSYBaseActivityDetail.onDestroy. */
    public void release() {
        stop();
    }
}
