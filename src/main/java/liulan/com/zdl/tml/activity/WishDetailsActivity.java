/*
 * Shows one wish's fundraising details and lets the viewer share it, fund it, comment on it, and
 * like or dislike it or its comments. The wish id comes from the launching intent. getData fetches
 * the WishHelp through WishBiz and showData binds it to the views; onResume runs that load at once
 * the first time and after a 500 ms delay later. Click handlers all read the shared mWishHelp:
 * like and dislike change it locally before telling the server, while sending a comment or liking
 * a comment triggers a full reload instead. A global layout listener treats a large shrink of the
 * visible window as the soft keyboard and slides the comment input bar above it, and an EventBus
 * subscription lets other screens push a new reward list.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.ViewPagerAdapter2;
import liulan.com.zdl.tml.bean.User;
import liulan.com.zdl.tml.bean.WishHelp;
import liulan.com.zdl.tml.bean.WishHelpComment;
import liulan.com.zdl.tml.bean.WishRequite;
import liulan.com.zdl.tml.biz.RemindBiz;
import liulan.com.zdl.tml.biz.WishBiz;
import liulan.com.zdl.tml.dialogfragment.EndWishDialogFragment;
import liulan.com.zdl.tml.listener.BaseUiListener;
import liulan.com.zdl.tml.listener.TentListner;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.DeviceUtil;
import liulan.com.zdl.tml.util.ImagPagerUtil;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.StatusBarUtil;
import liulan.com.zdl.tml.util.StepUtils;
import liulan.com.zdl.tml.util.T;
import liulan.com.zdl.tml.view.CircleTransform;
import liulan.com.zdl.tml.view.RoundProgress;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with EventBus in initView and unregistered in onDestroy. When the wish's owner uid
 * equals the saved login uid, the viewer sees mBottomMenu2 in place of mBottomMenu.
 */
public class WishDetailsActivity extends AppCompatActivity {

    private RelativeLayout mParentLayout;
    private View mStatusColor;
    private ImageView mIvBack;
    private ImageView mIvShare;
    private ImageView mIvPhoto;
    private LinearLayout mViewPagerLayout;
    private ViewPager mViewPager;
    /**
     * Page indicator for the picture pager; only the six dot views below exist, so pictures past
     * the sixth get no dot.
     */
    private LinearLayout mDotLayout;
    private TextView mTvDot1;
    private TextView mTvDot2;
    private TextView mTvDot3;
    private TextView mTvDot4;
    private TextView mTvDot5;
    private TextView mTvDot6;
    /**
     * Play overlay for a video wish; it is made visible only after the cover image has loaded.
     */
    private ImageView mIvPlay;
    private RelativeLayout mTipLayout;
    private ScrollView mScrollView;
    private TextView mTvTitle;
    private ImageView mIvPortrait;
    private TextView mTvName;
    private LinearLayout mDescribeLayout;
    private TextView mTvDescribe;
    private LinearLayout mRequiteLayout;
    private TextView mTvRequiteNum;
    private LinearLayout mShowRoom;
    private TextView mTvShowNum;
    private RoundProgress mRoundProgress;
    private TextView mTvHadMoney;
    private TextView mTvNeedMoney;
    private TextView mTvSurplusDay;
    private LinearLayout mPersonLayout;
    private TextView mTvPersonNum;
    private LinearLayout mCommentLayout;
    private ImageView mIvComment;
    private TextView mTvCommentNum;
    private ImageView mIvLike;
    private TextView mTvLikeNum;
    private ImageView mIvDislike;
    private TextView mTvDislikeNum;
    private TextView mTvHelpMoney;
    /**
     * Comment input bar; mLayoutChangeListener shows it and lifts it above the keyboard, and hides
     * it again when the keyboard goes away.
     */
    private LinearLayout mInputLayout;
    private EditText mEtCommentInput;
    private TextView mTvCommnetSend;
    /**
     * End-of-list footer built in initView; showComment keeps it as the last child of
     * mCommentLayout.
     */
    private TextView mFootView;
    private TextView mTvVerificationNum;
    private LinearLayout mBottomMenu;
    private LinearLayout mBottomMenu2;
    private TextView mTvVerification;
    private TextView mTvEndWish;
    private View mRequiteLine;

    /**
     * Absolute picture URLs parsed from the wish's comma-separated photo field; the pager, the
     * single-photo viewer and PagerOnClick all read this list.
     */
    private ArrayList<String> mPicUrl;
    /**
     * Filled from the intent extra wishId in getData; -1 means no id, which blocks loading,
     * commenting, reporting likes and ending the wish.
     */
    private long mWishId = -1;
    /**
     * Latest wish returned by the server; null until the first successful getData, so every
     * handler checks it first. Like and dislike clicks edit it in place.
     */
    private WishHelp mWishHelp = null;
    private WishBiz mWishBiz;
    /**
     * mSdf parses end dates as yyyy-MM-dd, which yields local midnight of that day; mSdf2 stamps
     * new comments to the second.
     */
    private SimpleDateFormat mSdf;
    private SimpleDateFormat mSdf2;
    private String TAG = "JPush";
    private ViewPagerAdapter2 mPagerAdapter;
    /**
     * ImageViews built by showViewPager, one per entry of mPicUrl, in the same order.
     */
    private ArrayList<ImageView> mPicList;
    private int mRootViewVisibleHeight = 0;  //记录根视图的显示高度
    /**
     * Screen size in pixels, set in initView; mHeight sets the keyboard threshold in
     * mLayoutChangeListener and mWidth is the target width of transformation.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Main-thread handler for the delayed reloads; onDestroy clears all of its pending callbacks.
     */
    private Handler mHandler = new Handler();
    /**
     * Set after a comment is sent so that the next global layout of mScrollView scrolls to the
     * bottom; the scroll view's listener clears it after one use.
     */
    private boolean mIsScroll = false;
    /**
     * Thumbnail passed to shareWish; Glide fills it from the header image, so it is still null if
     * the user shares before that load finishes.
     */
    private Bitmap mBitmap = null;
    /**
     * Raw header source last shown, stored before the server prefix is added; showData compares
     * the new raw value with it and skips reloading header images when the same source comes back.
     */
    private String mHeadPhotoUrl = "";
    /**
     * The current user's name and avatar, fetched in initEvent and copied into each new comment;
     * both stay null until that request succeeds.
     */
    private String mMyNickname;
    private String mMyPortrait;
    /**
     * Picasso transformation that scales a bitmap to the screen width while keeping its aspect
     * ratio.
     */
    private Transformation transformation = new Transformation() {
        @Override
        public Bitmap transform(Bitmap source) {
            Bitmap result = source;
            if (source.getHeight() > 0) {
                // Example: a 1000x500 source on a 1080 px wide screen gives ratio 2.0 and a
                // 1080x540 result.
                double ratio = source.getWidth() * 1.0 / source.getHeight();
                int desiredHeight = (int) (mWidth * 1.0 / ratio);
                result = Bitmap.createScaledBitmap(source, mWidth, desiredHeight, false);
                // createScaledBitmap can hand back the source itself, so the source is recycled
                // only when a new bitmap was made; Picasso expects a replaced source to be
                // recycled by the transformation.
                if (result != source) {
                    source.recycle();
                }
            }
            return result;
        }

        @Override
        public String key() {
            return "transformation" + " desiredHeight";
        }
    };

    /**
     * initView must run before initEvent because the listeners attach to the views it binds. No
     * data is requested here; the first load happens in onResume, which follows onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_details);
        StatusBarUtil.fullScreen(this);
        initView();
        initEvent();
    }

    /**
     * Wires every listener. The uid read here from preferences ("0" when absent) is captured by
     * the closures below, so they use the value from when the screen was created.
     */
    private void initEvent() {
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        final RemindBiz remindBiz = new RemindBiz();
        // Loads the current user's profile only for the name and avatar attached to new comments;
        // a failure is ignored and leaves both null.
        remindBiz.userData(Long.parseLong(uid), new CommonCallback1<User>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onSuccess(User response) {
                if (response != null) {
                    mMyPortrait = response.getAvatar();
                    mMyNickname = response.getName();
                }
            }
        });
        // Consumes mIsScroll: after a comment send sets it, the next layout pass of the scroll
        // view triggers a single scroll to the bottom, where the comment list ends.
        mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mIsScroll) {
                    // Posting defers the scroll until the current layout pass finishes, so
                    // fullScroll works with the new content height.
                    mScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            mScrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                    mIsScroll = false;
                }
            }
        });
        // Keyboard detection; the same listener object is removed again in onDestroy.
        mParentLayout.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);
        // The dots' startup layout params: freshIndex applies params, taken from the first dot, to
        // the selected dot and params2, taken from the second, to all the others. The XML sizes of
        // these two dots therefore define the selected and unselected looks.
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTvDot1.getLayoutParams();
        final LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) mTvDot2.getLayoutParams();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The pager reports raw positions; freshIndex reduces them modulo the picture
                // count.
                freshIndex(position, params, params2);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mIvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing needs loaded data. A null title becomes empty, and a description longer
                // than 20 characters is cut, so a 25-character text becomes its first 20
                // characters followed by six dots. mBitmap may still be null at this point.
                if (mWishHelp != null) {
                    String title = mWishHelp.getTitle();
                    String describe = mWishHelp.getDescribe();
                    if (title == null) {
                        title = "";
                    }
                    if (describe != null && describe.length() > 20) {
                        describe = describe.substring(0, 20) + "......";
                    }
                    String shareurl = mWishHelp.getShareurl();
                    mWishBiz.shareWish(WishDetailsActivity.this, title, describe, shareurl, mBitmap, new BaseUiListener(WishDetailsActivity.this, tentListner));
                }
            }
        });
        mTipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WishDetailsActivity.this, MoneyHelpActivity.class);
                startActivity(intent);
            }
        });
        // Opens the owner's own wish page, passing the owner uid as a string extra, and closes
        // this screen.
        mIvPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWishHelp != null) {
                    Long startUid = mWishHelp.getUid();
                    Intent intent = new Intent(WishDetailsActivity.this, WishMyActivity.class);
                    intent.putExtra("uid", startUid.toString());
                    startActivity(intent);
                    finish();
                }
            }
        });
        // Opens the full description screen, passing the wish id and the owner uid as long extras.
        mDescribeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWishHelp != null) {
                    Long startUid = mWishHelp.getUid();
                    Intent intent = new Intent(WishDetailsActivity.this, WishDetailsShowActivity.class);
                    intent.putExtra("wishId", mWishId);
                    intent.putExtra("startUid", startUid.longValue());
                    startActivity(intent);
                }
            }
        });
        mRequiteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWishHelp != null) {
                    Intent intent = new Intent(WishDetailsActivity.this, WishRequiteShowActivity.class);
                    intent.putExtra("wishId", mWishId);
                    startActivity(intent);
                }
            }
        });
        mShowRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The show room opens when it has content, or when the viewer owns the wish even
                // if the room is empty; anyone else gets a toast saying the room is empty.
                if (mWishHelp != null) {
                    int roomnum = mWishHelp.getRoomnum();
                    Long startUid = mWishHelp.getUid();

                    if (roomnum > 0) {
                        Intent intent = new Intent(WishDetailsActivity.this, WishShowRoomActivity.class);
                        intent.putExtra("wishId", mWishId);
                        intent.putExtra("startUid", startUid.longValue());
                        startActivity(intent);
                    } else if (startUid.toString().equals(uid)) {
                        Intent intent = new Intent(WishDetailsActivity.this, WishShowRoomActivity.class);
                        intent.putExtra("wishId", mWishId);
                        intent.putExtra("startUid", startUid.longValue());
                        startActivity(intent);
                    } else {
                        T.showToast("展播间无内容");
                    }
                }
            }
        });
        mPersonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list of funders opens only when at least one person has funded; otherwise a
                // toast says nobody has yet.
                if (mWishHelp != null) {
                    int helpedperson = mWishHelp.getHelpedperson();
                    if (helpedperson > 0) {
                        Long startUid = mWishHelp.getUid();
                        Intent intent = new Intent(WishDetailsActivity.this, WishHelpPersonActivity.class);
                        intent.putExtra("wishId", mWishId);
                        intent.putExtra("startUid", startUid.longValue());
                        startActivity(intent);
                    } else {
                        T.showToast("暂时还没有人资助哟");
                    }
                }
            }
        });
        mIvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input is made focusable before requestFocus, since focus cannot land on a
                // view that refuses it. Showing the keyboard then shrinks the window, and
                // mLayoutChangeListener answers by revealing the input bar.
                mEtCommentInput.setFocusable(true);
                mEtCommentInput.setFocusableInTouchMode(true);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    mEtCommentInput.requestFocus();
                    imm.showSoftInput(mEtCommentInput, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
        mEtCommentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button label becomes cancel when the trimmed text is empty; the click
                // handler below closes the input in either case.
                if (editable.toString().trim().length() > 0) {
                    mTvCommnetSend.setText("发送");
                } else {
                    mTvCommnetSend.setText("取消");
                }
            }
        });
        mTvCommnetSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only non-blank text with a known wish id is posted. In every case the field is
                // then cleared and the keyboard hidden, and hiding the keyboard also hides the
                // input bar through mLayoutChangeListener.
                String content = mEtCommentInput.getText().toString().trim();
                if (content.length() > 0) {
                    if (mWishId != -1) {
                        // The comment carries the cached name and avatar and a yyyy-MM-dd HH:mm:ss
                        // timestamp from the device clock.
                        WishHelpComment wishComment = new WishHelpComment();
                        wishComment.setWishhelpid(mWishId);
                        wishComment.setUid(Long.parseLong(uid));
                        wishComment.setPortrait(mMyPortrait);
                        wishComment.setName(mMyNickname);
                        wishComment.setTime(mSdf2.format(new Date()));
                        wishComment.setComment(content);
                        mWishBiz.commentWish(uid, wishComment, new CommonCallback1<String>() {
                            @Override
                            public void onError(Exception e) {
                                Log.i(TAG, "onError: 心愿评论失败：" + e.toString());
                            }

                            @Override
                            public void onSuccess(String response) {
                                Log.i(TAG, "onSuccess: 心愿评论成功：" + response);
                                // After 500 ms the wish is fetched again so the new comment
                                // appears, and mIsScroll is set so a following layout scrolls to
                                // the bottom.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getData();
                                        mIsScroll = true;
                                    }
                                }, 500);
                            }
                        });
                    }
                }
                mEtCommentInput.setText(null);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEtCommentInput.getWindowToken(), 0);
                }
            }
        });
        mIvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Likes and dislikes exclude each other and are refused once judgeEnd reports the
                // wish as ended. The change lands in mWishHelp and the views before the server
                // call. The flag toggles between 1 and -1 rather than back to 0, and showData
                // treats anything but 1 as not liked. Example: islike 1 with likenum 7 becomes
                // islike -1 with likenum 6, and -1 is then sent.
                if (mWishHelp != null) {
                    boolean isEnd = judgeEnd(mWishHelp);
                    if (isEnd) {
                        T.showToast("筹款已结束");
                    } else {
                        int islike = mWishHelp.getIslike();
                        int isdislike = mWishHelp.getIsdislike();
                        if (isdislike == 1) {
                            T.showToast("您已踩，不能点赞哦");
                        } else {
                            if (islike == 1) {
                                mIvLike.setImageResource(R.mipmap.zan1);
                                mWishHelp.setIslike(-1);
                                mWishHelp.setLikenum(mWishHelp.getLikenum() - 1);
                            } else {
                                mIvLike.setImageResource(R.mipmap.zan2);
                                mWishHelp.setIslike(1);
                                mWishHelp.setLikenum(mWishHelp.getLikenum() + 1);
                            }
                            mTvLikeNum.setText(mWishHelp.getLikenum() + "");
                            uploadLikeData();
                        }
                    }
                }
            }
        });
        mIvDislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the like handler for dislikes, with the same end check, the same
                // ordering and the same 1/-1 toggle.
                if (mWishHelp != null) {
                    boolean isEnd = judgeEnd(mWishHelp);
                    if (isEnd) {
                        T.showToast("筹款已结束");
                    } else {
                        int islike = mWishHelp.getIslike();
                        int isdislike = mWishHelp.getIsdislike();
                        if (islike == 1) {
                            T.showToast("您已点赞，不能踩哦");
                        } else {
                            if (isdislike == 1) {
                                mIvDislike.setImageResource(R.mipmap.cai1);
                                mWishHelp.setIsdislike(-1);
                                mWishHelp.setDislikenum(mWishHelp.getDislikenum() - 1);
                            } else {
                                mIvDislike.setImageResource(R.mipmap.cai2);
                                mWishHelp.setIsdislike(1);
                                mWishHelp.setDislikenum(mWishHelp.getDislikenum() + 1);
                            }
                            mTvDislikeNum.setText(mWishHelp.getDislikenum() + "");
                            uploadDislikeData();
                        }
                    }
                }
            }
        });
        mTvHelpMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWishHelp != null) {
                    // Funding is refused when the wish is flagged as ended or its end date is not
                    // after today; otherwise the support web page for this wish id opens in
                    // DWebViewActivity.
                    int endwish = mWishHelp.getEndwish();
                    if (endwish == 1) {
                        T.showToast("筹款已结束");
                    } else {
                        if (mWishId != -1) {
                            String enddate = mWishHelp.getEnddate();
                            if (enddate != null) {
                                try {
                                    Date endDate = mSdf.parse(enddate);
                                    Date nowDate = new Date();
                                    // Clearing hours, minutes and seconds leaves today's local
                                    // midnight plus the current milliseconds, because Date has no
                                    // setter for milliseconds.
                                    nowDate.setHours(0);
                                    nowDate.setMinutes(0);
                                    nowDate.setSeconds(0);

                                    // Integer division truncates toward zero. With 500 leftover
                                    // milliseconds, an end date of today gives -500 ms, which is
                                    // 0; two days ahead gives 172,799,500 ms, which is 1;
                                    // yesterday gives -86,400,500 ms, which is -1. Only the sign
                                    // matters for the check below.
                                    int days = (int) ((endDate.getTime() - nowDate.getTime()) / (1000 * 60 * 60 * 24));
                                    if (days == 0) {
                                        // an end date of tomorrow gives just under one day (the milliseconds stay): above 0.85 counts as one
                                        double temp = (endDate.getTime() - nowDate.getTime()) * 1.0 / (1000 * 60 * 60 * 24);
                                        if (temp > 0.85 && temp <= 1) {
                                            days = 1;
                                        }
                                    }
                                    // days is positive when the end date lies after today, so the
                                    // end date itself already counts as ended.
                                    if (days > 0) {
                                        String url = "https://www.wish.example/Tmall/wish/support?id=" + mWishId;
                                        DWebViewActivity.start(WishDetailsActivity.this, url, R.color.wish_red, true);
                                    } else {
                                        T.showToast("筹款已结束");
                                    }

                                } catch (ParseException e) {
                                    // A malformed end date is only logged, so the click has no
                                    // visible effect.
                                    e.printStackTrace();
                                    Log.i(TAG, "getView: 星语心愿详情页数据日期转化异常：" + e.toString());
                                }
                            }
                        }
                    }
                }
            }
        });
        // Opens the list of friends who verified the wish, or shows a toast when there are none.
        mTvVerificationNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWishHelp == null) {
                    return;
                }
                if (mWishHelp.getVerificationnum() == 0) {
                    T.showToast("暂时没有证实的好友");
                } else {
                    Intent intent = new Intent(WishDetailsActivity.this, WishVerificationActivity.class);
                    intent.putExtra("wishId", mWishId);
                    startActivity(intent);
                }
            }
        });
        // Same share flow as the share icon, with the same title and description trimming, but the
        // link sent is the wish's verification URL.
        mTvVerification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWishHelp != null) {
                    String title = mWishHelp.getTitle();
                    String describe = mWishHelp.getDescribe();
                    if (title == null) {
                        title = "";
                    }
                    if (describe != null && describe.length() > 20) {
                        describe = describe.substring(0, 20) + "......";
                    }
                    String verificationUrl = mWishHelp.getVerificationurl();
                    mWishBiz.shareWish(WishDetailsActivity.this, title, describe, verificationUrl, mBitmap, new BaseUiListener(WishDetailsActivity.this, tentListner));
                }
            }
        });
        // Ending a wish uses the same date test as funding; the confirmation dialog appears only
        // while the wish is still open.
        mTvEndWish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWishHelp != null) {
                    if (mWishHelp.getEndwish() == 1) {
                        T.showToast("筹款已结束");
                    } else {
                        String enddate = mWishHelp.getEnddate();
                        if (enddate != null) {
                            try {
                                Date endDate = mSdf.parse(enddate);
                                Date nowDate = new Date();
                                nowDate.setHours(0);
                                nowDate.setMinutes(0);
                                nowDate.setSeconds(0);

                                // Same day arithmetic and tomorrow adjustment as the fund button,
                                // so an end date of today already counts as ended.
                                int days = (int) ((endDate.getTime() - nowDate.getTime()) / (1000 * 60 * 60 * 24));
                                if (days == 0) {
                                    double temp = (endDate.getTime() - nowDate.getTime()) * 1.0 / (1000 * 60 * 60 * 24);
                                    if (temp > 0.85 && temp <= 1) {
                                        days = 1;
                                    }
                                }
                                if (days > 0) {
                                    openEndWish();
                                } else {
                                    T.showToast("筹款已结束");
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                                Log.i(TAG, "getView: 星语心愿详情页数据日期转化异常：" + e.toString());
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Binds views and builds the objects the rest of the class reads: the footer row, WishBiz,
     * both date formats, the picture lists and the screen size. It also registers with EventBus,
     * so freshRequite can be delivered from this point on.
     */
    private void initView() {
        mParentLayout = findViewById(R.id.parent_layout);
        mStatusColor = findViewById(R.id.statusColor);
        mIvBack = findViewById(R.id.iv_back);
        mIvShare = findViewById(R.id.iv_share);
        mIvPhoto = (ImageView) findViewById(R.id.iv_photo);
        mViewPagerLayout = (LinearLayout) findViewById(R.id.viewpager_layout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mDotLayout = (LinearLayout) findViewById(R.id.dot_layout);
        mTvDot1 = (TextView) findViewById(R.id.tv_dot1);
        mTvDot2 = (TextView) findViewById(R.id.tv_dot2);
        mTvDot3 = (TextView) findViewById(R.id.tv_dot3);
        mTvDot4 = (TextView) findViewById(R.id.tv_dot4);
        mTvDot5 = (TextView) findViewById(R.id.tv_dot5);
        mTvDot6 = (TextView) findViewById(R.id.tv_dot6);
        mIvPlay = (ImageView) findViewById(R.id.iv_play);
        mTipLayout = findViewById(R.id.wishHelp_layout);
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvPortrait = findViewById(R.id.iv_portrait);
        mTvName = findViewById(R.id.tv_name);
        mDescribeLayout = (LinearLayout) findViewById(R.id.content_layout);
        mTvDescribe = (TextView) findViewById(R.id.tv_content);
        mRequiteLayout = (LinearLayout) findViewById(R.id.requite_layout);
        mTvRequiteNum = (TextView) findViewById(R.id.tv_requiteNum);
        mRequiteLine = findViewById(R.id.requite_line);
        mShowRoom = (LinearLayout) findViewById(R.id.showRoom_layout);
        mTvShowNum = (TextView) findViewById(R.id.tv_roomNum);
        mRoundProgress = (RoundProgress) findViewById(R.id.roundProgress);
        mTvHadMoney = (TextView) findViewById(R.id.tv_hadMondy);
        mTvNeedMoney = (TextView) findViewById(R.id.tv_needMoney);
        mTvSurplusDay = (TextView) findViewById(R.id.tv_surplusDay);
        mPersonLayout = findViewById(R.id.personNum_layout);
        mTvPersonNum = findViewById(R.id.tv_personNum);
        mCommentLayout = (LinearLayout) findViewById(R.id.comment_layout);
        mIvComment = (ImageView) findViewById(R.id.iv_comment);
        mTvCommentNum = (TextView) findViewById(R.id.tv_commentNum);
        mIvLike = (ImageView) findViewById(R.id.iv_like);
        mTvLikeNum = (TextView) findViewById(R.id.tv_likeNum);
        mIvDislike = (ImageView) findViewById(R.id.iv_dislike);
        mTvDislikeNum = (TextView) findViewById(R.id.tv_dislikeNum);
        mTvHelpMoney = (TextView) findViewById(R.id.tv_helpMoney);
        mInputLayout = (LinearLayout) findViewById(R.id.input_layout);
        mEtCommentInput = (EditText) findViewById(R.id.et_input);
        mTvCommnetSend = (TextView) findViewById(R.id.tv_send);
        mTvVerificationNum = (TextView) findViewById(R.id.tv_verificationNum);
        mBottomMenu = (LinearLayout) findViewById(R.id.bottomMenu_layout);
        mBottomMenu2 = (LinearLayout) findViewById(R.id.bottomMenu2_layout);
        mTvVerification = (TextView) findViewById(R.id.tv_verification);
        mTvEndWish = (TextView) findViewById(R.id.tv_endWish);
        // The footer is styled in code: centred grey text on a light background, with 18 dp
        // padding above and 15 dp below.
        mFootView = new TextView(this);
        mWishBiz = new WishBiz();
        // Both formats use the device's default time zone, as new Date() does, so the day
        // arithmetic compares local midnights.
        mSdf = new SimpleDateFormat("yyyy-MM-dd");
        mSdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mPicUrl = new ArrayList<>();
        mPicList = new ArrayList<>();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mFootView.setLayoutParams(params);
        mFootView.setGravity(Gravity.CENTER_HORIZONTAL);
        mFootView.setPadding(0, DeviceUtil.Dp2Px(this, 18), 0, DeviceUtil.Dp2Px(this, 15));
        mFootView.setBackgroundColor(Color.parseColor("#f3f3f3"));
        mFootView.setTextColor(Color.parseColor("#949494"));
        mFootView.setTextSize(15);
        mFootView.setText("到底了哦~");
        // Full display size in pixels from the default display's metrics.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;
        // The spacer view is sized to the status bar height reported by StepUtils and spans the
        // full width.
        int statusBarHeight = StepUtils.getStatusBarHeight(this);
        RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        mStatusColor.setLayoutParams(param2);

        // Sets up the image loader before the first load can need it.
        initImageLoader();
        EventBus.getDefault().register(this);
    }

    /**
     * Binds mWishHelp to the screen. It runs after every successful getData, so each step has to
     * cope with running again for the same wish: the comment rows are rebuilt from scratch, and
     * header images are reloaded only when their source changed.
     */
    private void showData() {
        if (mWishHelp != null) {
            String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
            Long startUid = mWishHelp.getUid();
            // The owner of the wish sees the second bottom menu.
            if (startUid.toString().equals(uid)) {
                mBottomMenu.setVisibility(View.GONE);
                mBottomMenu2.setVisibility(View.VISIBLE);
            }

            // The header is reloaded only when its raw source differs from mHeadPhotoUrl, so
            // repeated refreshes of the same wish keep the pager and its page position.
            boolean isRefresh = true;
            int pictype = mWishHelp.getPictype();
            String photo = mWishHelp.getPhoto();
            String videopic = mWishHelp.getVideopic();
            String videourl = mWishHelp.getVideourl();
            // pictype 1 is handled as a video wish, shown as one cover image with a play button;
            // any other value is handled as a comma-separated photo list.
            if (pictype == 1) {
                if (mHeadPhotoUrl.equals(videopic)) {
                    isRefresh = false;
                }
            } else {
                if (mHeadPhotoUrl.equals(photo)) {
                    isRefresh = false;
                }
            }
            if (isRefresh) {
                if (pictype == 1) {
                    mHeadPhotoUrl = videopic;
                    mViewPagerLayout.setVisibility(View.GONE);
                    mDotLayout.setVisibility(View.GONE);
                    mIvPhoto.setVisibility(View.VISIBLE);
                    // Relative paths get the server base prepended; only an exact "http" or "HTTP"
                    // prefix counts as already absolute.
                    if (!videourl.startsWith("http") && !videourl.startsWith("HTTP")) {
                        videourl = "https://www.wish.example" + videourl;
                    }
                    if (!videopic.startsWith("http") && !videopic.startsWith("HTTP")) {
                        videopic = "https://www.wish.example" + videopic;
                    }
                    // Final copies of the prefixed URLs for use inside the play button's click
                    // listener.
                    final String finalVideopic = videopic;
                    final String finalVideourl = videourl;
                    Picasso.with(this).load(videopic).into(mIvPhoto, new Callback() {
                        @Override
                        public void onSuccess() {
                            mIvPlay.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {

                        }
                    });

                    mIvPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            VideoView3Activity.startActivity(WishDetailsActivity.this, finalVideourl, finalVideopic, false);
                        }
                    });

                    // The cover image is also fetched as a bitmap to serve as the share thumbnail.
                    Glide.with(this).load(videopic).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            mBitmap = bitmap;
                        }
                    });
                } else {
                    mHeadPhotoUrl = photo;
                    if (photo != null) {
                        // A trailing comma ensures the last entry is emitted, since an entry is
                        // cut off only when a comma is reached. Example: "/a.jpg,/b.jpg" becomes
                        // "/a.jpg,/b.jpg," and yields two entries, each given the server prefix.
                        if (!photo.endsWith(",")) {
                            photo = photo + ",";
                        }
                        // Cleared first so a changed photo list replaces the old entries instead
                        // of adding to them.
                        mPicUrl.clear();
                        int start = 0;
                        for (int i = 0; i < photo.length(); i++) {
                            if (photo.charAt(i) == ',' && start < photo.length()) {
                                String temp = photo.substring(start, i);
                                if (!temp.startsWith("http") && !temp.startsWith("HTTP")) {
                                    temp = "https://www.wish.example" + temp;
                                    mPicUrl.add(temp);
                                } else {
                                    mPicUrl.add(temp);
                                }
                                start = i + 1;
                            }
                        }

                        if (mPicUrl.size() > 0) {
                            mIvPlay.setVisibility(View.GONE);
                            // Two or more pictures use the pager with dots; a single picture is
                            // shown as a plain image that opens the viewer at index 0.
                            if (mPicUrl.size() > 1) {
                                mViewPagerLayout.setVisibility(View.VISIBLE);
                                mDotLayout.setVisibility(View.VISIBLE);
                                mIvPhoto.setVisibility(View.GONE);
                                showViewPager();
                            } else {
                                mViewPagerLayout.setVisibility(View.GONE);
                                mDotLayout.setVisibility(View.GONE);
                                mIvPhoto.setVisibility(View.VISIBLE);
                                Picasso.with(this).load(mPicUrl.get(0)).into(mIvPhoto);
                                mIvPhoto.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ImagPagerUtil imagPagerUtil = new ImagPagerUtil(WishDetailsActivity.this, mPicUrl);
                                        imagPagerUtil.setPicPosition(0);
                                        imagPagerUtil.show();
                                    }
                                });
                            }

                            // The first picture doubles as the share thumbnail.
                            Glide.with(this).load(mPicUrl.get(0)).asBitmap().into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                    mBitmap = bitmap;
                                }
                            });
                        }

                    }
                }
            }

            String title = mWishHelp.getTitle();
            if (title != null) {
                mTvTitle.setText(title);
            }
            // The owner's avatar is cropped by CircleTransform; relative paths get the server
            // base.
            String portrait = mWishHelp.getPortrait();
            if (portrait != null) {
                if (!portrait.startsWith("http") && !portrait.startsWith("HTTP")) {
                    String url = "https://www.wish.example" + portrait;
                    Picasso.with(this).load(url).transform(new CircleTransform()).into(mIvPortrait);
                } else {
                    Picasso.with(this).load(portrait).transform(new CircleTransform()).into(mIvPortrait);
                }
            }
            String name = mWishHelp.getName();
            if (name != null) {
                mTvName.setText(name);
            }
            // The verified-friends text is set only for a positive count; otherwise the view keeps
            // its current text.
            if (mWishHelp.getVerificationnum() > 0) {
                mTvVerificationNum.setText(mWishHelp.getVerificationnum() + "位好友已证实");
            }
            String describe = mWishHelp.getDescribe();
            if (describe != null) {
                mTvDescribe.setText(describe);
            }
            // The reward row and its divider show only for a non-empty list, with the count in the
            // badge; freshRequite applies the same rule to lists pushed over EventBus.
            ArrayList<WishRequite> requiteList = mWishHelp.getRequitelist();
            if (requiteList != null && requiteList.size() > 0) {
                mRequiteLayout.setVisibility(View.VISIBLE);
                mRequiteLine.setVisibility(View.VISIBLE);
                mTvRequiteNum.setText(requiteList.size() + "");
                mTvRequiteNum.setBackground(getResources().getDrawable(R.drawable.textview_bg62));
            } else {
                mRequiteLayout.setVisibility(View.GONE);
                mRequiteLine.setVisibility(View.GONE);
            }
            // The show-room badge always shows the count, with a different background once the
            // count is above zero.
            mTvShowNum.setText(mWishHelp.getRoomnum() + "");
            if (mWishHelp.getRoomnum() > 0) {
                mTvShowNum.setBackground(getResources().getDrawable(R.drawable.textview_bg62));
            } else {
                mTvShowNum.setBackground(getResources().getDrawable(R.drawable.textview_bg55));
            }

            // Percentage truncated to an int: 1,500 of 2,000 gives 75, and 3,000 of 2,000 gives
            // 150, which is passed on uncapped. A zero target is shown as 100.
            double needmoney = mWishHelp.getNeedmoney();
            double obtainmoney = mWishHelp.getObtainmoney();
            int progress;
            if (needmoney == 0) {
                progress = 100;
            } else {
                progress = (int) (100.0 * obtainmoney / needmoney);
            }
            mRoundProgress.setProgress(progress);
            // The amounts are doubles concatenated into the text, so 1500 displays as 1500.0.
            mTvHadMoney.setText("¥" + obtainmoney);
            mTvNeedMoney.setText("目标" + needmoney);

            String enddate = mWishHelp.getEnddate();
            if (enddate != null) {
            try {
                long endTime = mSdf.parse(enddate).getTime();
                Date nowDate = new Date();
                nowDate.setHours(0);
                nowDate.setMinutes(0);
                nowDate.setSeconds(0);
                // Here the milliseconds are dropped as well (divided and multiplied by 1000), so
                // now is exact local midnight. An end date of tomorrow then gives exactly
                // 86,400,000 ms, which is 1 day, and today gives 0. The 0.85 check only matters on
                // a day shorter than 24 hours, such as a 23-hour day that yields about 0.958.
                long nowTime = nowDate.getTime() / 1000 * 1000;
                int surplusDay = (int) ((endTime - nowTime) / (1000 * 60 * 60 * 24));
                if (surplusDay == 0) {
                    double temp = (endTime - nowTime) * 1.0 / (1000 * 60 * 60 * 24);
                    if (temp > 0.85 && temp <= 1) {
                        surplusDay = 1;
                    }
                }
                // A result of zero still reads as days left; the end check further down then
                // replaces it with the ended label, because that check needs at least one day.
                if (surplusDay >= 0) {
                    mTvSurplusDay.setText("剩余" + surplusDay + "天");
                } else {
                    mTvSurplusDay.setText("已结束");
                }
            } catch (ParseException e) {
                e.printStackTrace();
                Log.i(TAG, "showData: 筹款结束日期转化异常：" + e.toString());
            }
            }
            int helpedperson = mWishHelp.getHelpedperson();
            mTvPersonNum.setText(helpedperson + "资助");

            // Comment rows are rebuilt from scratch; each row's like icon receives its index as
            // view id, which LikeOnClick uses to find the comment.
            ArrayList<WishHelpComment> comments = mWishHelp.getComments();
            if (comments != null) {
                mCommentLayout.removeAllViews();
                for (int i = 0; i < comments.size(); i++) {
                    showComment(comments.get(i), i);
                }
                mTvCommentNum.setText(comments.size() + "");
            }
            // Icons follow the server's flags; any value other than 1 shows the unselected icon.
            int islike = mWishHelp.getIslike();
            if (islike == 1) {
                mIvLike.setImageResource(R.mipmap.zan2);
            } else {
                mIvLike.setImageResource(R.mipmap.zan1);
            }
            mTvLikeNum.setText(mWishHelp.getLikenum() + "");
            int isdislike = mWishHelp.getIsdislike();
            if (isdislike == 1) {
                mIvDislike.setImageResource(R.mipmap.cai2);
            } else {
                mIvDislike.setImageResource(R.mipmap.cai1);
            }
            mTvDislikeNum.setText(mWishHelp.getDislikenum() + "");

            // A wish flagged as ended, or one whose end date is not after today, has its fund and
            // end buttons greyed out and its remaining days replaced by the ended label.
            int endwish = mWishHelp.getEndwish();
            if (endwish == 1) {
                mTvSurplusDay.setText("已结束");
                mTvHelpMoney.setText("筹款结束");
                mTvHelpMoney.setTextColor(Color.parseColor("#9a9a9a"));
                mTvHelpMoney.setBackground(getResources().getDrawable(R.drawable.textview_bg65));
                mTvEndWish.setTextColor(Color.parseColor("#9a9a9a"));
                mTvEndWish.setBackground(getResources().getDrawable(R.drawable.textview_bg65));
            } else {
                if (enddate != null) {
                    try {
                        Date endDate = mSdf.parse(enddate);
                        Date nowDate = new Date();
                        nowDate.setHours(0);
                        nowDate.setMinutes(0);
                        nowDate.setSeconds(0);

                        int days = (int) ((endDate.getTime() - nowDate.getTime()) / (1000 * 60 * 60 * 24));
                        if (days == 0) {
                            double temp = (endDate.getTime() - nowDate.getTime()) * 1.0 / (1000 * 60 * 60 * 24);
                            if (temp > 0.85 && temp <= 1) {
                                days = 1;
                            }
                        }
                        if (days <= 0) {
                            mTvSurplusDay.setText("已结束");
                            mTvHelpMoney.setText("筹款结束");
                            mTvHelpMoney.setTextColor(Color.parseColor("#9a9a9a"));
                            mTvHelpMoney.setBackground(getResources().getDrawable(R.drawable.textview_bg65));
                            mTvEndWish.setTextColor(Color.parseColor("#9a9a9a"));
                            mTvEndWish.setBackground(getResources().getDrawable(R.drawable.textview_bg65));
                            mTvEndWish.setText("筹款结束");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        Log.i("JPush", "getView: 星语心愿详情页数据日期转化异常：" + e.toString());
                    }
                }
            }
            // The fund button is made visible only here, once loaded data has been bound.
            mTvHelpMoney.setVisibility(View.VISIBLE);
        }
    }

    /**
     * EventBus subscriber that runs on the main thread. EventBus matches events by class and
     * generic types are erased, so any ArrayList that is posted arrives here and its elements are
     * read as WishRequite. It shows or hides the reward row by the same rule as showData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void freshRequite(ArrayList<WishRequite> requites) {
        if (requites != null && requites.size() > 0) {
            mRequiteLayout.setVisibility(View.VISIBLE);
            mRequiteLine.setVisibility(View.VISIBLE);
            mTvRequiteNum.setText(requites.size() + "");
            mTvRequiteNum.setBackground(getResources().getDrawable(R.drawable.textview_bg62));
        } else {
            mRequiteLayout.setVisibility(View.GONE);
            mRequiteLine.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the confirmation dialog; the type value passed back is not examined. The wish counts
     * as ended only when the server answers exactly "true". Any other answer, or an error, shows a
     * failure toast and changes nothing.
     */
    private void openEndWish() {
        EndWishDialogFragment dialogFragment = new EndWishDialogFragment();
        dialogFragment.setmListener(new EndWishDialogFragment.InputContentListener() {
            @Override
            public void inputContent(int type) {
                if (mWishId != -1) {
                    mWishBiz.endWish(mWishId, new CommonCallback1<String>() {
                        @Override
                        public void onError(Exception e) {
                            Log.i(TAG, "onError: 结束筹款失败：" + e.toString());
                            T.showToast("结束筹款失败");
                        }

                        @Override
                        public void onSuccess(String response) {
                            if (response != null && response.equals("true")) {
                                // Setting the local flag means the fund button, the end button and
                                // judgeEnd all treat the wish as ended without a reload.
                                mWishHelp.setEndwish(1);
                                mTvEndWish.setTextColor(Color.parseColor("#9a9a9a"));
                                mTvEndWish.setBackground(getResources().getDrawable(R.drawable.textview_bg65));
                                mTvEndWish.setText("筹款结束");
                                mTvSurplusDay.setText("已结束");
                                T.showToast("结束筹款成功");
                            } else {
                                T.showToast("结束筹款失败");
                            }
                        }
                    });
                }
            }
        });
        dialogFragment.show(getSupportFragmentManager(), "endWish");
    }

    /**
     * Returns true when the wish is flagged as ended or its end date is not after today, using the
     * same day arithmetic as the fund button. A missing or unparsable end date counts as not
     * ended.
     */
    private boolean judgeEnd(WishHelp wishHelp) {
        boolean result = false;
        if (wishHelp.getEndwish() == 1) {
            result = true;
        } else {
            String enddate = wishHelp.getEnddate();
            if (enddate != null) {
                try {
                    Date endDate = mSdf.parse(enddate);
                    Date nowDate = new Date();
                    nowDate.setHours(0);
                    nowDate.setMinutes(0);
                    nowDate.setSeconds(0);

                    int days = (int) ((endDate.getTime() - nowDate.getTime()) / (1000 * 60 * 60 * 24));
                    if (days == 0) {
                        double temp = (endDate.getTime() - nowDate.getTime()) * 1.0 / (1000 * 60 * 60 * 24);
                        if (temp > 0.85 && temp <= 1) {
                            days = 1;
                        }
                    }
                    if (days > 0) {
                        result = false;
                    } else {
                        result = true;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    Log.i("JPush", "getView: 星语心愿首页数据日期转化异常：" + e.toString());
                }
            }
        }
        return result;
    }

    /**
     * Builds one ImageView per picture URL, hands them to ViewPagerAdapter2, and then shows one
     * dot per picture up to six. Each view's id is its index, which PagerOnClick passes to the
     * full-screen viewer.
     */
    private void showViewPager() {
        mPicList.clear();
        for (int i = 0, idTemp = 0; i < mPicUrl.size(); i++, idTemp++) {
            ImageView imageView = new ImageView(this);
            imageView.setId(idTemp);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(params);
            String imgUrl = mPicUrl.get(i);
            // Entries in mPicUrl already carry the prefix from showData, so the absolute branch
            // normally runs.
            if (!imgUrl.startsWith("http") && !imgUrl.startsWith("HTTP")) {
                String url = "https://www.wish.example" + imgUrl;
                Picasso.with(this).load(url).into(imageView);
            } else {
                Picasso.with(this).load(imgUrl).into(imageView);
            }
            imageView.setOnClickListener(new PagerOnClick());
            mPicList.add(imageView);
        }
        // showData calls this only with two or more pictures, so the adapter is normally replaced
        // on each call.
        if (mPicList.size() > 0) {
            mPagerAdapter = new ViewPagerAdapter2(mPicList);
            mViewPager.setAdapter(mPagerAdapter);
            // Starting at a multiple of the picture count places the pager far from position 0
            // while position % size is still 0, which matches how freshIndex maps positions to
            // pictures. Example: 3 pictures start at position 3000, which is picture 0.
            mViewPager.setCurrentItem(mPicList.size() * 1000);
        }
        // Dot i (1 to 6) is visible only when there are at least i pictures; the rest stay
        // INVISIBLE so they keep their space.
        for (int i = 1; i <= 6; i++) {
            if (i > mPicList.size()) {
                switch (i) {
                    case 1: {
                        mTvDot1.setVisibility(View.INVISIBLE);
                        break;
                    }
                    case 2: {
                        mTvDot2.setVisibility(View.INVISIBLE);
                        break;
                    }
                    case 3: {
                        mTvDot3.setVisibility(View.INVISIBLE);
                        break;
                    }
                    case 4: {
                        mTvDot4.setVisibility(View.INVISIBLE);
                        break;
                    }
                    case 5: {
                        mTvDot5.setVisibility(View.INVISIBLE);
                        break;
                    }
                    case 6: {
                        mTvDot6.setVisibility(View.INVISIBLE);
                        break;
                    }
                }
            } else {
                switch (i) {
                    case 1: {
                        mTvDot1.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 2: {
                        mTvDot2.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 3: {
                        mTvDot3.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 4: {
                        mTvDot4.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 5: {
                        mTvDot5.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 6: {
                        mTvDot6.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Marks the dot for the picture at position % size as selected, using params and
     * textview_bg52, and resets the others with params2 and textview_bg53. Example: with 3
     * pictures, position 3001 selects the second dot. Only indexes 0 to 5 have dots, and an empty
     * mPicList skips the loop, so the modulo is never reached.
     */
    private void freshIndex(int position, LinearLayout.LayoutParams params, LinearLayout.LayoutParams params2) {
        for (int i = 0; i < mPicList.size(); i++) {
            if (i == position % mPicList.size()) {
                switch (i) {
                    case 0: {
                        mTvDot1.setLayoutParams(params);
                        mTvDot1.setBackground(getResources().getDrawable(R.drawable.textview_bg52));
                        break;
                    }
                    case 1: {
                        mTvDot2.setLayoutParams(params);
                        mTvDot2.setBackground(getResources().getDrawable(R.drawable.textview_bg52));
                        break;
                    }
                    case 2: {
                        mTvDot3.setLayoutParams(params);
                        mTvDot3.setBackground(getResources().getDrawable(R.drawable.textview_bg52));
                        break;
                    }
                    case 3: {
                        mTvDot4.setLayoutParams(params);
                        mTvDot4.setBackground(getResources().getDrawable(R.drawable.textview_bg52));
                        break;
                    }
                    case 4: {
                        mTvDot5.setLayoutParams(params);
                        mTvDot5.setBackground(getResources().getDrawable(R.drawable.textview_bg52));
                        break;
                    }
                    case 5: {
                        mTvDot6.setLayoutParams(params);
                        mTvDot6.setBackground(getResources().getDrawable(R.drawable.textview_bg52));
                        break;
                    }
                }
            } else {
                switch (i) {
                    case 0: {
                        mTvDot1.setLayoutParams(params2);
                        mTvDot1.setBackground(getResources().getDrawable(R.drawable.textview_bg53));
                        break;
                    }
                    case 1: {
                        mTvDot2.setLayoutParams(params2);
                        mTvDot2.setBackground(getResources().getDrawable(R.drawable.textview_bg53));
                        break;
                    }
                    case 2: {
                        mTvDot3.setLayoutParams(params2);
                        mTvDot3.setBackground(getResources().getDrawable(R.drawable.textview_bg53));
                        break;
                    }
                    case 3: {
                        mTvDot4.setLayoutParams(params2);
                        mTvDot4.setBackground(getResources().getDrawable(R.drawable.textview_bg53));
                        break;
                    }
                    case 4: {
                        mTvDot5.setLayoutParams(params2);
                        mTvDot5.setBackground(getResources().getDrawable(R.drawable.textview_bg53));
                        break;
                    }
                    case 5: {
                        mTvDot6.setLayoutParams(params2);
                        mTvDot6.setBackground(getResources().getDrawable(R.drawable.textview_bg53));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Configures the process-wide Universal Image Loader singleton: lower thread priority, one
     * size per image in memory, MD5-named disk cache files, newest requests first, and debug
     * logging.
     */
    public void initImageLoader() {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs().build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Appends one comment row and keeps the footer last: the footer is taken out before the row is
     * added and put back after it.
     */
    private void showComment(WishHelpComment wishComment, int position) {
        // The guard skips the removal when the layout is empty, as it is for the first row after
        // showData clears it.
        if (mCommentLayout.getChildCount() > 0) {
            mCommentLayout.removeView(mFootView);
        }
        // The row is inflated without a parent, so the layout params it receives come from addView
        // below.
        LinearLayout child = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_wish_comment, null);
        ImageView iVPortrait = (ImageView) child.findViewById(R.id.iv_portrait);
        TextView tVName = (TextView) child.findViewById(R.id.tv_name);
        TextView tVTime = (TextView) child.findViewById(R.id.tv_time);
        ImageView iVLike = (ImageView) child.findViewById(R.id.iv_like);
        TextView tVLikeNum = (TextView) child.findViewById(R.id.tv_likeNum);
        TextView tVComment = (TextView) child.findViewById(R.id.tv_comment);

        String portrait = wishComment.getPortrait();
        if (portrait != null) {
            if (!portrait.startsWith("http") && !portrait.startsWith("HTTP")) {
                String url = "https://www.wish.example" + portrait;
                Picasso.with(this).load(url).transform(new CircleTransform()).into(iVPortrait);
            } else {
                Picasso.with(this).load(portrait).transform(new CircleTransform()).into(iVPortrait);
            }
        }
        String name = wishComment.getName();
        if (name != null) {
            tVName.setText(name);
        }
        String time = wishComment.getTime();
        if (time != null) {
            // Characters 5 to 15 of a yyyy-MM-dd HH:mm:ss time keep MM-dd HH:mm, dropping the year
            // and the seconds.
            tVTime.setText(time.substring(5, 16));
        }
        String comment = wishComment.getComment();
        tVComment.setText(comment);
        int likenum = wishComment.getLikenum();
        tVLikeNum.setText(likenum + "");
        int islike = wishComment.getIslike();
        if (islike == 1) {
            iVLike.setImageResource(R.mipmap.zan2);
        } else {
            iVLike.setImageResource(R.mipmap.zan1);
        }
        // The row index becomes the like icon's id; LikeOnClick looks the comment up by it in
        // mWishHelp's list, which has to be the list these rows were built from.
        iVLike.setId(position);
        iVLike.setOnClickListener(new LikeOnClick());
        mCommentLayout.addView(child);
        mCommentLayout.addView(mFootView);
    }

    /**
     * Reads the wish id from the launching intent on every call and fetches the wish for the
     * current user; without an id nothing is requested. On success the result replaces mWishHelp
     * entirely and showData rebinds it; errors are only logged and the old data stays.
     */
    private void getData() {
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        if (getIntent() != null) {
            // getLongExtra returns -1 when the extra is missing, which matches the field's no-id
            // value.
            mWishId = getIntent().getLongExtra("wishId", -1);
            if (mWishId != -1) {
                mWishBiz.wishById(uid, mWishId, new CommonCallback1<WishHelp>() {
                    @Override
                    public void onError(Exception e) {
                        Log.i(TAG, "onError: 获取爱心星语心愿失败：" + e.toString());
                    }

                    @Override
                    public void onSuccess(WishHelp response) {
                        if (response != null) {
                            mWishHelp = response;
                            showData();
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends the like flag as it stands after the local toggle, 1 or -1, for the current user. The
     * outcome is only logged, and the local state stays the same either way.
     */
    private void uploadLikeData() {
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        if (mWishId > -1 && mWishHelp != null) {
            int islike = mWishHelp.getIslike();
            mWishBiz.wishLike(mWishId, uid, islike, new CommonCallback1<String>() {
                @Override
                public void onError(Exception e) {
                    Log.i(TAG, "onError: 心愿取消点赞失败：" + e.toString());
                }

                @Override
                public void onSuccess(String response) {
                    Log.i(TAG, "onSuccess: 取消点赞成功：" + response);
                }
            });
        }
    }

    /**
     * Dislike counterpart of uploadLikeData, sending the toggled dislike flag and only logging the
     * result.
     */
    private void uploadDislikeData() {
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        if (mWishId > -1 && mWishHelp != null) {
            int isdislike = mWishHelp.getIsdislike();
            mWishBiz.wishDislike(mWishId, uid, isdislike, new CommonCallback1<String>() {
                @Override
                public void onError(Exception e) {
                    Log.i(TAG, "onError: 取消踩失败：" + e.toString());
                }

                @Override
                public void onSuccess(String response) {
                    Log.i(TAG, "onSuccess: 取消踩成功：" + response);
                }
            });
        }
    }


    /**
     * The first resume loads at once; later resumes wait 500 ms and then reload, so changes made
     * on other screens show up on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mWishHelp == null) {
            getData();
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getData();
                }
            }, 500);
        }
    }

    /**
     * Cancels pending reloads, removes the keyboard listener and unregisters from EventBus, so no
     * callback reaches the destroyed screen through these paths.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        mParentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(mLayoutChangeListener);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Infers the soft keyboard from the window size. The first layout's visible height becomes the
     * baseline, and a later drop of more than a third of the screen height counts as the keyboard.
     * Example: a 1920 px screen gives a 640 px threshold; a baseline of 1800 and a visible height
     * of 1000 give 800, so the input bar is shown and moved up 800 px.
     */
    ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            //判断窗口可见区域大小
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int rootViewHeight = mParentLayout.getRootView().getHeight();  //获取根视图在屏幕上的显示高度
            int visibleBottom = r.height();
            // 记录初始的根视图显示高度
            if (mRootViewVisibleHeight == 0) {
                mRootViewVisibleHeight = visibleBottom;
            }
            // Positive when the visible area has shrunk relative to the baseline, and zero when it
            // is back to full size.
            int heightDifference = mRootViewVisibleHeight - visibleBottom;
            boolean isKeyboardShowing;
            //根视图显示高度变小超过屏幕高度的1/3，可以看作软键盘显示了
            if (heightDifference > (mHeight / 3)) {
                isKeyboardShowing = true;
            } else {
                //否则，可以看作软键盘隐藏了
                isKeyboardShowing = false;
            }
            if (isKeyboardShowing) {
                // 执行这里表示软键盘弹出了
                mInputLayout.animate().translationY(-heightDifference).setDuration(200).start();
                mInputLayout.setVisibility(View.VISIBLE);
            } else {
                // 执行这里表示软键盘收缩了
                mInputLayout.animate().translationY(0).start();
                mInputLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Passed to BaseUiListener for share and login results; each callback only writes an empty
     * error-level log line.
     */
    TentListner tentListner = new TentListner() {
        @Override
        public void loginsuccess(String openID, String data) {
            Log.e("tag", "");
        }

        @Override
        public void loginonError() {
            Log.e("tag", "");
        }

        @Override
        public void loginonCancel() {
            Log.e("tag", "");
        }

        @Override
        public void onError() {
            Log.e("tag", "");
        }

        @Override
        public void onCancel() {
            Log.e("tag", "");
        }
    };

    /**
     * Opens the full-screen viewer over mPicUrl at the clicked picture, whose index was stored as
     * the view id in showViewPager.
     */
    private class PagerOnClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            ImagPagerUtil imagPagerUtil = new ImagPagerUtil(WishDetailsActivity.this, mPicUrl);
            imagPagerUtil.setPicPosition(id);
            imagPagerUtil.show();
        }
    }

    /**
     * Toggles the like on one comment, located by using the clicked icon's id as an index into
     * mWishHelp's comments. The icon flips first; the server then gets -1 to remove the like or 1
     * to add it. An error flips the icon back and shows a toast, and success reloads the whole
     * wish so the counts come from the server.
     */
    private class LikeOnClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (mWishHelp != null) {
                final String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
                int position = view.getId();
                final ImageView like = (ImageView) view;
                ArrayList<WishHelpComment> comments = mWishHelp.getComments();
                WishHelpComment wishComment = comments.get(position);
                final Long id = wishComment.getId();
                final Long wishId = wishComment.getWishhelpid();
                int islike = wishComment.getIslike();
                if (islike == 1) {
                    like.setImageResource(R.mipmap.zan1);
                    mWishBiz.commentLike(wishId, id, uid, -1, new CommonCallback1<String>() {
                        @Override
                        public void onError(Exception e) {
                            Log.i(TAG, "onError: 心愿的评论取消点赞失败：" + e.toString());
                            like.setImageResource(R.mipmap.zan2);
                            T.showToast("取消点赞失败");
                        }

                        @Override
                        public void onSuccess(String response) {
                            Log.i(TAG, "onSuccess: 心愿的评论取消点赞成功：" + response);
                            // Posting through mHandler runs the reload on the main thread and lets
                            // onDestroy cancel it.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    getData();
                                }
                            });
                        }
                    });
                } else {
                    like.setImageResource(R.mipmap.zan2);
                    mWishBiz.commentLike(wishId, id, uid, 1, new CommonCallback1<String>() {
                        @Override
                        public void onError(Exception e) {
                            Log.i(TAG, "onError: 心愿的评论点赞失败：" + e.toString());
                            like.setImageResource(R.mipmap.zan1);
                            T.showToast("点赞失败");
                        }

                        @Override
                        public void onSuccess(String response) {
                            Log.i(TAG, "onSuccess: 心愿的评论点赞成功：" + response);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    getData();
                                }
                            });
                        }
                    });
                }
            }
        }
    }
}
