/*
 * Lets a signed-in user record a video, pick one of eight tags, enter a title and an optional
 * description, and publish the video with its cover image. A caller can set the video and cover
 * paths through start, which stores them in static fields before launching. The user can also
 * record from here, and the paths come back in onActivityResult; both routes use the same
 * decode-and-show steps for the cover. The chosen tag is kept in mSign as "1" to "8": the chosen
 * tag's text and color move onto the first tag view while hideSign hides the rest, and showSign
 * brings them back. Publishing checks the form on the main thread, then compresses and uploads on
 * a worker thread, posting every view update back through mHandler; the publish button's enabled
 * state doubles as the upload-in-progress flag that reset checks.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iceteck.silicompressorr.SiliCompressor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.listener.ProgressListener;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;
import liulan.com.zdl.tml.util.VideoUploadUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import pl.droidsonroids.gif.GifImageView;

public class PostActivity extends AppCompatActivity {

    private ImageView mIvExit;
    private ImageView mIvAdd;
    /**
     * Cover image path, static so start can set it before the activity exists; it is shared by
     * every instance, outlives this one, and is cleared here only after its file is deleted.
     */
    private static String mImgPath;
    /**
     * Path of the recorded video that compression reads; start and onActivityResult always write
     * it together with mImgPath.
     */
    private static String mPath;
    private ImageView mIvPic;
    private LinearLayout mDeleteLayout;
    private ImageView mIvDelete;
    private RelativeLayout mRLPic2;
    private ImageView mIvAdd2;
    private ImageView mIvPic2;
    private LinearLayout mDeleteLayout2;
    private ImageView mIvDelete2;
    private RelativeLayout mRLPic3;
    private ImageView mIvAdd3;
    private ImageView mIvPic3;
    private LinearLayout mDeleteLayout3;
    private ImageView mIvDelete3;
    private LinearLayout mPic_layout2;
    private RelativeLayout mRLPic4;
    private ImageView mIvAdd4;
    private ImageView mIvPic4;
    private LinearLayout mDeleteLayout4;
    private ImageView mIvDelete4;
    private RelativeLayout mRLPic5;
    private ImageView mIvAdd5;
    private ImageView mIvPic5;
    private LinearLayout mDeleteLayout5;
    private ImageView mIvDelete5;
    private RelativeLayout mRLPic6;
    private ImageView mIvAdd6;
    private ImageView mIvPic6;
    private LinearLayout mDeleteLayout6;
    private ImageView mIvDelete6;
    private EditText mEtTitle;
    private EditText mEtDescribe;

    private String mTitle;
    private String mDescribe;
    /**
     * Folder where SiliCompressor writes the compressed video, the shared public Pictures
     * directory, read once when the activity object is built; the compressed copy is removed after
     * a successful upload.
     */
    private String mCompressDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();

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
    /**
     * Original background of the first tag view, captured in initEvent before any tag is chosen;
     * showSign puts it back after a tag has replaced it with its own color.
     */
    private ColorDrawable mColorDrawable;

    /**
     * Chosen tag code, "1" to "8", or empty when none is chosen; empty blocks publishing, and the
     * value is sent as-is with the upload.
     */
    private String mSign = "";
    /**
     * Created along with the activity on the main thread, so runnables posted to it from the
     * worker thread and the upload callbacks run where views may be touched.
     */
    private Handler mHandler = new Handler();
    private GifImageView mGifImageView;
    private String mVideoUrl = "https://www.app-server.example/Tmall/gravida/class/UpDataGravidaClassImages";
    /**
     * Endpoint that VideoUploadUtil posts the video, cover and form fields to.
     */
    private String mPostUrl = "https://www.app-server.example/Tmall/community/uploadVedio";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        // initView must come first, because initEvent dereferences the views it looks up.
        initView();
        initEvent();
    }

    private void initEvent() {
        // Read once when the listeners are wired; "0" is the default when nothing is stored and is
        // treated as not signed in. Because the value is captured here, signing in while this
        // screen stays open does not change it.
        final String uid = (String) SPUtils.getInstance().get(Contents.UID,"0");
        if (uid.equals("0")){
            T.showToast("请先登录，否则无法上传视频");
        }

        mIvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mIvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PostActivity.this,VideoRecordActivity.class);
                // Request code 30 is the one onActivityResult matches to take the recorded video
                // and cover paths.
                startActivityForResult(intent,30);
            }
        });

        //回传图片
        if (mImgPath != null) {
            // Handles the start route, where paths set before launch are shown as soon as the
            // screen is built. A file that cannot be decoded gives a null bitmap, so the preview
            // shows but stays empty.
            try {
                InputStream is = new FileInputStream(mImgPath);
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                mIvPic.setVisibility(View.VISIBLE);
                mIvPic.setImageBitmap(bitmap);
                mDeleteLayout.setVisibility(View.VISIBLE);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // No cover yet, so the preview and its delete button are both hidden.
            mIvPic.setVisibility(View.GONE);
            mDeleteLayout.setVisibility(View.GONE);
        }

        mIvPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback needs both paths; if either is missing, the tap does nothing.
                if (mPath != null && mImgPath != null) {
                    VideoView3Activity.startActivity(PostActivity.this,mPath,mImgPath,true);
                }
            }
        });


        // Hides the preview, then removes the cover and video files from storage. Each path is
        // cleared only when its delete call returns true, so a missing file or a failed delete
        // leaves that path set.
        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeleteLayout.setVisibility(View.GONE);
                mIvPic.setVisibility(View.GONE);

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
                    File file = new File(mPath);
                    if (file.exists()) {
                        boolean delete = file.delete();
                        if (delete) {
                            mPath = null;
                        }
                    }
                }
            }
        });

        // Taken before any tag click, so it holds the first tag view's own color. The cast
        // requires that background to be a plain color; any other drawable makes this line throw.
        Drawable background = mTvMenses.getBackground();
        mColorDrawable = (ColorDrawable) background;
        // Every tag listener follows one pattern: store the code, show the single clear icon, copy
        // the clicked view's color and text onto the first tag view so it displays the choice,
        // then hide the other tags. For example, tapping mTvFit sets mSign to "3" and leaves only
        // the first view visible, now in mTvFit's color and label.
        mTvMenses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSign = "1";
                mIvMensesDelete.setVisibility(View.VISIBLE);

                // For the first tag its own background and text are applied again, so only the
                // code, the clear icon and the hidden siblings change.
                Drawable background = mTvMenses.getBackground();
                ColorDrawable colorDrawable = (ColorDrawable) background;
                mTvMenses.setText("女性");
                mTvMenses.setBackground(colorDrawable);
                hideSign();
            }
        });
        // Clearing the tag empties mSign and, through showSign, brings every tag back in its
        // original look.
        mIvMensesDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSign = "";
                mIvMensesDelete.setVisibility(View.INVISIBLE);
                showSign();
            }
        });
        mTvHealth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSign = "2";
                // The clear icon belongs to the first tag view, which now shows this tag, so that
                // icon is made visible for every choice.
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

        // Returns the form to its empty state: no tag, no video or cover (files deleted), empty
        // title and description. While an upload runs (publish disabled) its files stay.
        mTvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mTvPost.isEnabled()) {
                    return;
                }
                mSign = "";
                showSign();
                mIvMensesDelete.setVisibility(View.INVISIBLE);
                mDeleteLayout.setVisibility(View.GONE);
                mIvPic.setVisibility(View.GONE);

                // Same rule as the delete button: a path is cleared only when its file is actually
                // removed.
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
                    File file = new File(mPath);
                    if (file.exists()) {
                        boolean delete = file.delete();
                        if (delete) {
                            mPath = null;
                        }
                    }
                }

                // A null text becomes empty, so the next publish fails the title check until a
                // title is typed.
                mEtTitle.setText(null);
                mEtDescribe.setText(null);
            }
        });

        mTvPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in fields because the worker thread passes them to the upload; trimming
                // means a title made only of spaces counts as empty.
                mTitle = mEtTitle.getText().toString().trim();
                mDescribe = mEtDescribe.getText().toString().trim();

                // Checks run in this order and only the first failure is reported: sign-in, cover
                // path, title, tag. The description may be empty.
                if (uid.equals("0")){
                    T.showToast("请先登录，否则无法上传视频");
                }else if (mImgPath == null) {
                    T.showToast("视频不能为空");
                } else if (mTitle.equals("")) {
                    T.showToast("请输入标题");
                } else if (mSign.equals("")) {
                    T.showToast("标签不能为空");
                } else {
                    // Disabling publish blocks a second upload and also makes reset do nothing,
                    // until a failure path enables it again or the activity finishes.
                    mTvPost.setEnabled(false);
                    T.showToast("相关文件上传中，请耐心等待几分钟");
                    mGifImageView.setVisibility(View.VISIBLE);
                    // Compress the recorded video, then upload it together with its cover image
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            try {
                                // Blocks this worker thread while compressing mPath into
                                // mCompressDir and returns the new file's path. It is final so the
                                // response runnable can delete the copy after success.
                                final String pathCompress = SiliCompressor.with(PostActivity.this).compressVideo(mPath, mCompressDir);
                                File fileVideo = new File(pathCompress);

                                File filePic = new File(mImgPath);
                                // The compressed video comes first and the cover second in the
                                // array handed to the upload.
                                File[] files = new File[] {fileVideo,filePic};

                                // Sends uid, title, description and tag code with both files to
                                // mPostUrl. Every callback below routes its view work through
                                // mHandler instead of touching views directly.
                                VideoUploadUtil.postFile(uid, mTitle, mDescribe, mSign, mPostUrl, new ProgressListener() {
                                    @Override
                                    public void onProgress(long currentBytes, long contentLength, final boolean done) {
                                        // Multiplying before dividing keeps integer precision: 512
                                        // of 2048 bytes gives 51200 / 2048 = 25, whereas dividing
                                        // first would give 0.
                                        int result =(int)(currentBytes * 100 /contentLength);
                                    }
                                }, new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        // On a transport failure, hide the animation, report it
                                        // and enable publishing again; the original and compressed
                                        // files are left on disk.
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
                                    public void onResponse(Call call, Response response) throws IOException {
                                        if (response != null){
                                            // The body is read here only to log the server's
                                            // reply, and a response body can be consumed only
                                            // once.
                                            String string = response.body().string();
                                            Log.i("JPush", "onResponse: 视频上传结果：" + string);
                                        }
                                        // Only a 2xx status counts as success. It is worked out on
                                        // the callback thread and captured as a final value for
                                        // the posted runnable.
                                        final boolean success = response != null && response.isSuccessful();
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Cleanup and finish happen only once the server
                                                // accepts the upload. A path is nulled only when its
                                                // file was really deleted; a failed delete leaves
                                                // the path set.
                                                if (success){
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
                                                        File file = new File(mPath);
                                                        if (file.exists()) {
                                                            boolean delete = file.delete();
                                                            if (delete) {
                                                                mPath = null;
                                                            }
                                                        }
                                                    }
                                                    // The compressed copy is removed as well; its path
                                                    // is a local value, so no field needs clearing.
                                                    if (pathCompress != null) {
                                                        File file = new File(pathCompress);
                                                        if (file.exists()) {
                                                            file.delete();
                                                        }
                                                    }

                                                    T.showToast("发布成功");
                                                    mGifImageView.setVisibility(View.INVISIBLE);
                                                    // The activity ends only on success, so after any
                                                    // failure the form and its files stay ready for
                                                    // another try.
                                                    finish();
                                                } else {
                                                    mGifImageView.setVisibility(View.INVISIBLE);
                                                    T.showToast("上传失败");
                                                    mTvPost.setEnabled(true);
                                                }
                                            }
                                        });
                                    }
                                }, files);

                            } catch (URISyntaxException e) {
                                // No upload starts, and the form is given back as after a failed
                                // upload.
                                e.printStackTrace();
                                Log.i("JPush", "run: 摄像视频压缩异常："+e.toString());
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mGifImageView.setVisibility(View.INVISIBLE);
                                        T.showToast("视频文件压缩失败");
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
     * Hides every tag except the first one, which stays visible to show the current choice; each
     * tag listener calls this after a selection.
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
     * Undoes a selection by restoring the first tag view's captured color and its own label, then
     * showing the other seven tags again. mTvOther is set INVISIBLE, so it keeps its space but
     * this method never shows it.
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
     * Binds each field to its layout view by id; this must follow setContentView, because
     * findViewById searches the layout set there.
     */
    private void initView() {
        mIvExit = (ImageView) findViewById(R.id.iv_exit);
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
        mPic_layout2 = (LinearLayout) findViewById(R.id.pic_layout2);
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
        mEtTitle = (EditText) findViewById(R.id.et_title);
        mEtDescribe = (EditText) findViewById(R.id.et_describe);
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
        mTvReset = (TextView) findViewById(R.id.tv_reset);
        mTvPost = (TextView) findViewById(R.id.tv_post);
        mGifImageView = (GifImageView) findViewById(R.id.gif_view);
    }

    /**
     * Launch route for a video that already exists. The paths go into the static fields instead of
     * Intent extras, and initEvent reads them when the new instance builds its screen. Any paths
     * stored before are overwritten, even if their files are still on disk.
     */
    public static void start(Context context, String path, String imgPath) {
        mPath = path;
        mImgPath = imgPath;
        Intent intent = new Intent(context, PostActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with request code 30 and non-null data is accepted, whatever the result code.
        // The "video" and "img" extras replace both static paths, and a missing extra sets its
        // path to null.
        if (requestCode == 30 && data != null){
            mPath = data.getStringExtra("video");
            mImgPath = data.getStringExtra("img");

            Log.i("JPush", "onActivityResult: 回传结果，图片："+mImgPath+"\n视频："+mPath);

            // Same display steps as in initEvent: a cover path shows the preview and its delete
            // button, and a null one hides both.
            if (mImgPath != null) {
                try {
                    InputStream is = new FileInputStream(mImgPath);
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    mIvPic.setVisibility(View.VISIBLE);
                    mIvPic.setImageBitmap(bitmap);
                    mDeleteLayout.setVisibility(View.VISIBLE);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Log.i("JPush", "onActivityResult: 打开图片文件流失败："+e.toString());
                }
            } else {
                mIvPic.setVisibility(View.GONE);
                mDeleteLayout.setVisibility(View.GONE);
            }

        }
    }
}
