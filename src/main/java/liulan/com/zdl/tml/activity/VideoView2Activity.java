/*
 * Plays one video handed over through a static field and lets the user like, collect, share and
 * comment on it while it plays. startActivity stores the Video, onCreate builds the views and the
 * player, and initEvent loads the thumbnail bitmap, shows the starting counts and attaches the
 * click and progress listeners. Each action edits the shared Video in place and refreshes its
 * label through likeNum, collectNum or shareNum. Session values for plays, shares and the like
 * state are kept in fields. onDestroy writes them into the Video and passes it to
 * VideoShowBiz.updateVideo when a user id is stored.
 */
package liulan.com.zdl.tml.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.squareup.picasso.Picasso;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.Video;
import liulan.com.zdl.tml.biz.VideoShowBiz;
import liulan.com.zdl.tml.listener.BaseUiListener;
import liulan.com.zdl.tml.listener.TentListner;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;

public class VideoView2Activity extends GSYBaseActivityDetail<StandardGSYVideoPlayer> {

    private String TAG = "JPush";

    /**
     * Static so startActivity can set it before the activity exists; it holds the last video
     * opened and is shared by every instance.
     */
    private static Video mVideo;
    /**
     * Plays counted during this visit; written into the Video as its play value on destroy.
     */
    private int mPlayNumber = 0;
    private int mShareNumber = 0;
    /**
     * Starts as the video's like state and ends as 0 or 1 after any toggles; sent as the like
     * value on destroy.
     */
    private int mLikeNumber = 0;
    private boolean mIsCollect = false;
    /**
     * True when the next start of playback may be counted; cleared when a play is counted and set
     * again once progress reaches 99.
     */
    private boolean mIsFinish = true;
    private boolean mIsShow = false;
    private int mFlag;
    private LinearLayout mFunctionLayout;
    private LinearLayout mCommentLayout;
    private ImageView mIvCollect;
    private TextView mTvCollect;
    private ImageView mIvLike;
    private TextView mTvLike;
    private ImageView mIvShare;
    private TextView mTvShare;
    private StandardGSYVideoPlayer mDetailPlayer;
    private GSYVideoManager mGsyVideoManager;
    /**
     * Thumbnail used for sharing; stays null until the Glide load in initEvent finishes, so a
     * share tapped before then passes null.
     */
    private Bitmap mBitmap = null;

    private VideoShowBiz mVideoBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view2);
        // Restored after the process was killed, the video is gone and the screen closes.
        if (mVideo == null) {
            finish();
            return;
        }

        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

        // initView must run first, because initEvent reads the views, the player and mVideoBiz
        // that it assigns.
        initView();

        initEvent();
    }

    private void initEvent() {

        // 获取视频缩略图
        Glide.with(this)
                .load("https://www.video-app.example/" + mVideo.getPicurl())
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                        mBitmap = resource;

                    }
                });

        // 收藏关联的初始化与设置
        if (mVideo.getIsCollect() == 1) {
            mIsCollect = true;
            mIvCollect.setBackground(getResources().getDrawable(R.drawable.collect));
        } else {
            mIsCollect = false;
            mIvCollect.setBackground(getResources().getDrawable(R.drawable.uncollect));
        }
        collectNum();

        // 点赞关联的初始化与设置
        mFlag = mVideo.getIsLike();
        // mLikeNumber mirrors the current like state from the start, so leaving without tapping
        // sends the original value back unchanged.
        mLikeNumber = mFlag;
        if (mVideo.getIsLike() == 1) {
            mIvLike.setBackground(getResources().getDrawable(R.drawable.like));
        }
        likeNum();

        // 分享关联初始化与设置
        shareNum();

        // 点赞交互
        mIvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggling adjusts the local like count by one and flips the flag on the shared
                // Video; nothing is sent until onDestroy.
                if (mVideo.getIsLike() == 1) {
                    mIvLike.setBackground(getResources().getDrawable(R.drawable.unlike));
                    mVideo.setLikeNum(mVideo.getLikeNum() - 1);
                    mVideo.setIsLike(0);
                    if (mFlag == 1) {
                        mLikeNumber = 0;
                    } else {
                        mLikeNumber = 0;
                    }
                } else {
                    mIvLike.setBackground(getResources().getDrawable(R.drawable.like));
                    mVideo.setLikeNum(mVideo.getLikeNum() + 1);
                    mVideo.setIsLike(1);
                    if (mFlag == 1) {
                        mLikeNumber = 1;
                    } else {
                        mLikeNumber = 1;
                    }
                }
                likeNum();
            }
        });

        // 分享交互
        mIvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The share count is not raised here; onResume raises it only when mVideoBiz's
                // share flag reads 1.
                mVideoBiz.shareVideo(VideoView2Activity.this, mVideo.getTitle(),
                        mVideo.getUrl(), mBitmap, new BaseUiListener(VideoView2Activity.this, tentListner));

            }
        });

        // 评论回复交互
        mCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Comments open in their own screen, keyed by the video id.
                VideoCommentActivity.openActivity(VideoView2Activity.this, mVideo.getId());

            }
        });

        // 收藏交互
        mIvCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // As with likes, this only edits the local Video and its label; the changed
                // collect fields travel in the Video passed to updateVideo on destroy.
                if (mIsCollect == true) {
                    mIsCollect = false;
                    mIvCollect.setBackground(getResources().getDrawable(R.drawable.uncollect));
                    mVideo.setCollectNum(mVideo.getCollectNum() - 1);
                    mVideo.setIsCollect(0);
                } else {
                    mIsCollect = true;
                    mIvCollect.setBackground(getResources().getDrawable(R.drawable.collect));
                    mVideo.setCollectNum(mVideo.getCollectNum() + 1);
                    mVideo.setIsCollect(1);
                }
                collectNum();
            }
        });

        // 视频播放交互
        mDetailPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {

                // A play is counted once, when progress is under 10 and the previous play was
                // marked finished. Example: progress 3 counts and clears mIsFinish, later updates
                // below 10 do nothing, and progress 99 sets it again, so a replay from the start
                // counts a second time.
                if (progress < 10 && mIsFinish) {
                    mPlayNumber++;
                    mIsFinish = false;
                    mVideo.setPlayNum(mVideo.getPlayNum() + 1);
                }
                if (progress >= 99 && !mIsFinish) {
                    mIsFinish = true;
                }

            }
        });
    }

    // 点赞数字关联
    private void likeNum() {

        // Numbers below 10000 show as they are. From 10000 up to below 100000000 they are divided
        // by 10000 and get the 万 suffix, so 12345 becomes 1.2345万. Larger values are divided by
        // 100000000 and get 亿. The double prints with Java's default formatting, without rounding.
        int likeNum = mVideo.getLikeNum();

        if (likeNum < 10000) {

            mTvLike.setText(likeNum + "");

        } else if (likeNum >= 10000 && likeNum < 100000000) {

            double num = likeNum * 1.0 / (1.0 * 10000);

            mTvLike.setText(num + "万");

        } else if (likeNum >= 100000000) {

            double num = likeNum * 1.0 / (1.0 * 100000000);

            mTvLike.setText(num + "亿");
        }

    }

    // 收藏数字关联
    private void collectNum() {

        // Same three ranges as likeNum, applied to the collect count: 25000 shows as 2.5万.
        int collectNum = mVideo.getCollectNum();

        if (collectNum < 10000) {

            mTvCollect.setText(collectNum + "");

        } else if (collectNum >= 10000 && collectNum < 100000000) {

            double num = collectNum * 1.0 / (1.0 * 10000);

            mTvCollect.setText(num + "万");
        } else if (collectNum >= 100000000) {

            double num = collectNum * 1.0 / (1.0 * 100000000);

            mTvCollect.setText(num + "亿");
        }
    }

    // 分享数字关联
    private void shareNum() {

        // Same formatting for shares: 9999 stays 9999, and 10000 shows as 1.0万.
        int shareNum = mVideo.getShareNum();

        if (shareNum < 10000) {

            mTvShare.setText(shareNum + "");

        } else if (shareNum >= 10000 && shareNum < 100000000) {

            double num = shareNum * 1.0 / (1.0 * 10000);

            mTvShare.setText(num + "万");

        } else if (shareNum >= 100000000) {

            double num = shareNum * 1.0 / (1.0 * 100000000);

            mTvShare.setText(num + "亿");

        }

    }

    private void initView() {

        mVideoBiz = new VideoShowBiz();

        mFunctionLayout = ((LinearLayout) findViewById(R.id.function_layout));
        // The comment click target is the layout with id collect_layout; the collect icon has its
        // own listener.
        mCommentLayout = ((LinearLayout) findViewById(R.id.collect_layout));
        mIvCollect = ((ImageView) findViewById(R.id.iv_collect));
        mTvCollect = ((TextView) findViewById(R.id.tv_collectNum));
        mIvLike = ((ImageView) findViewById(R.id.iv_like));
        mTvLike = ((TextView) findViewById(R.id.tv_likeNum));
        mIvShare = ((ImageView) findViewById(R.id.iv_share));
        mTvShare = ((TextView) findViewById(R.id.tv_shareNum));
        mDetailPlayer = (StandardGSYVideoPlayer) findViewById(R.id.detail_player);

        // The title and back button are made visible on the player. Back closes the screen in
        // portrait, but in landscape it only forces portrait.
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

        mGsyVideoManager = GSYVideoManager.instance();

        // 加载视频
        initVideoBuilderMode();
    }

    @Override
    public StandardGSYVideoPlayer getGSYVideoPlayer() {
        return mDetailPlayer;
    }

    @Override
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {

        // Picasso fills the thumbnail view asynchronously; the builder receives the view right
        // away.
        ImageView imageView = new ImageView(this);
        Picasso.with(this).load("https://www.video-app.example/" + mVideo.getPicurl()).into(imageView);

        // Caching while playing is on, automatic rotation is off, and touch seeking uses a seek
        // ratio of 1.
        return new GSYVideoOptionBuilder()
                .setThumbImageView(imageView)
                .setUrl(mVideo.getUrl())
                .setCacheWithPlay(true)
                .setVideoTitle(mVideo.getTitle())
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

    // 全面屏管理
    private void fullScreen(Activity enable) {
        // API 21 and up hide the status bar and draw it transparent. API 19 and 20 fall back to
        // the translucent status flag, and older versions keep the default window.
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                View decorView = enable.getWindow().getDecorView();
                int option = View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(option);
                enable.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                enable.getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = enable.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The like, collect and share row is hidden in landscape so the player fills the screen,
        // and shown again in portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById(R.id.function_layout).setVisibility(View.GONE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            findViewById(R.id.function_layout).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 每次进入都设置为全面屏
        fullScreen(this);

        // Counts a share only when the flag reads 1, then clears the flag so a later resume
        // without a new share does not count again.
        if (mVideoBiz.mshareVideo == 1) {
            mShareNumber++;
            mVideo.setShareNum(mVideo.getShareNum() + 1);
            shareNum();
        }
        mVideoBiz.mshareVideo = 0;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed at once in onCreate: there are no counts to send.
        if (mVideo == null) {
            return;
        }

        // A stored UID of "0", which is also the default, means no user; the Video is still filled
        // in, but nothing is sent.
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");

        // Session values are copied into the shared Video right before the update, so the request
        // carries the like state and this visit's play and share counts.
        mVideo.setIsLike(mLikeNumber);
        mVideo.setIsPlay(mPlayNumber);
        mVideo.setIsShare(mShareNumber);
        mVideo.setUid(Long.parseLong(uid));

        if (uid.equals("0")) {
            T.showToast("请进行登录，否则数据无法更新！");
        } else {
            mVideoBiz.updateVideo(mVideo, new CommonCallback1<String>() {
                @Override
                public void onError(Exception e) {
                    Log.i(TAG, "onError: 视频更新数据失败：" + e.toString());
                }

                @Override
                public void onSuccess(String result) {
                    Log.i(TAG, "onSuccess: 视频更新数据成功：" + result);
                }
            });
        }
    }

    /**
     * The Video goes in the static field, not the intent, so it must be set here before the
     * activity starts.
     */
    public static void startActivity(Context context, Video video) {
        mVideo = video;
        Intent intent = new Intent(context, VideoView2Activity.class);
        context.startActivity(intent);
    }

    /**
     * Passed to BaseUiListener for shares; each callback here only logs an empty message.
     */
    TentListner tentListner = new TentListner() {
        @Override
        public void loginsuccess(String uid, String code) {
            Log.e("tag","");
        }

        @Override
        public void loginonError() {
            Log.e("tag","");
        }

        @Override
        public void loginonCancel() {
            Log.e("tag","");
        }

        @Override
        public void onError() {
            Log.e("tag","");
        }

        @Override
        public void onCancel() {
            Log.e("tag","");
        }
    };
}
