/*
 * Builds a community post from either up to six pictures or one mp4 video, plus a title, a
 * description and one of eight tags, then compresses the media on a worker thread and uploads it
 * through VideoUploadUtil. The picker result arrives in onActivityResult. For pictures it fills
 * mPicFiles slot by slot; for a video it sets mPath, mImgPath and mHaveVideo. The post button
 * reads these fields and picks the picture or video upload by mHaveVideo. Network callbacks post
 * their view changes back through mHandler. Tag state lives in mSign and in the label and
 * background of mTvMenses, which also shows the chosen tag.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iceteck.silicompressorr.SiliCompressor;
import com.lcw.library.imagepicker.ImagePicker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.listener.ProgressListener;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.MediaUtils;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;
import liulan.com.zdl.tml.util.VideoUploadUtil;
import liulan.com.zdl.tml.view.GlideLoader;

import okhttp3.Call;
import okhttp3.Response;

import pl.droidsonroids.gif.GifImageView;

public class PostPicActivity extends AppCompatActivity {
    private ImageView mIvExit;
    private ImageView mIvAdd;
    /**
     * Slot one shows either the first picture or the cover frame of the picked video, so its
     * delete control clears the video fields and entry 0 of mPicFiles together.
     */
    private ImageView mIvPic;
    private LinearLayout mDeleteLayout;
    private ImageView mIvDelete;
    private ImageView mIvAdd2;
    private ImageView mIvPic2;
    private LinearLayout mDeleteLayout2;
    private ImageView mIvDelete2;
    private ImageView mIvAdd3;
    private ImageView mIvPic3;
    private LinearLayout mDeleteLayout3;
    private ImageView mIvDelete3;
    private ImageView mIvAdd4;
    private ImageView mIvPic4;
    private LinearLayout mDeleteLayout4;
    private ImageView mIvDelete4;
    private ImageView mIvAdd5;
    private ImageView mIvPic5;
    private LinearLayout mDeleteLayout5;
    private ImageView mIvDelete5;
    private ImageView mIvAdd6;
    private ImageView mIvPic6;
    private LinearLayout mDeleteLayout6;
    private ImageView mIvDelete6;
    private EditText mEtTitle;
    private EditText mEtDescribe;
    private TextView mTvMenses;
    private ImageView mIvMensesDelete;
    private TextView mTvHealth;
    private ImageView mIvHealthDelete;
    private TextView mTvFit;
    private ImageView mIvFitDelete;
    private TextView mTvFeeling;
    private ImageView mIvFeelingDelete;
    private TextView mTvTour;
    private ImageView mIvTourDelete;
    private TextView mTvPregnancy;
    private ImageView mIvPregnancyDelete;
    private TextView mTvEnjoy;
    private ImageView mIvEnjoyDelete;
    private TextView mTvPet;
    private ImageView mIvPetDelete;
    private TextView mTvOther;
    private ImageView mIvOtherDelete;
    private TextView mTvReset;
    private TextView mTvPost;
    private GifImageView mGifImageView;
    /**
     * Holds the starting background of mTvMenses, captured in initEvent before any tag is chosen;
     * showSign puts it back once a tag is cleared.
     */
    private ColorDrawable mColorDrawable;
    /**
     * Path of the cover frame made for the picked video. It is shown in slot one, sent next to the
     * compressed video, and deleted on reset or after a successful video post.
     */
    private String mImgPath;
    /**
     * Path of the picked mp4 as returned by the picker; this class only drops the reference and
     * never deletes the file itself.
     */
    private String mPath;
    /**
     * Output path of the video compression, written on the worker thread. A new pick or removing
     * the video sets it back to null, and its file is deleted after a successful video upload.
     */
    private String mPathCompress;
    /**
     * mWidth and mHeight hold the shorter and the longer screen side in pixels, filled by
     * initView.
     */
    private int mWidth;
    private int mHeight;
    private String mTitle;
    private String mDescribe;
    /**
     * Chosen tag code, "1" to "8" in the order the tag handlers are set, or "" when none is
     * chosen; posting refuses the empty value.
     */
    private String mSign = "";
    private String mVideoUrl = "https://www.community.example/Tmall/gravida/class/UpDataGravidaClassImages";
    /**
     * Endpoint handed to VideoUploadUtil.postFile for video posts.
     */
    private String mPostUrl = "https://www.community.example/Tmall/community/uploadVedio";
    /**
     * Endpoint handed to VideoUploadUtil.postPicFile for picture posts.
     */
    private String mPostPicUrl = "https://www.community.example/Tmall/community/addPost";
    /**
     * Set once onActivityResult accepts an mp4; the post button uses it to choose between the
     * video upload and the picture upload.
     */
    private boolean mHaveVideo = false;
    /**
     * Paths from the picker's latest result; onActivityResult replaces this list and removes
     * entries whose pictures fail to decode.
     */
    private ArrayList<String> mImageVideoPath = new ArrayList<>();
    /**
     * Entry i holds the picture shown in slot i+1. Removing a picture writes null at that index
     * instead of shrinking the list, so later pictures keep their slot and the upload's picFile
     * array lines up with it index by index.
     */
    private List<File> mPicFiles = new ArrayList<>();
    /**
     * Public Pictures directory, read once when the activity is constructed; every compressed
     * picture and video is written here.
     */
    private String mCompressDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
    private RelativeLayout mRLPic2;
    private RelativeLayout mRLPic3;
    private RelativeLayout mRLPic4;
    private RelativeLayout mRLPic5;
    private RelativeLayout mRLPic6;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted from
     * worker threads and OkHttp callbacks run on the UI thread and may touch views.
     */
    private Handler mHandler = new Handler();
    /**
     * Pixel width and height as strings from MediaMetadataRetriever; getVideoDuration writes them
     * and the video upload parses them for sized compression.
     */
    private String mVideoWidth;
    private String mVideoHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_pic);
        // initView must run first, because initEvent dereferences every view it looks up.
        initView();
        initEvent();
    }

    /**
     * Registers all click, text and touch listeners. The stored UID is read once at the start, so
     * every listener below sees the value from when the screen was created.
     */
    private void initEvent() {
        // 初始值
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        // "0" is the default when nothing is stored and counts as not logged in here, in both text
        // watchers and in the post button; this toast only warns and does not block the form.
        if (uid.equals("0")) {
            T.showToast("请先登录，否则无法发帖");
        }
        // 退出
        mIvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 添加视频或者照片
        mIvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker for up to six images or videos with no camera entry; its result
                // returns to onActivityResult under request code 100.
                ImagePicker.getInstance()
                        .setTitle("相册")
                        .showCamera(false)
                        .showImage(true)
                        .showVideo(true)
                        .setSingleType(true)
                        .setMaxCount(6)
                        .setImageLoader(new GlideLoader())
                        .start(PostPicActivity.this, 100);
            }
        });
        // Shows the cover from mImgPath if one is already set; otherwise slot one and its delete
        // control start hidden until a pick fills them.
        if (mImgPath != null) {
            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(mImgPath);
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                mIvPic.setVisibility(View.VISIBLE);
                mIvPic.setImageBitmap(bitmap);
                mDeleteLayout.setVisibility(View.VISIBLE);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            mIvPic.setVisibility(View.GONE);
            mDeleteLayout.setVisibility(View.GONE);
        }
        // 查看视频
        mIvPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the player only when a video and its cover are both set; tapping a picture
                // in this shared slot does nothing.
                if (mPath != null && mImgPath != null && mHaveVideo) {
                    VideoView3Activity.startActivity(PostPicActivity.this, mPath, mImgPath, true);
                }
            }
        });
        // 移除视频
        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every video field. Because slot one is shared with the first picture,
                // entry 0 of mPicFiles is also replaced by null, so the picture upload skips it.
                mDeleteLayout.setVisibility(View.GONE);
                mIvPic.setVisibility(View.GONE);
                mPath = null;
                mImgPath = null;
                mHaveVideo = false;
                mPathCompress = null;
                // The size check keeps remove(0) from running on an empty list.
                if (mPicFiles != null && mPicFiles.size() > 0) {
                    mPicFiles.remove(0);
                    mPicFiles.add(0, null);
                }
            }
        });
        // 移除图片
        mIvDelete2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each picture delete hides its slot and nulls its index. Deleting slot three
                // turns [a, b, c] into [a, b, null]; the upload loop skips the null and picFile[2]
                // stays null.
                mRLPic2.setVisibility(View.GONE);
                mDeleteLayout2.setVisibility(View.GONE);
                mIvPic2.setVisibility(View.GONE);
                mPicFiles.remove(1);
                mPicFiles.add(1, null);
            }
        });
        // Same rule for slot three, index 2.
        mIvDelete3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRLPic3.setVisibility(View.GONE);
                mDeleteLayout3.setVisibility(View.GONE);
                mIvPic3.setVisibility(View.GONE);
                mPicFiles.remove(2);
                mPicFiles.add(2, null);
            }
        });
        // Same rule for slot four, index 3.
        mIvDelete4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRLPic4.setVisibility(View.GONE);
                mDeleteLayout4.setVisibility(View.GONE);
                mIvPic4.setVisibility(View.GONE);
                mPicFiles.remove(3);
                mPicFiles.add(3, null);
            }
        });
        // Same rule for slot five, index 4.
        mIvDelete5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRLPic5.setVisibility(View.GONE);
                mDeleteLayout5.setVisibility(View.GONE);
                mIvPic5.setVisibility(View.GONE);
                mPicFiles.remove(4);
                mPicFiles.add(4, null);
            }
        });
        // Same rule for slot six, index 5.
        mIvDelete6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRLPic6.setVisibility(View.GONE);
                mDeleteLayout6.setVisibility(View.GONE);
                mIvPic6.setVisibility(View.GONE);
                mPicFiles.remove(5);
                mPicFiles.add(5, null);
            }
        });
        // The cast assumes the tag backgrounds are plain color drawables; any other drawable type
        // throws ClassCastException here and in each tag handler.
        Drawable background = mTvMenses.getBackground();
        mColorDrawable = (ColorDrawable) background;
        // 选择标签
        mTvMenses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tag sets its own code, shows the delete icon beside mTvMenses, copies its
                // label and background onto mTvMenses and hides the rest. Tapping the travel tag
                // gives mSign "5" and mTvMenses reads "旅行".
                mSign = "1";
                mIvMensesDelete.setVisibility(View.VISIBLE);
                Drawable background = mTvMenses.getBackground();
                ColorDrawable colorDrawable = (ColorDrawable) background;
                mTvMenses.setText("女性");
                mTvMenses.setBackground(colorDrawable);
                hideSign();
            }
        });
        // One delete icon serves every tag, since every tag handler writes its choice onto
        // mTvMenses; clearing sends the code back to "" and restores the full row.
        mIvMensesDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSign = "";
                mIvMensesDelete.setVisibility(View.INVISIBLE);
                showSign();
            }
        });
        // Health tag, code "2": it writes onto mTvMenses, not onto itself, then is hidden by
        // hideSign with the others.
        mTvHealth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSign = "2";
                mIvMensesDelete.setVisibility(View.VISIBLE);
                Drawable background = mTvHealth.getBackground();
                ColorDrawable colorDrawable = (ColorDrawable) background;
                mTvMenses.setText("养生");
                mTvMenses.setBackground(colorDrawable);
                hideSign();
            }
        });
        mTvFit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSign = "3";
                mIvMensesDelete.setVisibility(View.VISIBLE);
                Drawable background = mTvFit.getBackground();
                ColorDrawable colorDrawable = (ColorDrawable) background;
                mTvMenses.setText("健身");
                mTvMenses.setBackground(colorDrawable);
                hideSign();
            }
        });
        mTvFeeling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSign = "4";
                mIvMensesDelete.setVisibility(View.VISIBLE);
                Drawable background = mTvFeeling.getBackground();
                ColorDrawable colorDrawable = (ColorDrawable) background;
                mTvMenses.setText("情感");
                mTvMenses.setBackground(colorDrawable);
                hideSign();
            }
        });
        mTvTour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSign = "5";
                mIvMensesDelete.setVisibility(View.VISIBLE);
                Drawable background = mTvTour.getBackground();
                ColorDrawable colorDrawable = (ColorDrawable) background;
                mTvMenses.setText("旅行");
                mTvMenses.setBackground(colorDrawable);
                hideSign();
            }
        });
        mTvPregnancy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSign = "6";
                mIvMensesDelete.setVisibility(View.VISIBLE);
                Drawable background = mTvPregnancy.getBackground();
                ColorDrawable colorDrawable = (ColorDrawable) background;
                mTvMenses.setText("育儿");
                mTvMenses.setBackground(colorDrawable);
                hideSign();
            }
        });
        mTvEnjoy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSign = "7";
                mIvMensesDelete.setVisibility(View.VISIBLE);
                Drawable background = mTvEnjoy.getBackground();
                ColorDrawable colorDrawable = (ColorDrawable) background;
                mTvMenses.setText("斗趣");
                mTvMenses.setBackground(colorDrawable);
                hideSign();
            }
        });
        // The last code is "8"; mTvOther has no click handler and cannot be chosen.
        mTvPet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSign = "8";
                mIvMensesDelete.setVisibility(View.VISIBLE);
                Drawable background = mTvPet.getBackground();
                ColorDrawable colorDrawable = (ColorDrawable) background;
                mTvMenses.setText("宠物");
                mTvMenses.setBackground(colorDrawable);
                hideSign();
            }
        });
        // Returns the form to empty: tag row restored, every slot hidden, picture list cleared,
        // cover file removed and both paths dropped.
        mTvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSign = "";
                showSign();
                mIvMensesDelete.setVisibility(View.INVISIBLE);
                mDeleteLayout.setVisibility(View.GONE);
                mIvPic.setVisibility(View.GONE);
                mRLPic2.setVisibility(View.GONE);
                mRLPic3.setVisibility(View.GONE);
                mRLPic4.setVisibility(View.GONE);
                mRLPic5.setVisibility(View.GONE);
                mRLPic6.setVisibility(View.GONE);
                // clear() empties the list rather than nulling its entries, so the next pick fills
                // it again from index 0.
                mPicFiles.clear();
                // The cover path is cleared only when its file was actually deleted; a failed
                // delete leaves the path set. The picked video itself is kept on storage.
                if (mImgPath != null) {
                    File file = new File(mImgPath);
                    if (file.exists()) {
                        boolean delete = file.delete();
                        if (delete) {
                            mImgPath = null;
                        }
                    }
                }
                if (mPath != null) {
                    mPath = null;
                }
                // setText(null) fires the watchers below with empty text, which triggers neither
                // the login toast nor the length cut.
                mEtTitle.setText(null);
                mEtDescribe.setText(null);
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
                // Typing while the stored UID is "0" shows the login toast after each change but
                // keeps the text.
                if (uid.equals("0") && s.length() > 0) {
                    T.showToast("请先登录，否则无法发帖");
                }
                // Pasting 60 characters keeps the first 50 with the cursor at 50; setText runs
                // this watcher again with length 50, so the cut happens once.
                if (s.length() > 50) {
                    T.showToast("标题最多50字");
                    mEtTitle.setText(s.subSequence(0, 50));
                    mEtTitle.setSelection(s.subSequence(0, 50).length());
                }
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
                if (uid.equals("0") && s.length() > 0) {
                    T.showToast("请先登录，否则无法发帖");
                }
                // Same cut rule as the title at 10000 characters: the text is cut once and the
                // cursor moves to the end.
                if (s.length() > 10000) {
                    T.showToast("最多10000字");
                    mEtDescribe.setText(s.subSequence(0, 10000));
                    mEtDescribe.setSelection(s.subSequence(0, 10000).length());
                }
            }
        });
        mEtDescribe.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // While the description can still scroll, the parent is told not to take the
                // gesture, so the text scrolls instead of the page; ACTION_UP hands control back.
                if (view.getId() == R.id.et_describe) {
                    if (canVerticalScroll(mEtDescribe)) {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                // Returning false leaves the event to the EditText's own handling, so cursor
                // placement and text scrolling keep working.
                return false;
            }
        });
        mTvPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed before the checks, so a title of only spaces counts as
                // empty.
                mTitle = mEtTitle.getText().toString().trim();
                mDescribe = mEtDescribe.getText().toString().trim();
                // Checks run in the order login, media, title, tag. Each failure shows a toast and
                // returns before anything is disabled or started.
                if (uid.equals("0")) {
                    T.showToast("请先登录，否则无法上传视频");
                    return;
                }
                if (mHaveVideo) {
                    if (mPath == null) {
                        T.showToast("视频不能为空");
                        return;
                    }
                } else {
                    if (mPicFiles == null || mPicFiles.size() == 0) {
                        T.showToast("图片不能为空");
                        return;
                    }
                }
                if (mTitle.equals("")) {
                    T.showToast("请输入标题");
                    return;
                }
                if (mSign.equals("")) {
                    T.showToast("标签不能为空");
                    return;
                }
                if (!mHaveVideo) {
                    // 发帖-图片，进行图片压缩
                    mTvPost.setEnabled(false);
                    // The button stays disabled and the GIF visible until a callback posts a
                    // result, so a double tap cannot start a second upload.
                    mGifImageView.setVisibility(View.VISIBLE);
                    // picFile mirrors mPicFiles index by index; removed slots and pictures whose
                    // wait was interrupted stay null.
                    File[] picFile = {null, null, null, null, null, null};
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            // Compression and the fixed two-second waits run on this thread so the
                            // UI keeps responding; with six pictures the waits alone add twelve
                            // seconds.
                            for (int i = 0; i < mPicFiles.size(); i++) {
                                // 跳过已移除的图片
                                if (mPicFiles.get(i) == null) {
                                    continue;
                                }
                                // The six branches do the same work for indices 0 to 5; an entry
                                // at a higher index matches none and is not uploaded.
                                if (i == 0) {
                                    // Writes a compressed copy into mCompressDir and returns its
                                    // path; the picked original stays where it was.
                                    String compressPath = SiliCompressor.with(PostPicActivity.this).compress(mPicFiles.get(i).getAbsolutePath(), new File(mCompressDir));
                                    try {
                                        // If this sleep is interrupted, picFile[i] is never set
                                        // and this picture is left out of the upload.
                                        Thread.sleep(2000);
                                        picFile[i] = new File(compressPath);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (i == 1) {
                                    String compressPath = SiliCompressor.with(PostPicActivity.this).compress(mPicFiles.get(i).getAbsolutePath(), new File(mCompressDir));
                                    try {
                                        Thread.sleep(2000);
                                        picFile[i] = new File(compressPath);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (i == 2) {
                                    String compressPath = SiliCompressor.with(PostPicActivity.this).compress(mPicFiles.get(i).getAbsolutePath(), new File(mCompressDir));
                                    try {
                                        Thread.sleep(2000);
                                        picFile[i] = new File(compressPath);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (i == 3) {
                                    String compressPath = SiliCompressor.with(PostPicActivity.this).compress(mPicFiles.get(i).getAbsolutePath(), new File(mCompressDir));
                                    try {
                                        Thread.sleep(2000);
                                        picFile[i] = new File(compressPath);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (i == 4) {
                                    String compressPath = SiliCompressor.with(PostPicActivity.this).compress(mPicFiles.get(i).getAbsolutePath(), new File(mCompressDir));
                                    try {
                                        Thread.sleep(2000);
                                        picFile[i] = new File(compressPath);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (i == 5) {
                                    String compressPath = SiliCompressor.with(PostPicActivity.this).compress(mPicFiles.get(i).getAbsolutePath(), new File(mCompressDir));
                                    try {
                                        Thread.sleep(2000);
                                        picFile[i] = new File(compressPath);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Success is taken from the response status in onResponse below.
                            // Callbacks arrive off the main thread, so every view change is
                            // posted through mHandler.
                            VideoUploadUtil.postPicFile(uid, mTitle, mDescribe, mSign, mPostPicUrl, new ProgressListener() {
                                @Override
                                public void onProgress(long currentBytes, long contentLength, boolean done) {
                                    int percent = (int) (100 * currentBytes / contentLength);
                                }
                            }, new okhttp3.Callback() {
                                @Override
                                public void onFailure(okhttp3.Call call, IOException e) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            T.showToast("上传失败");
                                            mGifImageView.setVisibility(View.GONE);
                                            mTvPost.setEnabled(true);
                                            Log.i("JPush", "onFailure: 上传失败原因：" + e.toString());
                                        }
                                    });
                                }

                                @Override
                                public void onResponse(okhttp3.Call call, Response response) throws IOException {
                                    // Success is taken from the status before the body is read;
                                    // string() reads from the network, so it stays on this
                                    // callback thread.
                                    boolean success = response != null && response.isSuccessful();
                                    if (response != null && response.body() != null) {
                                        String string = response.body().string();
                                        Log.i("JPush", "onResponse: 图片或者视频上传结果：" + string);
                                    }
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (success) {
                                                // 上传成功
                                                mGifImageView.setVisibility(View.GONE);
                                                // Only the compressed copies in picFile are deleted;
                                                // the originals chosen in the picker stay on
                                                // storage.
                                                mPicFiles.clear();
                                                for (int i = 0; i <picFile.length ; i++) {
                                                    if (picFile[i] != null) {
                                                        picFile[i].delete();
                                                    }
                                                }
                                                T.showToast("发布成功");
                                                // Closes the screen after a successful post; the
                                                // failure branch keeps the form so the user can
                                                // retry.
                                                finish();
                                            } else {
                                                T.showToast("上传失败");
                                                mGifImageView.setVisibility(View.GONE);
                                                mTvPost.setEnabled(true);
                                            }
                                        }
                                    });
                                }
                            }, picFile);
                        }
                    }.start();
                } else {
                    // 发帖-视频
                    mTvPost.setEnabled(false);
                    // The warning appears before compression starts, because compression and
                    // upload both run before any result arrives.
                    T.showToast("相关文件上传中，请耐心等待几分钟");
                    mGifImageView.setVisibility(View.VISIBLE);
                    // Compression and upload setup run on this thread; only view changes are
                    // posted back through mHandler.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            // For sized compression, size is 1 MiB (1024 * 1024 = 1048576) and is
                            // passed as the last argument.
                            int size = 0;
                            try {
                                // For paths containing "DCIM", a letter count on the file name
                                // chooses between sized and default compression; other paths
                                // always use sized compression with the width and height from
                                // metadata.
                                if (mPath.indexOf("DCIM") != -1) {
                                    size = 1024 * 1024;
                                    String name = new File(mPath).getName();
                                    int count = 0;
                                    // Counts ASCII letters in the file name, extension included.
                                    // "movieclip.mp4" gives 11 and takes the sized branch.
                                    // "clip.mp4" gives 6 and takes the default branch. "a.mp4"
                                    // gives 3, which is not below 3, so it also takes the default
                                    // branch.
                                    for (int i = 0; i < name.length(); i++) {
                                        char charAt = name.charAt(i);
                                        if (charAt >= 'a' && charAt <= 'z' || charAt >= 'A' && charAt <= 'Z') {
                                            count++;
                                        }
                                    }
                                    if (count > 7 || count < 3) {
                                        // mVideoWidth and mVideoHeight were set by
                                        // getVideoDuration(mPath) at the end of onActivityResult.
                                        int videoWidth = Integer.parseInt(mVideoWidth);
                                        int videoHeight = Integer.parseInt(mVideoHeight);
                                        mPathCompress = SiliCompressor.with(PostPicActivity.this).compressVideo(mPath, mCompressDir, videoWidth, videoHeight, size);
                                    } else {
                                        Log.i("JPush", "run: 本地视频压缩");
                                        mPathCompress = SiliCompressor.with(PostPicActivity.this).compressVideo(mPath, mCompressDir);
                                    }
                                } else {
                                    size = 1024 * 1024;
                                    int videoWidth = Integer.parseInt(mVideoWidth);
                                    int videoHeight = Integer.parseInt(mVideoHeight);
                                    mPathCompress = SiliCompressor.with(PostPicActivity.this).compressVideo(mPath, mCompressDir, videoWidth, videoHeight, size);
                                }
                                Log.i("JPush", "run: 压缩后视频路径：" + mPathCompress);
                                // The compressed video and the cover are sent together, video
                                // first then cover, in the array handed to postFile.
                                File fileVideo = new File(mPathCompress);
                                File filePic = new File(mImgPath);
                                File[] file = {fileVideo, filePic};
                                VideoUploadUtil.postFile(uid, mTitle, mDescribe, mSign, mPostUrl, new ProgressListener() {
                                    @Override
                                    public void onProgress(long currentBytes, long contentLength, boolean done) {
                                        int percent = (int) (100 * currentBytes / contentLength);
                                    }
                                }, new okhttp3.Callback() {
                                    @Override
                                    public void onFailure(okhttp3.Call call, IOException e) {
                                        // On a network failure neither the compressed video nor
                                        // the cover is deleted; the button is enabled again for a
                                        // retry.
                                        Log.i("JPush", "onFailure: 上传失败的原因：" + e.toString());
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                mGifImageView.setVisibility(View.INVISIBLE);
                                                T.showToast("上传失败");
                                                mTvPost.setEnabled(true);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onResponse(okhttp3.Call call, Response response) throws IOException {
                                        // The body is read and logged on the callback thread
                                        // before the status is checked.
                                        if (response.body() != null) {
                                            String string = response.body().string();
                                            Log.i("JPush", "onResponse: 视频上传结果：" + string);
                                        }
                                        if (response.isSuccessful()) {
                                            // This runs on the response thread, so the file
                                            // deletes happen here. Only the view changes and
                                            // finish() are posted to mHandler. The cover frame and
                                            // compressed video are removed; the picked video at
                                            // mPath is not.
                                            mHaveVideo = false;
                                            // 删除视频封面和压缩后的视频
                                            if (mImgPath != null) {
                                                File file = new File(mImgPath);
                                                if (file.exists()) {
                                                    boolean delete = file.delete();
                                                    if (delete) {
                                                        mImgPath = null;
                                                    }
                                                }
                                            }
                                            File fileCompress = new File(mPathCompress);
                                            if (fileCompress.exists()) {
                                                fileCompress.delete();
                                            }
                                            mHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mGifImageView.setVisibility(View.INVISIBLE);
                                                    T.showToast("发布成功");
                                                    finish();
                                                }
                                            });
                                        } else {
                                            mHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mGifImageView.setVisibility(View.INVISIBLE);
                                                    T.showToast("上传失败");
                                                    mTvPost.setEnabled(true);
                                                }
                                            });
                                        }
                                    }
                                }, file);
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                                Log.i("JPush", "run: 视频文件压缩失败：" + e.toString());
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mGifImageView.setVisibility(View.INVISIBLE);
                                        T.showToast("上传失败");
                                        mTvPost.setEnabled(true);
                                    }
                                });
                            }
                        }
                    }.start();
                }
            }
        });

    }

    /**
     * Hides every tag except mTvMenses, which now shows the chosen one; mTvOther is hidden as
     * well.
     */
    private void hideSign() {
        mTvHealth.setVisibility(View.GONE);
        mTvFit.setVisibility(View.GONE);
        mTvFeeling.setVisibility(View.GONE);
        mTvTour.setVisibility(View.GONE);
        mTvPregnancy.setVisibility(View.GONE);
        mTvEnjoy.setVisibility(View.GONE);
        mTvPet.setVisibility(View.GONE);
        mTvOther.setVisibility(View.GONE);
    }

    /**
     * Undoes the tag choice on screen. mTvMenses gets back its own background and label, the tag
     * views are visible again, and mTvOther stays INVISIBLE, keeping its space without being
     * shown.
     */
    private void showSign() {
        mTvMenses.setBackground(mColorDrawable);
        mTvMenses.setText("女性");
        mTvMenses.setVisibility(View.VISIBLE);
        mTvHealth.setVisibility(View.VISIBLE);
        mTvFit.setVisibility(View.VISIBLE);
        mTvFeeling.setVisibility(View.VISIBLE);
        mTvTour.setVisibility(View.VISIBLE);
        mTvPregnancy.setVisibility(View.VISIBLE);
        mTvEnjoy.setVisibility(View.VISIBLE);
        mTvPet.setVisibility(View.VISIBLE);
        mTvOther.setVisibility(View.INVISIBLE);
    }

    /**
     * Looks up every view by id. Each cast must match the view type in the layout, or the lookup
     * throws ClassCastException before initEvent runs.
     */
    private void initView() {
        // 头部控件
        mIvExit = (ImageView) findViewById(R.id.iv_exit);
        // 添加图片或者视频控件
        mIvAdd = (ImageView) findViewById(R.id.iv_add);
        mIvPic = (ImageView) findViewById(R.id.iv_pic);
        mDeleteLayout = (LinearLayout) findViewById(R.id.delete_layout);
        mIvDelete = (ImageView) findViewById(R.id.iv_delete);
        mRLPic2 = (RelativeLayout) findViewById(R.id.pic_RL2);
        mIvAdd2 = (ImageView) findViewById(R.id.iv_add2);
        mIvPic2 = (ImageView) findViewById(R.id.iv_pic2);
        mDeleteLayout2 = (LinearLayout) findViewById(R.id.delete_layout2);
        mIvDelete2 = (ImageView) findViewById(R.id.iv_delete2);
        mRLPic3 = (RelativeLayout) findViewById(R.id.pic_RL3);
        mIvAdd3 = (ImageView) findViewById(R.id.iv_add3);
        mIvPic3 = (ImageView) findViewById(R.id.iv_pic3);
        mDeleteLayout3 = (LinearLayout) findViewById(R.id.delete_layout3);
        mIvDelete3 = (ImageView) findViewById(R.id.iv_delete3);
        mRLPic4 = (RelativeLayout) findViewById(R.id.pic_RL4);
        mIvAdd4 = (ImageView) findViewById(R.id.iv_add4);
        mIvPic4 = (ImageView) findViewById(R.id.iv_pic4);
        mDeleteLayout4 = (LinearLayout) findViewById(R.id.delete_layout4);
        mIvDelete4 = (ImageView) findViewById(R.id.iv_delete4);
        mRLPic5 = (RelativeLayout) findViewById(R.id.pic_RL5);
        mIvAdd5 = (ImageView) findViewById(R.id.iv_add5);
        mIvPic5 = (ImageView) findViewById(R.id.iv_pic5);
        mDeleteLayout5 = (LinearLayout) findViewById(R.id.delete_layout5);
        mIvDelete5 = (ImageView) findViewById(R.id.iv_delete5);
        mRLPic6 = (RelativeLayout) findViewById(R.id.pic_RL6);
        mIvAdd6 = (ImageView) findViewById(R.id.iv_add6);
        mIvPic6 = (ImageView) findViewById(R.id.iv_pic6);
        mDeleteLayout6 = (LinearLayout) findViewById(R.id.delete_layout6);
        mIvDelete6 = (ImageView) findViewById(R.id.iv_delete6);
        // 标题、描述
        mEtTitle = (EditText) findViewById(R.id.et_title);
        mEtDescribe = (EditText) findViewById(R.id.et_describe);
        // 标签
        mTvMenses = (TextView) findViewById(R.id.tv_menses);
        mIvMensesDelete = (ImageView) findViewById(R.id.iv_delete_menses);
        mTvHealth = (TextView) findViewById(R.id.tv_health);
        mIvHealthDelete = (ImageView) findViewById(R.id.iv_delete_health);
        mTvFit = (TextView) findViewById(R.id.tv_fit);
        mIvFitDelete = (ImageView) findViewById(R.id.iv_delete_fit);
        mTvFeeling = (TextView) findViewById(R.id.tv_feeling);
        mIvFeelingDelete = (ImageView) findViewById(R.id.iv_delete_feeling);
        mTvTour = (TextView) findViewById(R.id.tv_tour);
        mIvTourDelete = (ImageView) findViewById(R.id.iv_delete_tour);
        mTvPregnancy = (TextView) findViewById(R.id.tv_pregnancy);
        mIvPregnancyDelete = (ImageView) findViewById(R.id.iv_delete_pregnancy);
        mTvEnjoy = (TextView) findViewById(R.id.tv_enjoy);
        mIvEnjoyDelete = (ImageView) findViewById(R.id.iv_delete_enjoy);
        mTvPet = (TextView) findViewById(R.id.tv_pet);
        mIvPetDelete = (ImageView) findViewById(R.id.iv_delete_pet);
        mTvOther = (TextView) findViewById(R.id.tv_other);
        mIvOtherDelete = (ImageView) findViewById(R.id.iv_delete_other);
        // 底部
        mTvReset = (TextView) findViewById(R.id.tv_reset);
        mTvPost = (TextView) findViewById(R.id.tv_post);
        // Gif
        mGifImageView = (GifImageView) findViewById(R.id.gif_view);
        // 屏幕的宽和高
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mWidth = displayMetrics.widthPixels; //宽
        mHeight = displayMetrics.heightPixels; //高
        // Swaps so mWidth is always the shorter side: a 1920 x 1080 landscape screen gives mWidth
        // 1080 and mHeight 1920.
        if (mWidth > mHeight) {
            int temp;
            temp = mWidth;
            mWidth = mHeight;
            mHeight = temp;
        }
    }

    /**
     * Tells whether the text can still scroll from where it is. With layout height 600, view
     * height 300 and padding 10 at top and bottom, the visible extent is 280 and the difference
     * 320; at scrollY 0 it returns true because 0 < 319.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop()
                - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;
        // Content that fits exactly cannot scroll. Shorter content gives a negative difference and
        // also returns false, since scrollY 0 is neither above 0 nor below a negative bound.
        if (scrollDifference == 0) {
            return false;
        }
        // The first condition allows scrolling back up from anywhere below the top; the second
        // allows scrolling down until one pixel before the end.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * Returns the duration in milliseconds as a string, or "0" when the path cannot be read or has
     * no duration. It also stores the video's width and height in mVideoWidth and mVideoHeight,
     * which keep their old values if setDataSource throws.
     */
    private String getVideoDuration(String path) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String duration = "0";
        //添加找不到路径的判断
        try {
            mmr.setDataSource(path);
            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration == null) {
                duration = "0";
            }
            mVideoWidth = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH); // 视频的实际宽
            mVideoHeight = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT); // 视频的实际高
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.i("JPush", "getVideoDuration: 获取视频时长异常：" + e.toString());
        } finally {
            try {
                // release runs in finally so the retriever's native resources are freed on both
                // paths; its own exception is caught so the duration is still returned.
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return duration;
    }

    // 计算图片的缩放值
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        int height = options.outHeight;
        int width = options.outWidth;
        // The result is 1 or a power of two. With reqWidth 1920 and reqHeight 1280, a 4000 x 3000
        // image gives 2, then 4 since 2000 > 1920 and 1500 > 1280, then stops because 750 is not
        // above 1280. A 2000 x 1000 image is over only in width and returns 2.
        int inSampleSize = 1;
        // One side over its limit is enough for the first halving; further halvings need both
        // sides still over their limits.
        if (height > reqHeight || width > reqWidth) {
            inSampleSize *= 2;
            // Keep doubling while both sides still exceed the requested size.
            while ((height / inSampleSize) > reqHeight
                    && (width / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Launches this screen with no extras, so every field starts at its declared default.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, PostPicActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code 100 is handled. A cancelled pick with null data leaves
        // the current form as it is.
        if (requestCode == 100 && data != null) {
            // Each new pick resets the video flag and the compressed path; mPath and mImgPath are
            // replaced only when a valid mp4 arrives.
            mHaveVideo = false;
            boolean havePic = false;
            mPathCompress = null;
            mImageVideoPath.clear();
            // The old list is cleared and then replaced by the picker's "selectItems" list.
            mImageVideoPath = data.getStringArrayListExtra("selectItems");
            for (int i = 0; i < mImageVideoPath.size(); i++) {
                // Type is decided by the trimmed, lower-cased extension alone, so "A.JPG" counts
                // as a picture and any other extension gets the format toast.
                if (mImageVideoPath.get(i).trim().toLowerCase().endsWith(".jpg") ||
                        mImageVideoPath.get(i).trim().toLowerCase().endsWith(".jpeg") ||
                        mImageVideoPath.get(i).trim().toLowerCase().endsWith(".png")) {
                    havePic = true;
                } else if (mImageVideoPath.get(i).trim().toLowerCase().endsWith(".mp4")) {
                    // havePic follows the last recognised item, so a picture followed by an mp4
                    // leaves it false and no picture is shown.
                    havePic = false;
                    String videoTotalTime = getVideoDuration(mImageVideoPath.get(i));
                    // getVideoDuration returns milliseconds as a string, and "0" marks a video
                    // that could not be read, so parseLong here gets a numeric string.
                    long videoTime = Long.parseLong(videoTotalTime);
                    if (videoTime == 0) {
                        if (mImageVideoPath.size() == 1) {
                            T.showToast("此视频解析无法解析");
                        }else if (mImageVideoPath.size() > 1) {
                            T.showToast("每次只能上传一个mp4视频");
                        }
                        continue;
                    }
                    // 185 * 1000 = 185000 ms, so a 184-second video passes and a 185-second one is
                    // skipped with the toast.
                    if (videoTime >= 185 * 1000) {
                        T.showToast("只能选择最长3分钟的mp4视频");
                        continue;
                    }
                    // Only the first mp4 that passes both checks becomes the video; any later one
                    // gets the one-video toast and is ignored.
                    if (!mHaveVideo) {
                        // 视频
                        mHaveVideo = true;
                        mPath = mImageVideoPath.get(i).trim();
                        // MediaUtils produces the cover and reports it in onLoadImage, which sets
                        // mImgPath and shows it in slot one with its delete control.
                        MediaUtils.getImageForVideo(mPath, new MediaUtils.OnLoadVideoImageListener() {
                            @Override
                            public void onLoadImage(File file) {
                                mImgPath = file.getAbsolutePath();
                                mDeleteLayout.setVisibility(View.VISIBLE);
                                mIvPic.setVisibility(View.VISIBLE);
                                mIvPic.setImageURI(Uri.parse(mImgPath));
                            }
                        });
                    } else {
                        T.showToast("每次只能上传一个mp4视频");
                    }
                } else {
                    T.showToast("只能上传jpg、JPEG、png图片或者mp4视频");
                }
                Log.i("JPush", "onActivityResult: 图片和视频路径：" + mImageVideoPath.get(i));
            }
            // Reads the metadata of mPath again, because the loop called getVideoDuration for
            // every mp4 it saw and may have left the width and height of a skipped one.
            if (mHaveVideo) {
                getVideoDuration(mPath);
            }
            // 等所有的循环完成了，有图片进行展示
            if (havePic && mImageVideoPath != null) {
                // Index i of mImageVideoPath fills slot i+1. A path that fails to decode is
                // removed and i steps back, so the next path takes the same slot: with [a, b, c]
                // and b unreadable, the list becomes [a, c] and c fills slot two.
                for (int i = 0; i < mImageVideoPath.size(); i++) {
                    if (i == 0) {
                        // 显示图片类型
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The first decode only reads the bounds into options; the second decodes
                        // pixels at the computed sample size, so a 4000 x 3000 photo with sample 4
                        // is held as 1000 x 750.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(mImageVideoPath.get(i), options);
                        int sacle = calculateInSampleSize(options, 1920, 1280);
                        BitmapFactory.Options options1 = new BitmapFactory.Options();
                        options1.inJustDecodeBounds = false;
                        options1.inSampleSize = sacle;
                        Bitmap bitmap = BitmapFactory.decodeFile(mImageVideoPath.get(i), options1);
                        // A null bitmap means the file could not be decoded; the path is dropped
                        // before any view or list entry is touched.
                        if (bitmap == null) {
                            mImageVideoPath.remove(i);
                            --i;
                            T.showToast("图片画质有损，无法显示");
                            continue;
                        }
                        mDeleteLayout.setVisibility(View.VISIBLE);
                        mIvPic.setVisibility(View.VISIBLE);
                        mIvPic.setImageBitmap(bitmap);
                        // 将图片路径放入到集合中
                        if (mPicFiles != null && mPicFiles.size() > 0) {
                            // The earlier file in this slot is replaced rather than pushed back,
                            // so index 0 of mPicFiles keeps matching slot one.
                            mPicFiles.remove(0);
                        }
                        mPicFiles.add(0, new File(mImageVideoPath.get(i)));
                    }
                    if (i == 1) {
                        // 显示图片类型
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(mImageVideoPath.get(i), options);
                        // Slot two repeats the same two-step decode with the same 1920 x 1280
                        // limits.
                        int sacle = calculateInSampleSize(options, 1920, 1280);
                        BitmapFactory.Options options1 = new BitmapFactory.Options();
                        options1.inJustDecodeBounds = false;
                        options1.inSampleSize = sacle;
                        Bitmap bitmap = BitmapFactory.decodeFile(mImageVideoPath.get(i), options1);
                        if (bitmap == null) {
                            mImageVideoPath.remove(i);
                            --i;
                            T.showToast("图片画质有损，无法显示");
                            continue;
                        }
                        mRLPic2.setVisibility(View.VISIBLE);
                        mDeleteLayout2.setVisibility(View.VISIBLE);
                        mIvPic2.setVisibility(View.VISIBLE);
                        mIvPic2.setImageBitmap(bitmap);
                        // 将图片路径放入到集合中
                        if (mPicFiles != null && mPicFiles.size() >= 2) {
                            // The size guard lets remove(1) run only when index 1 exists; then the
                            // new file goes in at index 1 for slot two.
                            mPicFiles.remove(1);
                        }
                        mPicFiles.add(1, new File(mImageVideoPath.get(i)));
                    }
                    if (i == 2) {
                        // 显示图片类型
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(mImageVideoPath.get(i), options);
                        // Slot three repeats the same decode and the same drop-and-step-back rule
                        // on failure.
                        int sacle = calculateInSampleSize(options, 1920, 1280);
                        BitmapFactory.Options options1 = new BitmapFactory.Options();
                        options1.inJustDecodeBounds = false;
                        options1.inSampleSize = sacle;
                        Bitmap bitmap = BitmapFactory.decodeFile(mImageVideoPath.get(i), options1);
                        if (bitmap == null) {
                            mImageVideoPath.remove(i);
                            --i;
                            T.showToast("图片画质有损，无法显示");
                            continue;
                        }
                        mRLPic3.setVisibility(View.VISIBLE);
                        mDeleteLayout3.setVisibility(View.VISIBLE);
                        mIvPic3.setVisibility(View.VISIBLE);
                        mIvPic3.setImageBitmap(bitmap);
                        // 将图片路径放入到集合中
                        if (mPicFiles != null && mPicFiles.size() >= 3) {
                            // Replaces any earlier file at index 2 before adding the new one,
                            // keeping slot three and index 2 together.
                            mPicFiles.remove(2);
                        }
                        mPicFiles.add(2, new File(mImageVideoPath.get(i)));
                    }
                    if (i == 3) {
                        // 显示图片类型
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(mImageVideoPath.get(i), options);
                        // Slot four repeats the same decode with the same limits.
                        int sacle = calculateInSampleSize(options, 1920, 1280);
                        BitmapFactory.Options options1 = new BitmapFactory.Options();
                        options1.inJustDecodeBounds = false;
                        options1.inSampleSize = sacle;
                        Bitmap bitmap = BitmapFactory.decodeFile(mImageVideoPath.get(i), options1);
                        if (bitmap == null) {
                            mImageVideoPath.remove(i);
                            --i;
                            T.showToast("图片画质有损，无法显示");
                            continue;
                        }
                        mRLPic4.setVisibility(View.VISIBLE);
                        mDeleteLayout4.setVisibility(View.VISIBLE);
                        mIvPic4.setVisibility(View.VISIBLE);
                        mIvPic4.setImageBitmap(bitmap);
                        // 将图片路径放入到集合中
                        if (mPicFiles != null && mPicFiles.size() >= 4) {
                            // Replaces index 3 when present, so slot four and index 3 stay paired.
                            mPicFiles.remove(3);
                        }
                        mPicFiles.add(3, new File(mImageVideoPath.get(i)));
                    }
                    if (i == 4) {
                        // 显示图片类型
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(mImageVideoPath.get(i), options);
                        // Slot five repeats the same decode with the same limits.
                        int sacle = calculateInSampleSize(options, 1920, 1280);
                        BitmapFactory.Options options1 = new BitmapFactory.Options();
                        options1.inJustDecodeBounds = false;
                        options1.inSampleSize = sacle;
                        Bitmap bitmap = BitmapFactory.decodeFile(mImageVideoPath.get(i), options1);
                        if (bitmap == null) {
                            mImageVideoPath.remove(i);
                            --i;
                            T.showToast("图片画质有损，无法显示");
                            continue;
                        }
                        mRLPic5.setVisibility(View.VISIBLE);
                        mDeleteLayout5.setVisibility(View.VISIBLE);
                        mIvPic5.setVisibility(View.VISIBLE);
                        mIvPic5.setImageBitmap(bitmap);
                        // 将图片路径放入到集合中
                        if (mPicFiles != null && mPicFiles.size() >= 5) {
                            // Replaces index 4 when present, so slot five and index 4 stay paired.
                            mPicFiles.remove(4);
                        }
                        mPicFiles.add(4, new File(mImageVideoPath.get(i)));
                    }
                    if (i == 5) {
                        // 显示图片类型
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(mImageVideoPath.get(i), options);
                        // Slot six is the last slot; a seventh path would match no branch and
                        // would not be shown.
                        int sacle = calculateInSampleSize(options, 1920, 1280);
                        BitmapFactory.Options options1 = new BitmapFactory.Options();
                        options1.inJustDecodeBounds = false;
                        options1.inSampleSize = sacle;
                        Bitmap bitmap = BitmapFactory.decodeFile(mImageVideoPath.get(i), options1);
                        if (bitmap == null) {
                            mImageVideoPath.remove(i);
                            --i;
                            T.showToast("图片画质有损，无法显示");
                            continue;
                        }
                        mRLPic6.setVisibility(View.VISIBLE);
                        mDeleteLayout6.setVisibility(View.VISIBLE);
                        mIvPic6.setVisibility(View.VISIBLE);
                        mIvPic6.setImageBitmap(bitmap);
                        // 将图片路径放入到集合中
                        if (mPicFiles != null && mPicFiles.size() >= 6) {
                            // Replaces index 5 when present, so slot six and index 5 stay paired.
                            mPicFiles.remove(5);
                        }
                        mPicFiles.add(5, new File(mImageVideoPath.get(i)));
                    }
                }
                // Logs the final list, including any null entries left by earlier removals.
                Log.i("JPush", "onActivityResult: 图片添加完，最新数组：" + mPicFiles);
            }
        }
    }
}
