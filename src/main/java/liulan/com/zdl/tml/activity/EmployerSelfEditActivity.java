/*
 * Loads the signed-in employer's profile from the server, lets the user edit it and saves it back,
 * optionally with a new cropped avatar. onCreate binds the views, then initView creates the
 * business helper, a blank EmployerInfo and the screen size, then initEvent starts the fetch and
 * wires every control. Edits collect in mEmployerInfo: dialogs write to it directly, child screens
 * report through onActivityResult by request code, and the four text fields are copied in on save.
 * The avatar goes from the picker (100) to the system crop (101) to mCropPic. Save checks the
 * phone and WeChat flags, then uploadData uploads on a worker thread and posts the result back
 * through mHandler.
 */
package liulan.com.zdl.tml.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.iceteck.silicompressorr.SiliCompressor;
import com.lcw.library.imagepicker.ImagePicker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.EmployerInfo;
import liulan.com.zdl.tml.biz.CompanyNannyBiz;
import liulan.com.zdl.tml.dialogfragment.NationDialogFragment;
import liulan.com.zdl.tml.dialogfragment.WorkSelectDialogFragment;
import liulan.com.zdl.tml.listener.ProgressListener;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.DeviceUtil;
import liulan.com.zdl.tml.util.MediaUtils;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;
import liulan.com.zdl.tml.util.VideoUploadUtil;
import liulan.com.zdl.tml.view.GlideLoader;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import pl.droidsonroids.gif.GifImageView;

/**
 * 功能：雇主信息编辑页
 */

public class EmployerSelfEditActivity extends AppCompatActivity {
    /**
     * Screen size in pixels, set by initView. mWidth sets the avatar's display width in
     * transformation and the crop output size, and together with mHeight it can replace the decode
     * target in calculateInSampleSize.
     */
    private int mWidth, mHeight;
    /**
     * Tag shared by every Log.i call in this activity.
     */
    private String TAG = "JPush";
    /**
     * Created while the activity is constructed on the main thread, so runnables posted from
     * OkHttp callbacks run on the UI thread; it also delays the profile reload after the ID card
     * screen.
     */
    private Handler mHandler = new Handler();
    /**
     * Set after request 101. When non-null, uploadData compresses this file and attaches it. A
     * newer crop deletes the older file, and a successful save deletes it too.
     */
    private String mCropPic = null;//裁剪后的图片路径
    /**
     * Save is blocked while false. The phone watcher recomputes it with testPhone, and showInfo
     * forces it true when the server returns a phone.
     */
    private boolean mPhoneValidate = false;//手机号码验证结果
    /**
     * True when the trimmed WeChat ID has 6 to 20 characters inclusive, e.g. 5 characters gives
     * false and 20 gives true; showInfo forces it true for a stored ID.
     */
    private boolean mWxValidate = false;
    /**
     * ID card image paths from the last fetch. Both are forwarded to the ID card screen, and
     * either one being non-null marks the card as already uploaded.
     */
    private String mIDFrontUrl = null, mIDBackUrl = null;//之前上传的身份证路径
    /**
     * Public Pictures directory on external storage, where SiliCompressor writes the compressed
     * avatar before upload.
     */
    private String mCompressDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
    /**
     * Where the crop screen is told to write its result; request 101 reads it back, and a missing
     * file there means no crop was saved.
     */
    private Uri mOutputMediaFileUri;//裁剪后的图片保存路径
    /**
     * Working copy of the profile. It starts empty in initView so dialog choices can be stored
     * before the fetch returns. Each successful fetch replaces it whole, and uploadData sends it.
     */
    private EmployerInfo mEmployerInfo;
    private CompanyNannyBiz mNannyBiz;
    /**
     * Endpoint handed to VideoUploadUtil.employerResume for the save.
     */
    private String mUploadUrl = "https://www.employer-service.example/Tmall/nanny/addEmployerInfo";
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_save)
    TextView mTvSave;
    @BindView(R.id.camera_layout)
    LinearLayout mCameraLayout;
    @BindView(R.id.iv_photo)
    ImageView mIvPhoto;
    @BindView(R.id.arrow_layout)
    LinearLayout mSignatureArrow;
    @BindView(R.id.tv_signature)
    TextView mTvSignature;
    @BindView(R.id.et_occupation)
    EditText mEtOccupation;
    @BindView(R.id.et_hobby)
    EditText mEtHobby;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_nation)
    TextView mTvNation;
    @BindView(R.id.tv_family)
    TextView mTvFamily;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_wx)
    EditText mEtWx;
    @BindView(R.id.tv_recruiting)
    TextView mTvRecruiting;
    @BindView(R.id.tv_recruitType)
    TextView mTvRecruitType;
    @BindView(R.id.tv_livePlace)
    TextView mTvLivePlace;
    @BindView(R.id.tv_IDCard)
    TextView mTvIDCard;
    @BindView(R.id.cameraText_layout)
    LinearLayout mCameraTextLayout;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    /**
     * Busy indicator, shown while uploadData runs and hidden when the server answers.
     */
    @BindView(R.id.gif_view)
    GifImageView mGifImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employer_self_edit);
        // Must run before initView and initEvent, because both touch the bound views.
        ButterKnife.bind(this);
        // initView has to come first: initEvent calls mNannyBiz straight away, and its listeners
        // write into mEmployerInfo.
        initView();
        initEvent();
    }

    /**
     * Starts the profile fetch, then attaches a listener to every control. Request codes used here
     * (100, 200, 202, 204, 207) are matched again in onActivityResult.
     */
    private void initEvent() {
        //获取信息
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        // Asynchronous fetch. On success the response replaces mEmployerInfo and fills the form;
        // on error the form stays empty and the blank object keeps collecting edits.
        mNannyBiz.employerInfo(uid, new CommonCallback1<EmployerInfo>() {
            @Override
            public void onError(Exception e) {
                T.showToast("请检查网络是否良好");
                Log.i(TAG, "onError: 获取雇主信息失败：" + e.toString());
            }

            @Override
            public void onSuccess(EmployerInfo response) {
                // A null response is ignored, so the blank EmployerInfo from initView stays in
                // use.
                if (response != null) {
                    mEmployerInfo = response;
                    showInfo(mEmployerInfo);
                }
            }
        });
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens the picker for a single image, with camera allowed and videos hidden, under
        // request 100; the result is checked and then sent to cropPic.
        mCameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBoard();
                ImagePicker
                        .getInstance()
                        .setTitle("相册")
                        .showCamera(true)
                        .showImage(true)
                        .showVideo(false)
                        .setSingleType(true)
                        .setMaxCount(1)
                        .setImageLoader(new GlideLoader())
                        .start(EmployerSelfEditActivity.this, 100);
            }
        });
        // The arrow row and the text view (next listener) do the same thing: they open the
        // signature editor with the current signature under request 200.
        mSignatureArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBoard();
                Intent intent = new Intent(EmployerSelfEditActivity.this, Signature4Activity.class);
                intent.putExtra("signature", mEmployerInfo.getSignature());
                startActivityForResult(intent, 200);
            }
        });
        mTvSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBoard();
                Intent intent = new Intent(EmployerSelfEditActivity.this, Signature4Activity.class);
                intent.putExtra("signature", mEmployerInfo.getSignature());
                startActivityForResult(intent, 200);
            }
        });
        // Returning false lets the EditText still take focus and place the cursor; this only
        // brings back the cursor that hideBoard hid.
        mEtOccupation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEtOccupation.setCursorVisible(true);
                return false;
            }
        });
        mEtOccupation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length is tested on trimmed text but the cut is made on the raw text. Trace:
                // typing an 11th character gives length 11, setText keeps the first 10, and the
                // watcher fires again, sees 10 and stops; setSelection(10) puts the cursor at the
                // end.
                if (s.toString().trim().length() > 10) {
                    T.showToast("最多输入10个字");
                    mEtOccupation.setText(s.subSequence(0, 10));
                    mEtOccupation.setSelection(10);
                }
            }
        });
        mEtHobby.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEtHobby.setCursorVisible(true);
                return false;
            }
        });
        mEtHobby.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same limit logic as occupation, at 20 characters; setText re-enters this watcher
                // once with 20 characters, which passes.
                if (s.toString().trim().length() > 20) {
                    T.showToast("最多输入20个字");
                    mEtHobby.setText(s.subSequence(0, 20));
                    mEtHobby.setSelection(20);
                }
            }
        });
        // Opens the city picker for native place under request 202; its province, city and county
        // come back in onActivityResult.
        mTvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBoard();
                Intent intent = new Intent(EmployerSelfEditActivity.this, WorkCityActivity.class);
                intent.putExtra("title", "籍贯");
                intent.putExtra("head", 1);
                startActivityForResult(intent, 202);
            }
        });
        mTvNation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBoard();
                // NationDialogFragment is reused in three modes: 0 for nation, 1 for family (next
                // listener) and 2 for recruiting status. Each listener writes the choice to both
                // the view and mEmployerInfo, so it is saved with no further step.
                NationDialogFragment dialogFragment = NationDialogFragment.newInstance(0, "民族");
                dialogFragment.setmListener(new NationDialogFragment.InputContentListener() {
                    @Override
                    public void inputContent(String content) {
                        mTvNation.setText(content);
                        mEmployerInfo.setNation(content);
                    }
                });
                dialogFragment.show(getSupportFragmentManager(), "nation");
            }
        });
        mTvFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBoard();
                NationDialogFragment dialogFragment = NationDialogFragment.newInstance(1, "家庭");
                dialogFragment.setmListener(new NationDialogFragment.InputContentListener() {
                    @Override
                    public void inputContent(String content) {
                        mTvFamily.setText(content);
                        mEmployerInfo.setFamily(content);
                    }
                });
                dialogFragment.show(getSupportFragmentManager(), "family");
            }
        });
        mEtPhone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEtPhone.setCursorVisible(true);
                return false;
            }
        });
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed on every change, so the save check always reflects the current text.
                mPhoneValidate = testPhone(s.toString().trim());
            }
        });
        mEtWx.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEtWx.setCursorVisible(true);
                return false;
            }
        });
        mEtWx.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only length is checked; any characters pass, e.g. "abc123" gives true and
                // "abc12" gives false.
                if (s.toString().trim().length() >= 6 && s.toString().trim().length() <= 20)
                    mWxValidate = true;
                else
                    mWxValidate = false;
            }
        });
        mTvRecruiting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBoard();
                NationDialogFragment dialogFragment = NationDialogFragment.newInstance(2, "招聘状态");
                dialogFragment.setmListener(new NationDialogFragment.InputContentListener() {
                    @Override
                    public void inputContent(String content) {
                        mTvRecruiting.setText(content);
                        mEmployerInfo.setRecruiting(content);
                    }
                });
                dialogFragment.show(getSupportFragmentManager(), "recruiting");
            }
        });
        mTvRecruitType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBoard();
                // Preselection for the dialog is the shown text plus a trailing slash, e.g. "A/B"
                // becomes "A/B/"; empty text passes null.
                String content = mTvRecruitType.getText().toString().trim();
                if (content.length() > 0)
                    content = content + "/";
                else
                    content = null;
                WorkSelectDialogFragment dialogFragment = WorkSelectDialogFragment.newInstance(content, "招聘类型(多选)");
                dialogFragment.setmListener(new WorkSelectDialogFragment.InputContentListener() {
                    @Override
                    public void inputContent(String content) {
                        // A trailing slash is stripped, e.g. "A/C/" shows "A/C", and null clears
                        // the view. Any other non-null value leaves the view unchanged.
                        // mEmployerInfo then takes the view's text, so the stored value always
                        // matches what is shown.
                        if (content != null && content.endsWith("/"))
                            mTvRecruitType.setText(content.substring(0, content.length() - 1));
                        else if (content == null)
                            mTvRecruitType.setText("");
                        String trimStr = mTvRecruitType.getText().toString().trim();
                        mEmployerInfo.setRecruitType(trimStr);
                    }
                });
                dialogFragment.show(getSupportFragmentManager(), "work");
            }
        });
        mTvLivePlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBoard();
                // Same city picker as native place, but request 204 formats the result differently
                // in onActivityResult.
                Intent intent = new Intent(EmployerSelfEditActivity.this, WorkCityActivity.class);
                intent.putExtra("title", "所在地");
                intent.putExtra("head", 1);
                startActivityForResult(intent, 204);
            }
        });
        mTvIDCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBoard();
                Intent intent = new Intent(EmployerSelfEditActivity.this, IDCard3Activity.class);
                intent.putExtra("frontUrl", mIDFrontUrl);
                intent.putExtra("backUrl", mIDBackUrl);
                intent.putExtra("head", 1);
                // Both paths are passed even when null; isUpload is added only when at least one
                // side already exists.
                if (mIDBackUrl != null || mIDFrontUrl != null)
                    intent.putExtra("isUpload", true);
                startActivityForResult(intent, 207);
            }
        });
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone is checked first, so when both fields are invalid only the phone message
                // appears.
                if (!mPhoneValidate) {
                    T.showToast("手机号不合理");
                } else if (!mWxValidate) {
                    T.showToast("微信号不合理");
                } else {
                    hideBoard();
                    String occupation = mEtOccupation.getText().toString().trim();
                    String hobby = mEtHobby.getText().toString().trim();
                    String phone = mEtPhone.getText().toString().trim();
                    String wx = mEtWx.getText().toString().trim();

                    // Only the four typed fields are copied here; every other field was already
                    // stored in mEmployerInfo by its dialog or result handler.
                    mEmployerInfo.setOccupation(occupation);
                    mEmployerInfo.setHobby(hobby);
                    mEmployerInfo.setPhone(phone);
                    mEmployerInfo.setWxstr(wx);
                    uploadData();
                }
            }
        });
    }

    private void initView() {
        // Creates the helpers that initEvent relies on; the blank EmployerInfo lets edits be
        // stored before any fetch succeeds.
        mNannyBiz = new CompanyNannyBiz();
        mEmployerInfo = new EmployerInfo();
        DisplayMetrics metrics = new DisplayMetrics();
        // Pixel size of the default display, used for the avatar width, the crop output and the
        // decode limit.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;
    }

    private void showInfo(EmployerInfo employerInfo) {
        String avatar = employerInfo.getHeadUrl();
        if (avatar != null) {
            // Only the "http" and "HTTP" prefixes count as absolute; any other value is treated as
            // a relative path and prefixed with the service base address. Both loads go through
            // transformation, which also moves the camera text row.
            if (avatar.startsWith("http") || avatar.startsWith("HTTP"))
                Picasso.with(this)
                        .load(avatar)
                        .transform(transformation)
                        .into(mIvPhoto);
            else {
                String url = "https://www.employer-service.example/" + avatar;
                Picasso.with(this)
                        .load(url)
                        .transform(transformation)
                        .into(mIvPhoto);
            }
        }
        // Text fields are filled only for non-null values, and occupation and hobby also skip
        // empty strings, so the view keeps its existing text otherwise.
        if (employerInfo.getSignature() != null)
            mTvSignature.setText(employerInfo.getSignature());
        if (employerInfo.getOccupation() != null && employerInfo.getOccupation().length() > 0)
            mEtOccupation.setText(employerInfo.getOccupation());
        if (employerInfo.getHobby() != null && employerInfo.getHobby().length() > 0)
            mEtHobby.setText(employerInfo.getHobby());
        if (employerInfo.getAddress() != null)
            mTvAddress.setText(employerInfo.getAddress());
        if (employerInfo.getNation() != null)
            mTvNation.setText(employerInfo.getNation());
        if (employerInfo.getFamily() != null)
            mTvFamily.setText(employerInfo.getFamily());
        if (employerInfo.getPhone() != null) {
            // setText fires the phone watcher at once, which runs testPhone; the flag is then
            // forced true, so a stored phone counts as valid even if testPhone would reject it.
            mEtPhone.setText(employerInfo.getPhone());
            mPhoneValidate = true;
        }
        if (employerInfo.getWxstr() != null) {
            // The WeChat watcher likewise runs inside setText before the flag is forced true.
            mEtWx.setText(employerInfo.getWxstr());
            mWxValidate = true;
        }
        if (employerInfo.getRecruiting() != null)
            mTvRecruiting.setText(employerInfo.getRecruiting());
        if (employerInfo.getRecruitType() != null)
            mTvRecruitType.setText(employerInfo.getRecruitType());
        if (employerInfo.getResidence() != null)
            mTvLivePlace.setText(employerInfo.getResidence());
        // When both sides are null, the label and the previous paths are left as they were.
        if (employerInfo.getIdFrontUrl() != null || employerInfo.getIdBackUrl() != null) {
            mTvIDCard.setText("已上传");
            mIDFrontUrl = employerInfo.getIdFrontUrl();
            mIDBackUrl = employerInfo.getIdBackUrl();
        }
    }

    private void hideBoard() {
        // Called before every picker, dialog or child screen and before upload, so no field keeps
        // a blinking cursor or an open keyboard behind them.
        mEtOccupation.setCursorVisible(false);
        mEtHobby.setCursorVisible(false);
        mEtPhone.setCursorVisible(false);
        mEtWx.setCursorVisible(false);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null; in that case only the cursors are hidden.
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEtOccupation.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(mEtHobby.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(mEtPhone.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(mEtWx.getWindowToken(), 0);
        }
    }

    /**
     * 上传用户信息
     */
    private void uploadData() {
        // Disabled so a second tap cannot start another upload; it is re-enabled only on failure.
        mTvSave.setEnabled(false);
        mGifImageView.setVisibility(View.VISIBLE);
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        // One-slot array, so the final reference can be captured by the callbacks while the thread
        // fills it in; the slot stays null when there is no new crop.
        final File[] files = new File[1];
        // Compression is file I/O, so it runs here; the upload is started from this same thread
        // once compression is done.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                if (mCropPic != null) {
                    // Writes a compressed copy into mCompressDir and returns its path; the crop
                    // file itself is left in place.
                    String imagePath = SiliCompressor.with(EmployerSelfEditActivity.this).compress(mCropPic, new File(mCompressDir));
                    try {
                        // Fixed two-second wait before the compressed file is wrapped; an
                        // interrupt is only logged and the upload goes ahead.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    files[0] = new File(imagePath);
                }
                // Progress is ignored; success or failure comes only through the Callback.
                VideoUploadUtil.employerResume(uid, mEmployerInfo, mUploadUrl, new ProgressListener() {
                    @Override
                    public void onProgress(long currentBytes, long contentLength, final boolean done) {
                    }
                }, new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        // OkHttp calls back on its own thread, so all view changes go through
                        // mHandler.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                T.showToast("保存失败");
                                mGifImageView.setVisibility(View.GONE);
                                mTvSave.setEnabled(true);
                                Log.i(TAG, "onFailure: 上传失败原因：" + e.toString());
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Computed and captured as final for the runnable; the body is read here,
                        // off the UI thread, only for logging.
                        final boolean ok = response != null && response.isSuccessful();
                        if (response != null && response.body() != null) {
                            String result = response.body().string();
                            Log.i(TAG, "onResponse: 图片或者视频上传结果：" + result);
                        }
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Success is decided here by the server answering with a
                                // successful status.
                                mGifImageView.setVisibility(View.GONE);
                                if (ok) {
                                    // On success the compressed copy and the crop file are deleted
                                    // before the activity closes.
                                    for (int i = 0; i < files.length; i++) {
                                        if (files[i] != null) {
                                            files[i].delete();
                                        }
                                    }
                                    if (mCropPic != null) {
                                        new File(mCropPic).delete();
                                    }
                                    Intent intent = new Intent();
                                    intent.putExtra("finish", "finish");
                                    // Result code 30 with the "finish" extra tells the caller the
                                    // profile was saved.
                                    setResult(30, intent);
                                    T.showToast("保存成功");
                                    finish();
                                } else {
                                    T.showToast("保存失败");
                                    mTvSave.setEnabled(true);
                                }
                            }
                        });
                    }
                }, files);
            }
        };
        thread.start();
    }

    /**
     * Scales the loaded avatar to full screen width while keeping its aspect ratio. Picasso runs
     * transform off the UI thread, which is why setButton is posted back.
     */
    private Transformation transformation = new Transformation() {
        @Override
        public Bitmap transform(Bitmap source) {
            // If the source height is 0, no scaling happens and the source is returned with this
            // default unused.
            int desiredHeight = mWidth;
            Bitmap bitmap = source;
            if (source.getHeight() > 0) {
                // Trace: an 800x600 source on a screen 1080 wide gives a ratio of 1.333 and a
                // height of 1080 / 1.333 = 810.
                double sWHRatio = source.getWidth() * 1.0 / source.getHeight();
                desiredHeight = (int) (mWidth * 1.0 / sWHRatio);

                bitmap = Bitmap.createScaledBitmap(source, mWidth, desiredHeight, false);

                // Picasso's Transformation contract requires the source to be recycled whenever a
                // different bitmap is returned.
                if (bitmap != source)
                    source.recycle();

                final int temp = desiredHeight;
                // setButton changes layout params, so it must run on the UI thread.
                EmployerSelfEditActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setButton(temp);
                    }
                });
            }
            return bitmap;
        }

        @Override
        public String key() {
            // Picasso adds this key to its cache key; it stays the same whatever mWidth is.
            return "transformation desiredHeight";
        }
    };

    /**
     * 计算适宜缩放比
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // On a screen narrower than 1280 px, the screen size becomes the target, e.g. 1080x2160
        // instead of 1280x1920.
        if (mWidth > 0 && mHeight > 0 && mWidth < reqWidth) {
            reqWidth = mWidth;
            reqHeight = mHeight;
        }

        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        //只在视图大小小于原图加载原图（视图放大无意义，）
        if (height > reqHeight || width > reqWidth) {
            inSampleSize = inSampleSize * 2;
            // The loop goes on only while both halved sides still exceed the target, so the result
            // never shrinks both sides below it.
            while (height / inSampleSize > reqHeight && width / inSampleSize > reqWidth) {
                inSampleSize = inSampleSize * 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 使用正则表达式来判断字符串是否是有效的电话号码，而不是直接判断手机号码的长度
     */
    private boolean testPhone(String str) {
        boolean isDigit = false;//定义一个boolean值，用来表示是否包含数字
        // The flag ends up reflecting the last character only; an empty string leaves it false and
        // returns false.
        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit(str.charAt(i))) {//用char包装类中的判断数字的方法判断每一个字符
                isDigit = true;
            } else {
                isDigit = false;
            }
        }

        // The regex requires every character to be a digit, so input such as "+852 1234" or text
        // with spaces is rejected before libphonenumber sees it.
        boolean b = isDigit && str.matches("^[0-9]+$"); //是否全部由数字组成
        if (!b) {
            return false;
        } else {
            //获取默认的对象
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            try {
                //两个参数：电话号码，地区编码
                Phonenumber.PhoneNumber pn = phoneUtil.parse(str, "CN");            //CN代表中国(传入需要判断的地区编码)
                Phonenumber.PhoneNumber pn888 = phoneUtil.parse(str, "HK");       //香港地区编码
                Phonenumber.PhoneNumber pnMO = phoneUtil.parse(str, "MO");     //中国澳门(中华人民共和国澳门特别行政区)
                Phonenumber.PhoneNumber pnTW = phoneUtil.parse(str, "TW");         //中国台湾(中国台湾省)

                boolean p1 = phoneUtil.isValidNumber(pn);
                boolean p2 = phoneUtil.isValidNumber(pn888);
                boolean p3 = phoneUtil.isValidNumber(pnMO);
                boolean p4 = phoneUtil.isValidNumber(pnTW);
                return p1 || p2 || p3 || p4;

            } catch (NumberParseException e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * 剪裁图片
     */
    private void cropPic(String imagePath) {
        // Starts the system crop action on the chosen image under request 101; the result is
        // written to mOutputMediaFileUri.
        File imgFile = new File(imagePath);
        Intent intent = new Intent("com.android.camera.action.CROP");//系统自带的裁剪的action
        // From Android N, file URIs cannot be shared with other apps, so a FileProvider content
        // URI with read and write grants is used; older versions get a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", imgFile);
            intent.setDataAndType(contentUri, "image/*");
        } else {
            intent.setDataAndType(Uri.fromFile(imgFile), "image/*");
        }

        // Output is screen width by 0.8 of it, matching the 5:4 frame, e.g. 1080 wide gives 864
        // high.
        int height = (int) (mWidth * 0.8);//高度，自由定义
        intent.putExtra("crop", true);//可以裁剪
        intent.putExtra("aspectX", 5);//X 方向上的比例（裁剪框显示比例）
        intent.putExtra("aspectY", 4);//Y 方向上的比例
        intent.putExtra("outputX", mWidth);//裁剪区宽度
        intent.putExtra("outputY", height);//裁剪区高度
        intent.putExtra("noFaceDetection", true); //去除面部识别
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);// 去黑边
        // Output location for the crop; onActivityResult opens it again for request 101.
        mOutputMediaFileUri = MediaUtils.getOutputMediaFileUri(EmployerSelfEditActivity.this, 1);//获取裁剪后图片路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutputMediaFileUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        // The intent flags cover only the data URI, so write and read access to the output URI is
        // granted to every activity that can handle the crop.
        List<ResolveInfo> resInfoList = getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, mOutputMediaFileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        try {
            // Without any crop activity, the user is told and mCropPic keeps its previous value.
            startActivityForResult(intent, 101);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            T.showToast("无法剪裁照片");
        }
    }

    /**
     * 根据图片高度设置控件位置
     */
    private void setButton(int bitmapHeight) {
        // Puts the camera text row at four fifths of the space left under the image. Trace: a
        // height of 810 with 66 dp equal to 198 px gives (810 - 198) * 0.8 = 489. An image shorter
        // than the row gives a negative value, so fixed 10 dp margins are used instead.
        int cameraTextLayoutHeight = DeviceUtil.Dp2Px(this, 66.0F);
        int temHeight = DeviceUtil.Dp2Px(this, 10.0F);
        int marginTop = (int) ((bitmapHeight - cameraTextLayoutHeight) * 1.0 / 5 * 4);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (marginTop >= 0) {
            params.setMargins(0, marginTop, 0, 0);
        } else {
            params.setMargins(0, temHeight, 0, temHeight);
        }
        mCameraTextLayout.setLayoutParams(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first selected path is used. The extension test is case-insensitive and accepts
        // .jpg, .jpeg and .png.
        if (requestCode == 100 && data != null) {
            ArrayList<String> mPathList = data.getStringArrayListExtra("selectItems");
            if (mPathList.size() > 0) {
                if (!mPathList.get(0).trim().toLowerCase().endsWith(".jpg")
                        && !mPathList.get(0).trim().toLowerCase().endsWith(".jpeg")
                        && !mPathList.get(0).trim().toLowerCase().endsWith(".png")) {
                    T.showToast("只能上传jpg、JPEG、png图片");
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A bounds-only pass reads the size without loading pixels, so the sample size
                    // can be picked before the real decode.
                    options.inJustDecodeBounds = true;//只读取图片尺寸
                    BitmapFactory.decodeFile(mPathList.get(0), options);

                    int sacle = calculateInSampleSize(options, 1280, 1920);

                    // 真正解析图片
                    BitmapFactory.Options options1 = new BitmapFactory.Options();
                    options1.inJustDecodeBounds = false;
                    options1.inSampleSize = sacle;//设置缩放比例
                    Bitmap bitmap = BitmapFactory.decodeFile(mPathList.get(0), options1);
                    if (bitmap == null) {
                        T.showToast("图片画质有损，无法显示");
                    } else {
                        mIvPhoto.setImageBitmap(bitmap);
                        // The sampled bitmap is shown as a preview right away, then the same file
                        // is sent to crop.
                        setButton(bitmap.getHeight());
                        cropPic(mPathList.get(0));
                    }
                }
            }
        }
        // Handled even without data, since the crop writes straight to mOutputMediaFileUri.
        if (requestCode == 101) {//裁剪完后得到图片地址
            try {
                // Opening the stream is the check that the crop file exists; if it does not,
                // FileNotFoundException skips the rest and asks the user to crop.
                InputStream inputStream = getContentResolver()
                        .openInputStream(mOutputMediaFileUri);
                BitmapFactory.decodeStream(inputStream);
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Each new crop replaces the path, and the previous crop file is deleted so only
                // the latest one stays on disk.
                if (MediaUtils.file != null) {
                    if (mCropPic != null)
                        new File(mCropPic).delete();
                    mCropPic = MediaUtils.file.getAbsolutePath();
                }

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;//只读取图片尺寸
                // The same two-pass decode as request 100, now on the cropped file.
                BitmapFactory.decodeFile(mCropPic, options);

                int sacle = calculateInSampleSize(options, 1280, 1920);

                // 真正解析图片
                BitmapFactory.Options options1 = new BitmapFactory.Options();
                options1.inJustDecodeBounds = false;
                options1.inSampleSize = sacle;//设置缩放比例
                Bitmap bitmap = BitmapFactory.decodeFile(mCropPic, options1);
                if (bitmap == null) {
                    T.showToast("图片画质有损，剪裁图片无法显示");
                } else {
                    mIvPhoto.setImageBitmap(bitmap);
                    setButton(bitmap.getHeight());
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                T.showToast("请剪裁照片，否则无法上传");
                Log.i(TAG, "onActivityResult: 剪裁图片路径异常：" + e.toString());
            }
        }
        if (requestCode == 200 && data != null) {
            // A null signature, e.g. when the editor returns no text, leaves both the view and
            // mEmployerInfo unchanged.
            String signature = data.getStringExtra("signature");
            if (signature != null) {
                mTvSignature.setText(signature);
                mEmployerInfo.setSignature(signature);
            }
        }
        if (requestCode == 202 && data != null) {
            String prvince = data.getStringExtra("province");
            String city = data.getStringExtra("city");
            String county = data.getStringExtra("county");

            // Native place puts a space after each present part, e.g. province "A", city "B" and
            // no county give "A B ".
            String flag = prvince + " ";
            if (city != null)
                flag = flag + city + " ";
            if (county != null)
                flag = flag + county + " ";
            mTvAddress.setText(flag);
            mEmployerInfo.setAddress(flag);
        }
        if (requestCode == 204 && data != null) {
            String prvince = data.getStringExtra("province");
            String city = data.getStringExtra("city");
            String county = data.getStringExtra("county");

            // Residence joins the parts with single spaces and no trailing one, e.g. "A B" for the
            // same input.
            String flag = prvince;
            if (city != null)
                flag = flag + " " + city;
            if (county != null)
                flag = flag + " " + county;
            mTvLivePlace.setText(flag);
            mEmployerInfo.setResidence(flag);
        }
        if (requestCode == 207 && data != null) {
            //获取身份证信息
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
                    mNannyBiz.employerInfo(uid, new CommonCallback1<EmployerInfo>() {
                        @Override
                        public void onError(Exception e) {
                            T.showToast("请检查网络是否良好");
                        }

                        @Override
                        public void onSuccess(EmployerInfo response) {
                            if (response != null) {
                                mEmployerInfo = response;
                                showInfo(mEmployerInfo);
                            }
                        }
                    });
                }
            }, 1000);
        }
    }
}
