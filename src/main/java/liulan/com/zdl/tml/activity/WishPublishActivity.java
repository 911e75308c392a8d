/*
 * Builds the screen where a user composes a fundraising wish (title, description, amount, end
 * date, rewards and type) with either up to six images or one mp4 video, and uploads it. initView
 * finds the widgets, creates the WishHelp model with the stored uid, type 1 and a default wish
 * type, and registers for EventBus; initEvent then wires listeners that copy each input into
 * mWishHelp and call checkInfo, which sets mIsFinish and the publish button background. Picker
 * results arrive in onActivityResult under request 100 and fill either mPicFiles or mPath,
 * mImgPath and mHaveVideo; rewards come back through the EventBus subscriber backDatas. Publishing
 * checks mCredit, which is fetched asynchronously at start, and mIsFinish, then uploadData
 * compresses the media on a worker thread, sends it through VideoUploadUtil and posts every UI
 * change back through mHandler. Requests 103 and 101 handle a camera capture followed by a system
 * crop.
 */
package liulan.com.zdl.tml.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iceteck.silicompressorr.SiliCompressor;
import com.lcw.library.imagepicker.ImagePicker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.WishHelp;
import liulan.com.zdl.tml.bean.WishMy;
import liulan.com.zdl.tml.bean.WishRequite;
import liulan.com.zdl.tml.biz.WishBiz;
import liulan.com.zdl.tml.dialogfragment.DayDialogFragment;
import liulan.com.zdl.tml.listener.ProgressListener;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.MediaUtils;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.StatusBarUtil;
import liulan.com.zdl.tml.util.T;
import liulan.com.zdl.tml.util.VideoUploadUtil;
import liulan.com.zdl.tml.view.GlideLoader;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

public class WishPublishActivity extends AppCompatActivity {

    /**
     * Log tag shared by every Log.i call in this activity.
     */
    private String TAG = "JPush";
    private ImageView mIvBack;
    private RelativeLayout mWishHelpTip;
    /**
     * mPath is the trimmed path of the accepted mp4 from the picker; mImgPath is the frame file
     * produced by MediaUtils.getImageForVideo. The play button and the video upload both need the
     * two together.
     */
    private String mPath, mImgPath;//视频路径、视频帧路径
    /**
     * Output of the video compression. It is reset to null on each new picker result and deleted
     * after a successful video upload.
     */
    private String mPathCompress;
    private ScrollView mScrollView;
    private EditText mEtTitle, mEtDescribe, mEtNeedMoney;
    private RelativeLayout mRequiteLayout;
    private TextView mTvRequiteNum;
    private RelativeLayout mEndDate;
    private TextView mTvEndDay;
    private LinearLayout mSelectPic;
    private ImageView mIvPic1, mIvPic2, mIvPic3, mIvPic4, mIvPic5, mIvPic6;
    private ImageView mIvPlay;
    private RelativeLayout mTypeSelect;
    private LinearLayout mYuanLayout;
    private TextView mTvYuan;
    private LinearLayout mNongLayout;
    private TextView mTvNong;
    private LinearLayout mXueLayout;
    private TextView mTvXue;
    private LinearLayout mYangLayout;
    private TextView mTvYang;
    private LinearLayout mLvLayout;
    private TextView mTvLv;
    private LinearLayout mXianLayout;
    private TextView mTvXian;
    private LinearLayout mTaLayout;
    private TextView mTvTa;
    private TextView mTvPublish;
    private GifImageView mGifImageView;
    private WishBiz mWishBiz;
    private SimpleDateFormat mSdf;
    /**
     * Screen size in pixels, captured in initView. cropPic uses the width for the crop output
     * size, and calculateInSampleSize uses both values to shrink the requested decode size on
     * narrow screens.
     */
    private int mWidth, mHeight;
    /**
     * Target URI handed to the camera in takePic; request 103 opens it to check that the photo was
     * written.
     */
    private Uri mUri; //拍照uri
    /**
     * Absolute path of the photo file that takePic asks the camera to write; request 103 passes it
     * to cropPic and the media scanner.
     */
    private String mPicFilePath;
    /**
     * Crop output URI from MediaUtils, granted to every crop handler and read back under request
     * 101.
     */
    private Uri mOutputMediaFileUri;
    /**
     * Path of the latest cropped image. When a new crop arrives, the file at the previous path is
     * deleted before this field is replaced.
     */
    private String mCropPic = null;
    /**
     * Shared output directory for image and video compression. Compressed images are deleted after
     * a successful image upload, and the compressed video after a successful video upload.
     */
    private String mCompressDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
    /**
     * Written only by checkInfo; the publish click refuses to upload while it is false.
     */
    private boolean mIsFinish = false;
    /**
     * Starts at 100 so publishing passes the credit check of 30 if the wishMy request fails or has
     * not answered yet.
     */
    private int mCredit = 100; //信誉度
    /**
     * Created while the activity is constructed on the main thread, so runnables posted from the
     * okhttp callbacks and the worker threads run on the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Kept as the raw metadata strings. uploadData parses them with Integer.parseInt, and a null
     * or non-numeric value ends in the NumberFormatException branch that shows the compression
     * failure toast.
     */
    private String mVideoWidth, mVideoHeight;
    /**
     * Chooses between the image rules and the video rules in checkInfo and uploadData. It is
     * cleared at the start of every picker result and set again only when an mp4 is accepted.
     */
    private boolean mHaveVideo = false;
    /**
     * Request model filled field by field by the listeners and the EventBus subscriber, then sent
     * as a whole by uploadData.
     */
    private WishHelp mWishHelp; //愿望对象
    /**
     * Raw paths from the picker. The list is replaced by the returned list and may shrink when an
     * image fails to decode.
     */
    private ArrayList<String> mImageVideoPath = new ArrayList<>();//选择的图片或者视频
    /**
     * Images that decoded successfully, in slot order, with at most six entries. uploadData copies
     * it, and checkInfo requires at least one entry when no video is chosen.
     */
    private List<File> mPicFiles = new ArrayList<>();
    private String mUploadUrl = "https://www.wish-platform.example/Tmall/wish/addWishHelpData";
    private String mUploadVideoUrl = "https://www.wish-platform.example/Tmall/wish/uploadWishHelpVedio";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initView because initView looks up every widget.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_publish);
        StatusBarUtil.fullScreen(this);
        StatusBarUtil.addStatusViewWithColor(this,R.color.wish_red);
        // initView must come first because initEvent uses mWishBiz, mWishHelp and the widgets it
        // creates.
        initView();
        initEvent();
    }

    private void initEvent() {
        // The uid stored in SPUtils, defaulting to "0" when none is stored.
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        // Lets the scroll view take focus ahead of its children, so touching an empty area pulls
        // focus away from the edit texts.
        mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the ScrollView still scrolls
                // after taking focus.
                v.requestFocusFromTouch();
                return false;
            }
        });
        //获取信誉度
        mWishBiz.wishMy(uid, new CommonCallback1<WishMy>() {
            @Override
            public void onError(Exception e) {
                // A failure is only logged, and mCredit keeps its current value.
                Log.i(TAG, "onError: 获取‘我的’基础数据失败：" + e.toString());
            }

            @Override
            public void onSuccess(WishMy response) {
                // A null response leaves mCredit at its previous value, which is 100 unless an
                // earlier reply replaced it.
                if (response != null) {
                    mCredit = response.getCredit();
                }
            }
        });
        /**
         * 返回键
         */
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WishPublishActivity.this.finish();
            }
        });
        /**
         * 爱心发布说明
         */
        mWishHelpTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the explanation screen; nothing is returned from it.
                Intent intent = new Intent(WishPublishActivity.this, WishHelpActivity.class);
                startActivity(intent);
            }
        });
        /**
         * 主题
         */
        mEtTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The cursor is shown on touch and hidden again by hideBoard when a non-text
                // control is used.
                mEtTitle.setCursorVisible(true);
                return false;
            }
        });
        mEtTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // checkInfo reads the EditText directly, so calling it before the model is updated
                // still sees the new text. The title is stored trimmed, or null when only
                // whitespace remains.
                checkInfo();
                String title = s.toString().trim();
                if (title.length() > 0) {
                    mWishHelp.setTitle(title);
                } else {
                    mWishHelp.setTitle(null);
                }
            }
        });
        /**
         * 内容
         */
        mEtDescribe.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEtDescribe.setCursorVisible(true);
                return false;
            }
        });
        mEtDescribe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkInfo();
                String describe = s.toString().trim();
                // The limit applies to the trimmed text. For example, at 2005 characters the box
                // is reset to the first 2000; setText fires this watcher again with exactly 2000
                // characters, and that second pass stores the description. The caret is placed at
                // 2000, which is always within the new text.
                if (describe.length() > 2000) {
                    T.showToast("内容最多2000字哟");
                    mEtDescribe.setText(describe.substring(0, 2000));
                    mEtDescribe.setSelection(2000);
                    return;
                }
                if (describe.length() > 0) {
                    // A blank description is stored as null so the model never holds an empty
                    // string.
                    mWishHelp.setDescribe(describe);
                } else {
                    mWishHelp.setDescribe(null);
                }
            }
        });
        // A view keeps only one touch listener, so this one replaces the listener set just above;
        // it shows the cursor as well.
        mEtDescribe.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                mEtDescribe.setCursorVisible(true);
                // While the description box has more content than it can show, the parent
                // ScrollView is told not to steal the drag. The lock is released on ACTION_UP so
                // the page scrolls again afterwards.
                if (view.getId() == R.id.et_describe && canVerticalScroll(mEtDescribe)) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
        /**
         * 所需金额
         */
        mEtNeedMoney.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEtNeedMoney.setCursorVisible(true);
                return false;
            }
        });
        mEtNeedMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkInfo();
                String money = s.toString().trim();
                // Text that fails Double.parseDouble, such as "1.2.3", is stored as 0.0. checkInfo
                // still counts it as filled because it only checks that the text is not empty.
                if (money.length() > 0) {
                    try {
                        mWishHelp.setNeedmoney(Double.parseDouble(money));
                    } catch (NumberFormatException e) {
                        mWishHelp.setNeedmoney(0.0);
                    }
                }else {
                    mWishHelp.setNeedmoney(0.0);
                }
            }
        });
        /**
         * 回报
         */
        mRequiteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current reward list to the editor; the edited list comes back through
                // the EventBus subscriber backDatas rather than through an activity result.
                WishRequiteActivity.openActivity(WishPublishActivity.this,mWishHelp.getRequitelist());
            }
        });
        /**
         * 截止时间
         */
        mEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard first so it does not cover the dialog.
                hideBoard();
                DayDialogFragment dialogFragment = new DayDialogFragment();
                dialogFragment.setmListener(new DayDialogFragment.InputContentListener() {
                    @Override
                    public void inputContent(int days) {
                        // Zero or negative days are rejected with a toast and change nothing.
                        if (days < 1) {
                            T.showToast("截止日期至少1天后");
                            return;
                        }
                        Calendar cal = Calendar.getInstance();
                        // The end date is counted from today. For days = 7 the label reads the
                        // date seven days ahead in yyyy-MM-dd followed by "(筹款将于7天后结束)", while
                        // only the bare date string is stored in the model.
                        cal.add(Calendar.DATE, days);
                        Date time = cal.getTime();
                        String formatTime = mSdf.format(time);
                        StringBuffer sb = new StringBuffer(formatTime);
                        sb.append("(筹款将于");
                        sb.append(days);
                        sb.append("天后结束)");
                        mTvEndDay.setText(sb.toString());
                        // checkInfo runs before setEnddate, which works because checkInfo reads
                        // the label that has just been set.
                        checkInfo();
                        mWishHelp.setEnddate(formatTime);
                    }
                });
                dialogFragment.show(getSupportFragmentManager(), "day");
            }
        });
        /**
         * 选择照片
         */
        mSelectPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBoard();
                // Any new pick replaces the whole current selection, because onActivityResult
                // rebuilds both the image list and the video state.
                openAlbum();
            }
        });
        /**
         * 添加图片
         */
        mIvPic1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each thumbnail reopens the same picker, so tapping any slot starts a fresh
                // selection rather than editing that one slot.
                openAlbum();
            }
        });
        mIvPic2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbum();
            }
        });
        mIvPic3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbum();
            }
        });
        mIvPic4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbum();
            }
        });
        mIvPic5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbum();
            }
        });
        mIvPic6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbum();
            }
        });
        /**
         * 播放视频
         */
        mIvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is offered only after the frame callback has set mImgPath for the
                // accepted video.
                if (mPath != null && mImgPath != null && mHaveVideo) {
                    VideoView3Activity.startActivity(WishPublishActivity.this, mPath, mImgPath, true);
                }
            }
        });
        /**
         * 愿望类型选择
         */
        mYuanLayout.setOnClickListener(new View.OnClickListener() {
            // Each type option gives its own label the selected background bg59, resets the other
            // six to bg60 and stores its type string. The first option's string matches the
            // default set in initView, so the visual default and the model agree.
            @Override
            public void onClick(View v) {
                hideBoard();
                mTvYuan.setBackground(getResources().getDrawable(R.drawable.textview_bg59));
                mTvNong.setBackground(getResources().getDrawable(R.drawable.textview_bg60));
                mTvXue.setBackground(getResources().getDrawable(R.drawable.textview_bg60));
                mTvYang.setBackground(getResources().getDrawable(R.drawable.textview_bg60));
                mTvLv.setBackground(getResources().getDrawable(R.drawable.textview_bg60));
                mTvXian.setBackground(getResources().getDrawable(R.drawable.textview_bg60));
                mTvTa.setBackground(getResources().getDrawable(R.drawable.textview_bg60));
                mWishHelp.setWishtype("一点心愿");
            }
        });
        mNongLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBoard();
                mTvYuan.setBackground(getResources().getDrawable(R.drawable.textview_bg60));
                mTvNong.setBackground(getResources().getDrawable(R.drawable.textview_bg59));
                mTvXue.setBackground(getResources().getDrawable(R.drawable.textview_bg60));
                mTvYang.setBackground(getResources().getDrawable(R.drawable.textview_bg60));
                mTvLv.setBackground(getResources().getDrawable(R.drawable.textview_bg60));
                mTvXian.setBackground(getResources().getDrawable(R.drawable.textview_bg60));
                mTvTa.setBackground(getResources().getDrawable(R.drawable.textview_bg60));
                mWishHelp.setWishtype("助农");
            }
        });
        mXueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBoard();
                mTvYuan.setBackground(getResources().getDrawable(R.drawable.textview_bg60));
                mTvNong.setBackground(getResources().getDrawable(R.drawable.textview_bg60));
                mTvXue.setBackground(getResources().getDrawable(R.drawable.textview_bg59));
                mTvYang.setBackground(getResources().getDrawable(R.drawable.textview_bg60));
                mTvLv.setBackground(getResources().getDrawable(R.drawable.textview_bg60));
                mTvXian.setBackground(getResources().getDrawable(R.drawable.textview_bg60));
                mTvTa.setBackground(getResources().getDrawable(R.drawable.textview_bg60));
                mWishHelp.setWishtype("助学");
            }
        });
        mYangLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBoard();
                mTvYuan.setBackground(getResources().getDrawable(R.drawable.textview_bg60));
                mTvNong.setBackground(getResources().getDrawable(R.drawable.textview_bg60));
                mTvXue.setBackground(getResources().getDrawable(R.drawable.textview_bg60));
                mTvYang.setBackground(getResources().getDrawable(R.drawable.textview_bg59));
                mTvLv.setBackground(getResources().getDrawable(R.drawable.textview_bg60));
                mTvXian.setBackground(getResources().getDrawable(R.drawable.textview_bg60));
                mTvTa.setBackground(getResources().getDrawable(R.drawable.textview_bg60));
                mWishHelp.setWishtype("助养");
            }
        });
        mLvLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBoard();
                mTvYuan.setBackground(getResources().getDrawable(R.drawable.textview_bg60));
                mTvNong.setBackground(getResources().getDrawable(R.drawable.textview_bg60));
                mTvXue.setBackground(getResources().getDrawable(R.drawable.textview_bg60));
                mTvYang.setBackground(getResources().getDrawable(R.drawable.textview_bg60));
                mTvLv.setBackground(getResources().getDrawable(R.drawable.textview_bg59));
                mTvXian.setBackground(getResources().getDrawable(R.drawable.textview_bg60));
                mTvTa.setBackground(getResources().getDrawable(R.drawable.textview_bg60));
                mWishHelp.setWishtype("旅行");
            }
        });
        mXianLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBoard();
                mTvYuan.setBackground(getResources().getDrawable(R.drawable.textview_bg60));
                mTvNong.setBackground(getResources().getDrawable(R.drawable.textview_bg60));
                mTvXue.setBackground(getResources().getDrawable(R.drawable.textview_bg60));
                mTvYang.setBackground(getResources().getDrawable(R.drawable.textview_bg60));
                mTvLv.setBackground(getResources().getDrawable(R.drawable.textview_bg60));
                mTvXian.setBackground(getResources().getDrawable(R.drawable.textview_bg59));
                mTvTa.setBackground(getResources().getDrawable(R.drawable.textview_bg60));
                mWishHelp.setWishtype("闲置");
            }
        });
        mTaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBoard();
                mTvYuan.setBackground(getResources().getDrawable(R.drawable.textview_bg60));
                mTvNong.setBackground(getResources().getDrawable(R.drawable.textview_bg60));
                mTvXue.setBackground(getResources().getDrawable(R.drawable.textview_bg60));
                mTvYang.setBackground(getResources().getDrawable(R.drawable.textview_bg60));
                mTvLv.setBackground(getResources().getDrawable(R.drawable.textview_bg60));
                mTvXian.setBackground(getResources().getDrawable(R.drawable.textview_bg60));
                mTvTa.setBackground(getResources().getDrawable(R.drawable.textview_bg59));
                mWishHelp.setWishtype("其他");
            }
        });
        /**
         * 提交信息
         */
        mTvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Credit is checked before completeness. Until wishMy answers, mCredit is still
                // 100 and this check passes.
                if (mCredit < 30) {
                    T.showToast("您的信誉度不足30，不能发布心愿哦~");
                    return;
                }
                if (!mIsFinish) {
                    T.showToast("请将信息填写完整");
                    return;
                }
                // uploadData disables this button itself, so a second tap during an upload has no
                // effect.
                uploadData();
            }
        });
    }

    private void initView() {
        // Every view reference is resolved here, before initEvent attaches listeners to them.
        mIvBack = findViewById(R.id.iv_back);
        mWishHelpTip = findViewById(R.id.wishHelp_layout);
        mScrollView = findViewById(R.id.scrollView);
        mEtTitle = findViewById(R.id.et_title);
        mEtDescribe = findViewById(R.id.et_describe);
        mEtNeedMoney = findViewById(R.id.et_money);
        mRequiteLayout = findViewById(R.id.addRequite_layout);
        mTvRequiteNum = findViewById(R.id.tv_requiteNum);
        mEndDate = findViewById(R.id.endDate_layout);
        mTvEndDay = findViewById(R.id.tv_endDay);
        mSelectPic = findViewById(R.id.camera_layout);
        mIvPic1 = findViewById(R.id.iv_pic1);
        mIvPic2 = findViewById(R.id.iv_pic2);
        mIvPic3 = findViewById(R.id.iv_pic3);
        mIvPic4 = findViewById(R.id.iv_pic4);
        mIvPic5 = findViewById(R.id.iv_pic5);
        mIvPic6 = findViewById(R.id.iv_pic6);
        mIvPlay = findViewById(R.id.iv_play);
        mTypeSelect = findViewById(R.id.type_layout);
        mYuanLayout = findViewById(R.id.xinyuan_layout);
        mTvYuan = findViewById(R.id.tv_xinyuan);
        mNongLayout = findViewById(R.id.nong_layout);
        mTvNong = findViewById(R.id.tv_nong);
        mXueLayout = findViewById(R.id.xue_layout);
        mTvXue = findViewById(R.id.tv_xue);
        mYangLayout = findViewById(R.id.yang_layout);
        mTvYang = findViewById(R.id.tv_yang);
        mLvLayout = findViewById(R.id.lv_layout);
        mTvLv = findViewById(R.id.tv_lv);
        mXianLayout = findViewById(R.id.xian_layout);
        mTvXian = findViewById(R.id.tv_xian);
        mTaLayout = findViewById(R.id.ta_layout);
        mTvTa = findViewById(R.id.tv_ta);
        mTvPublish = findViewById(R.id.tv_publish);
        mGifImageView = findViewById(R.id.gif_view);
        mWishBiz = new WishBiz();
        // Date pattern used both for the end-date label and for the value stored in the model.
        mSdf = new SimpleDateFormat("yyyy-MM-dd");
        // Registration is paired with the unregister call in onDestroy; backDatas receives reward
        // lists only while the activity is registered.
        EventBus.getDefault().register(this);
        DisplayMetrics metrics = new DisplayMetrics();
        // Reads the full display metrics once; later methods use the stored fields rather than
        // querying again.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        mWishHelp = new WishHelp();
        // The uid is parsed as a long, so the default "0" becomes 0, and a non-numeric stored
        // value would throw here.
        mWishHelp.setUid(Long.parseLong(uid));
        mWishHelp.setType(1);
        // Default type, matching the first type option in initEvent.
        mWishHelp.setWishtype("一点心愿");
    }

    /**
     * 事件订阅获取选择的回报数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backDatas(ArrayList<WishRequite> arrayList) {
        // The count badge uses bg62 when at least one reward exists and bg55 when the list is
        // empty. The received list then replaces the model's reward list.
        if (arrayList != null) {
            mTvRequiteNum.setText("" + arrayList.size());
            if (arrayList.size()>0){
                mTvRequiteNum.setBackground(getResources().getDrawable(R.drawable.textview_bg62));
            }else {
                mTvRequiteNum.setBackground(getResources().getDrawable(R.drawable.textview_bg55));
            }
            mWishHelp.setRequitelist(arrayList);
        }
    }

    /**
     * 选择图片或者视频
     */
    private void openAlbum() {
        //选择图片或者视频
        ImagePicker.getInstance()
                .setTitle("相册")//设置标题
                .showCamera(false)//设置是否显示拍照按钮
                .showImage(true)//设置是否展示图片
                .showVideo(true)//设置是否展示视频
                .setSingleType(true)//设置图片视频不能同时选择
                .setMaxCount(6)//设置最大选择图片数目
                .setImageLoader(new GlideLoader())//设置自定义图片加载器
                .start(WishPublishActivity.this, 100);
    }

    /**
     * 获取视频时长
     */
    private String getVideoDuration(String path){
        // This also stores the video width and height in fields as a side effect, as long as no
        // video has been accepted yet. It returns "0" when the source cannot be opened.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        // Starts as "0" so a source that cannot be opened reports zero duration. extractMetadata
        // can also return null, which onActivityResult treats as zero.
        String duration = "0";
        try{
            mmr.setDataSource(path);
            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);//时长(毫秒)
            // Width and height are read only while no video has been accepted, so a later mp4 in
            // the same selection cannot overwrite the size of the accepted one.
            if (!mHaveVideo) {
                mVideoWidth = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);//宽度
                mVideoHeight  = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);//高度
            }
        }catch (IllegalArgumentException e){
            e.printStackTrace();
            Log.i(TAG, "getVideoDuration: 获取视频时长异常：" + e.toString());
        } finally {
            try {
                // Release happens in finally so the retriever is freed on both the success and the
                // failure path.
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return duration;
    }


    /**
     * 上传数据
     */
    private void uploadData() {
        // Read on the main thread and captured by the worker threads below.
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        // The image path and the video path differ in pictype, in the compression step and in the
        // upload call.
        if (!mHaveVideo) {
            // pictype 0 marks an image wish; the video branch sets 1.
            mWishHelp.setPictype(0);
            // The button stays disabled and the GIF stays visible until a failure callback
            // re-enables it or a success finishes the activity.
            mTvPublish.setEnabled(false);
            mGifImageView.setVisibility(View.VISIBLE);
            // Six fixed slots, one per possible image. Slots without an image, or whose
            // compression was interrupted, stay null and are passed on as null.
            File[] files = new File[]{null, null ,null, null, null, null};
            // A snapshot, so a new picker result on the main thread cannot change the list while
            // the worker loop reads it.
            final List<File> picFiles = new ArrayList<>(mPicFiles);
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // The six branches are identical except for the index. Each image is
                    // compressed into mCompressDir, then the thread sleeps two seconds before
                    // recording the new file, so three images add about six seconds of sleep to
                    // the compression time.
                    for (int i = 0; i < picFiles.size(); i++) {
                        if (i == 0) {
                            String compressPath = SiliCompressor.with(WishPublishActivity.this).compress(picFiles.get(i).getAbsolutePath(), new File(mCompressDir));
                            try {
                                Thread.sleep(2000);
                                files[i] = new File(compressPath);
                            } catch (InterruptedException e) {
                                // An interrupted sleep leaves that slot null, and the upload
                                // continues without it.
                                e.printStackTrace();
                            }
                        }
                        if (i == 1) {
                            String compressPath = SiliCompressor.with(WishPublishActivity.this).compress(picFiles.get(i).getAbsolutePath(), new File(mCompressDir));
                            try {
                                Thread.sleep(2000);
                                files[i] = new File(compressPath);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        if (i == 2) {
                            String compressPath = SiliCompressor.with(WishPublishActivity.this).compress(picFiles.get(i).getAbsolutePath(), new File(mCompressDir));
                            try {
                                Thread.sleep(2000);
                                files[i] = new File(compressPath);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        if (i == 3) {
                            String compressPath = SiliCompressor.with(WishPublishActivity.this).compress(picFiles.get(i).getAbsolutePath(), new File(mCompressDir));
                            try {
                                Thread.sleep(2000);
                                files[i] = new File(compressPath);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        if (i == 4) {
                            String compressPath = SiliCompressor.with(WishPublishActivity.this).compress(picFiles.get(i).getAbsolutePath(), new File(mCompressDir));
                            try {
                                Thread.sleep(2000);
                                files[i] = new File(compressPath);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        if (i == 5) {
                            String compressPath = SiliCompressor.with(WishPublishActivity.this).compress(picFiles.get(i).getAbsolutePath(), new File(mCompressDir));
                            try {
                                Thread.sleep(2000);
                                files[i] = new File(compressPath);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Called only after every image has been compressed; progress callbacks are
                    // ignored in this branch.
                    VideoUploadUtil.wishHelpData(uid, mWishHelp, mUploadUrl, new ProgressListener() {
                        @Override
                        public void onProgress(long currentBytes, long contentLength, final boolean done) {
                        }
                    }, new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // okhttp calls back on its own thread, so the toast and view changes
                            // are posted to the main thread.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    T.showToast("发布筹款失败");
                                    mGifImageView.setVisibility(View.GONE);
                                    mTvPublish.setEnabled(true);
                                    Log.i(TAG, "onFailure: 上传失败原因：" + e.toString());
                                }
                            });

                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (response != null && response.body() != null) {
                                // The body is read here only to log it; the outcome depends on the
                                // HTTP status.
                                String result = response.body().string();
                                Log.i(TAG, "onResponse: 图片或者视频上传结果：" + result);
                            }
                            // Computed on the network thread so the posted runnable needs only
                            // this flag.
                            final boolean success = response != null && response.isSuccessful();
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (success) {
                                        mGifImageView.setVisibility(View.GONE);
                                        // The compressed copies are deleted only after a
                                        // successful upload; a failure keeps them and lets the
                                        // user tap publish again.
                                        for (int i = 0; i < files.length; i++) {
                                            if (files[i] != null) {
                                                files[i].delete();
                                            }
                                        }
                                        T.showToast("发布筹款成功");
                                        finish();
                                    } else {
                                        T.showToast("发布筹款失败");
                                        mGifImageView.setVisibility(View.GONE);
                                        mTvPublish.setEnabled(true);
                                    }
                                }
                            });

                        }
                    }, files);
                }

            }.start();
        } else {
            // pictype 1 marks a video wish.
            mWishHelp.setPictype(1);
            mTvPublish.setEnabled(false);
            // The toast warns that video compression and upload can take minutes before any result
            // appears.
            T.showToast("相关文件上传中，请耐心等待几分钟");
            mGifImageView.setVisibility(View.VISIBLE);
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    Log.i(TAG, "run: 开始压缩视频");
                    try {
                        // A path containing "DCIM" goes through the file-name test below; any
                        // other path always gets an explicit size and a 1024 * 1024 bitrate.
                        if (mPath.indexOf("DCIM") != -1) {//本地视频
                            String name = new File(mPath).getName();
                            int flag = 0;
                            // Counts ASCII letters in the file name, extension included. For
                            // example, "VID_1234.mp4" has V, I, D, m and p, which gives 5 and
                            // takes the default compression call; a name with 15 letters takes the
                            // explicit-size call.
                            for (int i1 = 0; i1 < name.length(); i1++) {
                                char everyChar = name.charAt(i1);
                                if ((everyChar >= 'a' && everyChar <= 'z') || (everyChar >= 'A' && everyChar <= 'Z')) {
                                    flag++;
                                }
                            }
                            if (flag <= 7 && flag >= 3) {//文件名中字母个数在3到7之间
                                Log.i(TAG, "run: 本地视频压缩");
                                mPathCompress = SiliCompressor.with(WishPublishActivity.this).compressVideo(mPath, mCompressDir);
                            } else {
                                // Integer.parseInt throws NumberFormatException for null or
                                // non-numeric metadata, which the catch below turns into the
                                // compression failure toast.
                                int width = Integer.parseInt(mVideoWidth);
                                int height = Integer.parseInt(mVideoHeight);
                                mPathCompress = SiliCompressor.with(WishPublishActivity.this).compressVideo(mPath, mCompressDir, width, height, 1024 * 1024);
                            }
                        } else {//非本地视频
                            int width = Integer.parseInt(mVideoWidth);
                            int height = Integer.parseInt(mVideoHeight);
                            mPathCompress = SiliCompressor.with(WishPublishActivity.this).compressVideo(mPath, mCompressDir, width, height, 1024 * 1024);
                        }
                        // The upload sends two files, the compressed video and its frame image.
                        File fileVideo = new File(mPathCompress);
                        File filePic = new File(mImgPath);
                        File[] file = new File[]{fileVideo, filePic};

                        VideoUploadUtil.wishHelpVideoData(uid, mWishHelp, mUploadVideoUrl, new ProgressListener() {
                            @Override
                            public void onProgress(long currentBytes, long contentLength, boolean done) {
                                int progress = (int) (100 * currentBytes / contentLength);
                            }
                        }, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.i(TAG, "onFailure: 上传失败的原因：" + e.toString());
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mGifImageView.setVisibility(View.INVISIBLE);
                                        T.showToast("发布筹款失败");
                                        mTvPublish.setEnabled(true);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // The body is logged only; the branch below depends on
                                // isSuccessful.
                                if (response.body() != null) {
                                    String result = response.body().string();
                                    Log.i(TAG, "onResponse: 视频上传结果：" + result);
                                }
                                if (response.isSuccessful()) {
                                    // The frame image and the compressed video are deleted on the
                                    // response thread before finish() is posted. mImgPath is
                                    // cleared only if the frame file was actually deleted.
                                    mHaveVideo = false;
                                    if (mImgPath != null) {
                                        File file = new File(mImgPath);
                                        if (file.exists()) {
                                            boolean delete = file.delete();
                                            if (delete) {
                                                mImgPath = null;
                                            }
                                        }
                                    }
                                    // The compressed copy is removed after success, while the
                                    // original video at mPath is left alone.
                                    File fileCompress = new File(mPathCompress);
                                    if (fileCompress.exists()) {
                                        fileCompress.delete();
                                    }
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mGifImageView.setVisibility(View.INVISIBLE);
                                            T.showToast("发布筹款成功");
                                            finish();
                                        }
                                    });
                                } else {
                                    // On a non-success status the temporary files are kept and the
                                    // button is re-enabled for a retry.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mGifImageView.setVisibility(View.INVISIBLE);
                                            T.showToast("发布筹款失败");
                                            mTvPublish.setEnabled(true);
                                        }
                                    });
                                }
                            }
                        }, file);
                    } catch (URISyntaxException | NumberFormatException e) {
                        // Handles either a checked URISyntaxException from the calls in the try
                        // block or a NumberFormatException from parsing the video size. Both
                        // restore the button and hide the loading GIF.
                        e.printStackTrace();
                        Log.i(TAG, "run: 视频文件压缩失败：" + e.toString());
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mGifImageView.setVisibility(View.INVISIBLE);
                                T.showToast("视频文件压缩失败");
                                mTvPublish.setEnabled(true);
                            }
                        });
                    }
                }
            }.start();
        }
    }


    /**
     * 是否可以提交
     */
    private void checkInfo() {
        // Reads the widget texts rather than mWishHelp, so each watcher can call it before
        // updating the model.
        String title = mEtTitle.getText().toString().trim();
        String describe = mEtDescribe.getText().toString().trim();
        String needMoney = mEtNeedMoney.getText().toString().trim();
        String endDay = mTvEndDay.getText().toString().trim();
        // All four texts must be non-empty. Then a video needs mPath, and images need at least one
        // decoded file; bg54 marks the button as ready and bg27 as not ready.
        if (title.length() > 0 && describe.length() > 0 && needMoney.length() > 0 && endDay.length() > 0) {
            if (mHaveVideo) {
                if (mPath != null) {
                    mIsFinish = true;
                    mTvPublish.setBackground(getResources().getDrawable(R.drawable.textview_bg54));
                }else {
                    mIsFinish = false;
                    mTvPublish.setBackground(getResources().getDrawable(R.drawable.textview_bg27));
                }
            } else {
                if (mPicFiles != null && mPicFiles.size() > 0) {
                    mIsFinish = true;
                    mTvPublish.setBackground(getResources().getDrawable(R.drawable.textview_bg54));
                } else {
                    mIsFinish = false;
                    mTvPublish.setBackground(getResources().getDrawable(R.drawable.textview_bg27));
                }
            }
        } else {
            mIsFinish = false;
            mTvPublish.setBackground(getResources().getDrawable(R.drawable.textview_bg27));
        }
    }

    /**
     * 拍照（未使用）
     */
    private void takePic() {
        // The photo goes to a Pictures folder under external storage, named IMG_ plus the current
        // milliseconds, for example IMG_1700000000000.jpg.
        File fileDir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }
        mPicFilePath = fileDir.getAbsolutePath() + "/IMG_" + System.currentTimeMillis() + ".jpg";//照片路径
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From API 24 the file is shared through FileProvider with the authority package name plus
        // ".fileProvider"; older versions pass a plain file URI.
        if (Build.VERSION.SDK_INT >= 24) {
            mUri = FileProvider.getUriForFile(this, this.getPackageName() + ".fileProvider", new File(mPicFilePath));
        } else {
            mUri = Uri.fromFile(new File(mPicFilePath));
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        // The result arrives in onActivityResult under request 103.
        startActivityForResult(intent, 103);
    }

    /**
     * 裁剪照片
     */
    private void cropPic(String imagePath) {
        //调用系统剪裁功能
        File file = new File(imagePath);
        // The system crop intent. Read and write grants are added only on API 24+, where the input
        // is a content URI.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(this, this.getPackageName() + ".fileProvider", file);
            intent.setDataAndType(contentUri, "image/*");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "image/*");
        }
        // The output width is the screen width and the height is 70% of it, matching the 10:7
        // aspect. For example, mWidth 1080 gives 1080 by 756.
        int flag = (int) (mWidth * 0.7);
        intent.putExtra("crop", true);//剪裁
        intent.putExtra("aspectX", 10);//x轴方向的剪裁比例
        intent.putExtra("aspectY", 7);
        intent.putExtra("outputX", mWidth);
        intent.putExtra("outputY", flag);
        intent.putExtra("noFaceDetection", true);//取消人脸识别
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        mOutputMediaFileUri = MediaUtils.getOutputMediaFileUri(this, 1);
        intent.putExtra("output", mOutputMediaFileUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // Write access to the output URI is granted to every activity that can handle the crop
        // intent, since the chosen cropper must write its result there.
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            this.grantUriPermission(packageName, mOutputMediaFileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        try {
            // The result arrives under request 101. Devices without a crop handler only get a
            // toast.
            startActivityForResult(intent, 101);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            T.showToast("无法剪裁照片");
        }
    }

    /**
     * 解决输入框在滚动条布局的问题
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;
        // scrollDifference is the content height minus the visible height. When it is 0 the
        // content fits exactly and the parent keeps the drag.
        if (scrollDifference == 0) {
            return false;
        }
        // For content 600 px tall in a 400 px box the difference is 200, and any scrollY from 0 to
        // 199 gives true. For content shorter than the box the difference is negative and the
        // result is false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * 图片缩放比例
     */
    private int calculateInSampleSize(BitmapFactory.Options options,
                                      int reqWidth, int reqHeight) {
        // On a screen narrower than the requested width, the request becomes the screen size. For
        // example, 1080 by 1920 replaces 1920 by 1280.
        if (mWidth > 0 && mHeight > 0) {
            if (mWidth < reqWidth) {
                reqWidth = mWidth;
                reqHeight = mHeight;
            }
        }
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // The first doubling happens when either side exceeds the request; further doublings need
        // both sides to still exceed it after scaling, so the result is always a power of two.
        if (height > reqHeight || width > reqWidth) {
            inSampleSize *= 2;

            // Keep doubling while both scaled dimensions are still larger than requested.
            while ((height / inSampleSize) > reqHeight
                    && (width / inSampleSize) > reqWidth) {
                // Worked example with the request 1080 wide and 1920 high: an 8000 by 6000 image
                // gets 2, then 4 because 3000 > 1920 and 4000 > 1080, and stops at 4 because 1500
                // is not above 1920.
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * 隐藏输入框光标
     */
    private void hideBoard() {
        // Hides the cursors as well as the keyboard, undoing what the touch listeners turn on.
        mEtTitle.setCursorVisible(false);
        mEtDescribe.setCursorVisible(false);
        mEtNeedMoney.setCursorVisible(false);
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hidden once per text field's window token; all three fields sit in the same window.
            imm.hideSoftInputFromWindow(mEtTitle.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(mEtDescribe.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(mEtNeedMoney.getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the picker. A cancelled pick with null data leaves the current selection
        // untouched.
        if (requestCode == 100 && data != null) {
            // Video state is reset before classifying the new selection, so a previous video no
            // longer counts unless the new pick contains one.
            mHaveVideo = false;
            boolean havePic = false;
            mPathCompress = null;
            mImageVideoPath.clear();
            mImageVideoPath = data.getStringArrayListExtra("selectItems");
            // Paths are classified by lower-cased extension. Only image and mp4 entries set
            // havePic, so its final value comes from the last such entry in the list.
            for (int i = 0; i < mImageVideoPath.size(); i++) {
                if (mImageVideoPath.get(i).trim().toLowerCase().endsWith(".jpg")
                        || mImageVideoPath.get(i).trim().toLowerCase().endsWith(".jpeg")
                        || mImageVideoPath.get(i).trim().toLowerCase().endsWith(".png")) {
                    havePic = true;
                } else if (mImageVideoPath.get(i).trim().toLowerCase().endsWith(".mp4")) {
                    havePic = false;
                    // A null duration counts as zero, which is reported as unreadable when it is
                    // the only entry.
                    String videoDuration = getVideoDuration(mImageVideoPath.get(i));
                    long duration = videoDuration == null ? 0 : Long.parseLong(videoDuration);
                    if (duration == 0) {
                        if (mImageVideoPath.size() == 1) {//仅仅选择了一个视频的情况
                            T.showToast("此视频解析无法解析");
                        } else if (mImageVideoPath.size() > 1) {
                            T.showToast("每次只能上传一个mp4视频");
                        }
                        checkInfo();
                        continue;
                    }
                    // The limit is 605000 ms: a 600000 ms clip (ten minutes) passes, and 605000 ms
                    // or longer is rejected with a toast.
                    if (duration >= 605 * 1000) {
                        T.showToast("只能选择最长10分钟的mp4视频");
                        checkInfo();
                        continue;
                    }
                    // Only the first valid mp4 is accepted; later ones get the one-video toast.
                    if (!mHaveVideo) {
                        mHaveVideo = true;
                        mPath = mImageVideoPath.get(i).trim();
                        // The frame is produced asynchronously. Its callback records mImgPath,
                        // shows the frame with the play icon in the first slot, hides the other
                        // slots, empties mPicFiles and rechecks completeness.
                        MediaUtils.getImageForVideo(mPath, new MediaUtils.OnLoadVideoImageListener() {
                            @Override
                            public void onLoadImage(File file) {
                                mImgPath = file.getAbsolutePath();
                                mIvPic1.setVisibility(View.VISIBLE);
                                mIvPic1.setImageURI(Uri.parse(mImgPath));
                                mIvPlay.setVisibility(View.VISIBLE);
                                mSelectPic.setVisibility(View.GONE);
                                mPicFiles.clear();
                                mIvPic2.setVisibility(View.GONE);
                                mIvPic3.setVisibility(View.GONE);
                                mIvPic4.setVisibility(View.GONE);
                                mIvPic5.setVisibility(View.GONE);
                                mIvPic6.setVisibility(View.GONE);
                                checkInfo();
                            }
                        });
                    } else {
                        T.showToast("每次只能上传一个mp4视频");
                    }
                } else {
                    T.showToast("只能上传jpg、JPEG、png图片或者mp4视频");
                }
            }
            // Image slots are rebuilt only when havePic is true; mPicFiles is emptied first so it
            // mirrors the slots shown below.
            if (havePic && mImageVideoPath != null && mImageVideoPath.size() > 0) {
                mPicFiles.clear();
                // Each slot decodes the bounds first, picks a sample size against 1920 by 1280,
                // then decodes for real. Slots past the end of the list are hidden, and slot 0
                // also shows the add button again when it is empty.
                for (int i = 0; i < 6; i++) {
                    if (i == 0) {
                        if (i < mImageVideoPath.size()) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(mImageVideoPath.get(i), options);
                            int sacle = calculateInSampleSize(options, 1920, 1280);
                            BitmapFactory.Options options1 = new BitmapFactory.Options();
                            options1.inJustDecodeBounds = false;
                            options1.inSampleSize = sacle;
                            Bitmap bitmap1 = BitmapFactory.decodeFile(mImageVideoPath.get(i), options1);
                            // An undecodable image is removed and i is stepped back, so the next
                            // path, now shifted into this index, is tried in the same slot. With
                            // three paths and a bad second one, slot 1 ends up showing the third
                            // image and slot 2 is hidden.
                            if (bitmap1 == null) {
                                mImageVideoPath.remove(i);
                                T.showToast("图片画质有损，无法显示");
                                i--;
                                continue;
                            }
                            mIvPic1.setVisibility(View.VISIBLE);
                            mIvPic1.setImageBitmap(bitmap1);
                            mIvPlay.setVisibility(View.GONE);
                            mSelectPic.setVisibility(View.GONE);
                            // Insert positions match the slot index, which always equals the list
                            // size here because every earlier slot has already added a file.
                            mPicFiles.add(0, new File(mImageVideoPath.get(i)));
                        } else {
                            mIvPic1.setVisibility(View.GONE);
                            mIvPlay.setVisibility(View.GONE);
                            mSelectPic.setVisibility(View.VISIBLE);
                        }
                    }
                    if (i == 1) {
                        if (i < mImageVideoPath.size()) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(mImageVideoPath.get(i), options);
                            int sacle = calculateInSampleSize(options, 1920, 1280);
                            BitmapFactory.Options options1 = new BitmapFactory.Options();
                            options1.inJustDecodeBounds = false;
                            options1.inSampleSize = sacle;
                            Bitmap bitmap1 = BitmapFactory.decodeFile(mImageVideoPath.get(i), options1);
                            if (bitmap1 == null) {
                                mImageVideoPath.remove(i);
                                T.showToast("图片画质有损，无法显示");
                                i--;
                                continue;
                            }
                            mIvPic2.setVisibility(View.VISIBLE);
                            mIvPic2.setImageBitmap(bitmap1);
                            mPicFiles.add(1, new File(mImageVideoPath.get(i)));
                        } else {
                            mIvPic2.setVisibility(View.GONE);
                        }
                    }
                    if (i == 2) {
                        if (i < mImageVideoPath.size()) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(mImageVideoPath.get(i), options);
                            int sacle = calculateInSampleSize(options, 1920, 1280);
                            BitmapFactory.Options options1 = new BitmapFactory.Options();
                            options1.inJustDecodeBounds = false;
                            options1.inSampleSize = sacle;
                            Bitmap bitmap1 = BitmapFactory.decodeFile(mImageVideoPath.get(i), options1);
                            if (bitmap1 == null) {
                                mImageVideoPath.remove(i);
                                T.showToast("图片画质有损，无法显示");
                                i--;
                                continue;
                            }
                            mIvPic3.setVisibility(View.VISIBLE);
                            mIvPic3.setImageBitmap(bitmap1);
                            mPicFiles.add(2, new File(mImageVideoPath.get(i)));
                        } else {
                            mIvPic3.setVisibility(View.GONE);
                        }
                    }
                    if (i == 3) {
                        if (i < mImageVideoPath.size()) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(mImageVideoPath.get(i), options);
                            int sacle = calculateInSampleSize(options, 1920, 1280);
                            BitmapFactory.Options options1 = new BitmapFactory.Options();
                            options1.inJustDecodeBounds = false;
                            options1.inSampleSize = sacle;
                            Bitmap bitmap1 = BitmapFactory.decodeFile(mImageVideoPath.get(i), options1);
                            if (bitmap1 == null) {
                                mImageVideoPath.remove(i);
                                T.showToast("图片画质有损，无法显示");
                                i--;
                                continue;
                            }
                            mIvPic4.setVisibility(View.VISIBLE);
                            mIvPic4.setImageBitmap(bitmap1);
                            mPicFiles.add(3, new File(mImageVideoPath.get(i)));
                        } else {
                            mIvPic4.setVisibility(View.GONE);
                        }
                    }
                    if (i == 4) {
                        if (i < mImageVideoPath.size()) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(mImageVideoPath.get(i), options);
                            int sacle = calculateInSampleSize(options, 1920, 1280);
                            BitmapFactory.Options options1 = new BitmapFactory.Options();
                            options1.inJustDecodeBounds = false;
                            options1.inSampleSize = sacle;
                            Bitmap bitmap1 = BitmapFactory.decodeFile(mImageVideoPath.get(i), options1);
                            if (bitmap1 == null) {
                                mImageVideoPath.remove(i);
                                T.showToast("图片画质有损，无法显示");
                                i--;
                                continue;
                            }
                            mIvPic5.setVisibility(View.VISIBLE);
                            mIvPic5.setImageBitmap(bitmap1);
                            mPicFiles.add(4, new File(mImageVideoPath.get(i)));
                        } else {
                            mIvPic5.setVisibility(View.GONE);
                        }
                    }
                    if (i == 5) {
                        if (i < mImageVideoPath.size()) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(mImageVideoPath.get(i), options);
                            int sacle = calculateInSampleSize(options, 1920, 1280);
                            BitmapFactory.Options options1 = new BitmapFactory.Options();
                            options1.inJustDecodeBounds = false;
                            options1.inSampleSize = sacle;
                            Bitmap bitmap1 = BitmapFactory.decodeFile(mImageVideoPath.get(i), options1);
                            if (bitmap1 == null) {
                                mImageVideoPath.remove(i);
                                T.showToast("图片画质有损，无法显示");
                                i--;
                                continue;
                            }
                            mIvPic6.setVisibility(View.VISIBLE);
                            mIvPic6.setImageBitmap(bitmap1);
                            mPicFiles.add(5, new File(mImageVideoPath.get(i)));
                        } else {
                            mIvPic6.setVisibility(View.GONE);
                        }
                    }
                }
                checkInfo();
            }
        }
        // Request 103 is the camera. Opening the URI throws FileNotFoundException when no photo
        // was written, which skips cropping and logs instead.
        if (requestCode == 103) {
            try {
                InputStream inputStream = getContentResolver().openInputStream(mUri);
                if (inputStream != null) {
                    inputStream.close();
                }
                cropPic(mPicFilePath);
                // The media scanner broadcast is sent after the crop intent has been started.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + mPicFilePath)));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.i(TAG, "onActivityResult: 爱心发布没有拍照的数据：" + e.toString());
            } catch (IOException e) {
                e.printStackTrace();
                Log.i(TAG, "onActivityResult: 照片数据流关闭异常：" + e.toString());
            }
        }
        // Request 101 is the crop result. The decodeStream call serves as an existence check: a
        // missing output throws FileNotFoundException and ends in the "请剪裁照片" toast.
        if (requestCode == 101) {
            try {
                //解析图片
                BitmapFactory.decodeStream(getContentResolver().openInputStream(mOutputMediaFileUri));
                //展示
                if (MediaUtils.file != null) {
                    // The previous crop file is deleted before mCropPic moves to the new one, so
                    // only the latest crop stays on disk.
                    if (mCropPic != null) {
                        File file = new File(mCropPic);
                        file.delete();
                    }
                    mCropPic = MediaUtils.file.getAbsolutePath();
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(mCropPic, options);
                // This decode requests 1280 by 1920, portrait order, unlike the 1920 by 1280 used
                // for picker images.
                int sacle = calculateInSampleSize(options, 1280, 1920);
                BitmapFactory.Options options1 = new BitmapFactory.Options();
                options1.inJustDecodeBounds = false;
                options1.inSampleSize = sacle;
                Bitmap bitmap2 = BitmapFactory.decodeFile(mCropPic, options1);
                if (bitmap2 == null) {
                    T.showToast("图片画质有损，剪裁图片无法显示");
                } else {
                    mIvPic1.setVisibility(View.VISIBLE);
                    mIvPic1.setImageBitmap(bitmap2);
                    mSelectPic.setVisibility(View.GONE);
                    checkInfo();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                T.showToast("请剪裁照片");
                Log.i(TAG, "onActivityResult: 剪裁图片路径异常：" + e.toString());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView.
        EventBus.getDefault().unregister(this);
    }
}
