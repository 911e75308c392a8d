/*
 * Lets the signed-in user edit and save their resume. On start it fetches the stored resume
 * through CompanyNannyBiz and copies it into the views and into mNannyInfo. Each field is changed
 * through a dialog or a child screen, and onActivityResult writes the returned value into both the
 * view and mNannyInfo. A new avatar goes through picker, sampled preview, then crop, and the
 * cropped path is kept in mCropPic. Save checks the phone and mEtWx flags, then a background
 * thread compresses the avatar and uploads mNannyInfo with it; the callbacks reach the views
 * through mHandler.
 */
package liulan.com.zdl.tml.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import android.view.Gravity;
import android.view.MotionEvent;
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
import liulan.com.zdl.tml.adapter.NannyTrainAdapter3;
import liulan.com.zdl.tml.adapter.NannyWorkAdapter3;
import liulan.com.zdl.tml.bean.NannyInfo;
import liulan.com.zdl.tml.bean.NannyResume;
import liulan.com.zdl.tml.bean.Train;
import liulan.com.zdl.tml.bean.WorkExperience;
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
import liulan.com.zdl.tml.view.FlowLayout;
import liulan.com.zdl.tml.view.GlideLoader;
import liulan.com.zdl.tml.view.MyListView;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import pl.droidsonroids.gif.GifImageView;

public class NannySelfEditActivity extends AppCompatActivity {

    @BindView(R.id.tv_signature)
    TextView mTvSignature;
    @BindView(R.id.tv_education)
    TextView mTvEducation;
    @BindView(R.id.tv_nation)
    TextView mTvNation;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_zodiac)
    TextView mTvZodiac;
    @BindView(R.id.tv_constellation)
    TextView mTvConstellation;
    @BindView(R.id.tv_isWorking)
    TextView mTvIsWorking;
    @BindView(R.id.tv_workType)
    TextView mTvWorkType;
    @BindView(R.id.tv_IDCard)
    TextView mTvIDCard;
    @BindView(R.id.tv_healthCard)
    TextView mTvHealthCard;
    @BindView(R.id.workListView)
    MyListView mWorkListView;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_photo)
    ImageView mIvPhoto;
    @BindView(R.id.camera_layout)
    LinearLayout mCameraLayout;
    @BindView(R.id.tv_save)
    TextView mTvSave;
    @BindView(R.id.tv_baseInfo)
    TextView mTvBaseInfo;
    @BindView(R.id.tv_workInfo)
    TextView mTvWorkInfo;
    @BindView(R.id.baseInfo_layout)
    LinearLayout mBaseInfoMenu;
    @BindView(R.id.workInfo_layout)
    LinearLayout mWorkInfoMenu;
    @BindView(R.id.baseInfoData_layout)
    LinearLayout mBaseInfoDataLayout;
    @BindView(R.id.experienceData_layout)
    LinearLayout mWorkInfoData;
    @BindView(R.id.arrow_layout)
    LinearLayout mSignatureArrow;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_wx)
    EditText mEtWx;
    @BindView(R.id.tag_layout)
    FlowLayout mTagLayout;
    @BindView(R.id.tag_add_layout)
    LinearLayout mTagAddLayout;
    @BindView(R.id.trainListView)
    MyListView mTrainListView;
    @BindView(R.id.trainInfo_layout)
    LinearLayout mTrainInfoMenu;
    @BindView(R.id.trainData_layout)
    LinearLayout mTrainInfoData;
    @BindView(R.id.tv_trainInfo)
    TextView mTvTrainInfo;
    @BindView(R.id.gif_view)
    GifImageView mGifImageView;
    @BindView(R.id.cameraText_layout)
    LinearLayout mCameraTextLayout;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    @BindView(R.id.experienceFrame_layout)
    RelativeLayout mWorkAdd;
    @BindView(R.id.trainFrame_layout)
    RelativeLayout mTrainAdd;

    /**
     * Created in initView. Used for the first resume load, every later reload, and deleting work
     * and training entries.
     */
    private CompanyNannyBiz mNannyBiz;
    /**
     * Starts as an empty NannyInfo in initView, so edits have somewhere to go before the load
     * returns. It is replaced by the server copy on the first successful load. Every edit is
     * written here, and uploadData sends it as a whole.
     */
    private NannyInfo mNannyInfo;
    private NannyWorkAdapter3 mWorkAdapter3;
    private NannyTrainAdapter3 mTrainAdapter3;
    /**
     * Screen size in pixels, read once in initView. The width sets the avatar scaling, the crop
     * output size and the cap used by calculateInSampleSize.
     */
    private int mWidth;
    private int mHeight;
    private String TAG = "JPush";
    /**
     * The Handler is bound to the looper of the thread that builds the activity. OkHttp callbacks
     * and the upload thread post their view updates through it.
     */
    private Handler mHandler = new Handler();
    /**
     * Where the crop screen is told to write its output. It is opened again when request 101
     * returns.
     */
    private Uri mOutputMediaFileUri;
    /**
     * Absolute path of the latest cropped avatar, or null if nothing has been cropped since the
     * screen opened. A newer crop deletes the older file before replacing the path, and uploadData
     * compresses and sends only this file.
     */
    private String mCropPic = null;
    /**
     * Both flags must be true before Save uploads anything. The text watchers set them on each
     * edit, and showResume sets them to true when the server copy already has a value.
     */
    private boolean mPhoneValidate = false;
    private boolean mWxValidate = false;
    /**
     * Card picture URLs from the server copy. They are passed to the card screens, and null means
     * nothing has been uploaded for that side.
     */
    private String mIDFrontUrl = null;
    private String mIDBackUrl = null;
    private String mHealthUrl = null;
    /**
     * Folder where SiliCompressor writes the temporary compressed avatar. The file is deleted
     * after the upload answers.
     */
    private String mCompressDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES).getPath();
    private String mUploadUrl = "https://www.app-server.example/Tmall/nanny/addNannyInfo";
    /**
     * One-shot flag set when tags come back from request 209. The next global layout scrolls to
     * the bottom and clears it.
     */
    private boolean mIsScroll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nanny_self_edit);
        // Views must be bound before initView and initEvent run, because both touch them. initView
        // must come before initEvent, because initEvent calls mNannyBiz right away.
        ButterKnife.bind(this);
        initView();
        initEvent();
    }

    private void initEvent() {
        // The user id comes from SPUtils; "0" is used when none is stored.
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        mNannyBiz.nannyResume(uid, new CommonCallback1<NannyResume>() {
            @Override
            public void onError(Exception e) {
                T.showToast("请检查网络是否良好");
                Log.i(TAG, "onError: 获取保姆个人信息失败：" + e.toString());
            }

            @Override
            public void onSuccess(NannyResume response) {
                // The server copy replaces mNannyInfo only when it carries nanny info. Otherwise
                // the empty object from initView stays, and edits are still collected into it.
                if (response != null && response.getNannyInfo() != null) {
                    mNannyInfo = response.getNannyInfo();
                    showResume(response);
                }
            }
        });

        // onGlobalLayout fires on every layout pass, so the flag limits scrolling to the first
        // pass after tags change. The scroll is posted so that it runs after the new tag views are
        // measured.
        mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mIsScroll) {
                    mScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                    mIsScroll = false;
                }
            }
        });

        //返回键
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //基本信息
        mBaseInfoMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three tabs use the same pattern: the tapped tab is highlighted, its data
                // layout is shown, and the other two are set to GONE. Only one section is visible
                // at a time.
                mTvBaseInfo.setTextColor(Color.parseColor("#048fff"));
                mTvWorkInfo.setTextColor(Color.parseColor("#000000"));
                mTvTrainInfo.setTextColor(Color.parseColor("#000000"));
                mBaseInfoDataLayout.setVisibility(View.VISIBLE);
                mWorkInfoData.setVisibility(View.GONE);
                mTrainInfoData.setVisibility(View.GONE);
            }
        });

        //工作经历
        mWorkInfoMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTvBaseInfo.setTextColor(Color.parseColor("#000000"));
                mTvWorkInfo.setTextColor(Color.parseColor("#048fff"));
                mTvTrainInfo.setTextColor(Color.parseColor("#000000"));
                mBaseInfoDataLayout.setVisibility(View.GONE);
                mWorkInfoData.setVisibility(View.VISIBLE);
                mTrainInfoData.setVisibility(View.GONE);
            }
        });

        //从业培训
        mTrainInfoMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTvBaseInfo.setTextColor(Color.parseColor("#000000"));
                mTvWorkInfo.setTextColor(Color.parseColor("#000000"));
                mTvTrainInfo.setTextColor(Color.parseColor("#048fff"));
                mBaseInfoDataLayout.setVisibility(View.GONE);
                mWorkInfoData.setVisibility(View.GONE);
                mTrainInfoData.setVisibility(View.VISIBLE);
            }
        });

        //上传头像
        mCameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideBoard();
                // Single-image picker, camera allowed, video off, at most one item. The chosen
                // path comes back under request 100 in onActivityResult.
                ImagePicker.getInstance()
                        .setTitle("相册")
                        .showCamera(true)
                        .showImage(true)
                        .showVideo(false)
                        .setSingleType(true)
                        .setMaxCount(1)
                        .setImageLoader(new GlideLoader())
                        .start(NannySelfEditActivity.this, 100);
            }
        });

        //跳转签名页面
        mSignatureArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideBoard();
                // The arrow and the signature text open the same screen with request 200. Each
                // passes the signature currently held in mNannyInfo, so unsaved edits are carried
                // over.
                Intent intent = new Intent(NannySelfEditActivity.this, Signature3Activity.class);
                intent.putExtra("signature", mNannyInfo.getSignature());
                startActivityForResult(intent, 200);
            }
        });

        //输入签名
        mTvSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideBoard();
                Intent intent = new Intent(NannySelfEditActivity.this, Signature3Activity.class);
                intent.putExtra("signature", mNannyInfo.getSignature());
                startActivityForResult(intent, 200);
            }
        });

        //输入电话号码
        mEtPhone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                 // The cursor is shown on touch and hidden again by hideBoard. Returning false
                 // lets the EditText handle the touch as usual.
                 mEtPhone.setCursorVisible(true);
                return false;
            }
        });

        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Re-checked on every change, so mPhoneValidate always reflects the current
                // trimmed text.
                mPhoneValidate = testPhone(editable.toString().trim());
            }
        });

        //输入微信号
        mEtWx.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEtWx.setCursorVisible(true);
                return false;
            }
        });

        mEtWx.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The trimmed length must be 6 to 20, inclusive at both ends. For example, "abc12"
                // (5) is invalid and "abc123" (6) is valid; no check is made on which characters
                // are used.
                if (editable.toString().trim().length() >= 6 &&
                        editable.toString().trim().length() <= 20) {
                    mWxValidate = true;
                } else {
                    mWxValidate = false;
                }
            }
        });

        //学历
        mTvEducation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideBoard();
                Intent intent = new Intent(NannySelfEditActivity.this, EducationActivity.class);
                intent.putExtra("type", "nanny");
                startActivityForResult(intent, 201);
            }
        });

        //民族
        mTvNation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picked nation is written to both the view and mNannyInfo as soon as the
                // dialog reports it.
                NationDialogFragment dialogFragment = NationDialogFragment.newInstance(0, "民族");
                dialogFragment.setmListener(new NationDialogFragment.InputContentListener() {
                    @Override
                    public void inputContent(String content) {
                        mTvNation.setText(content);
                        mNannyInfo.setNation(content);
                    }
                });
                dialogFragment.show(getSupportFragmentManager(), "nation");
            }
        });

        //籍贯
        mTvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideBoard();
                // The "head" extra is 0 here and on the card screens. Request 202 returns
                // province, city and county, which onActivityResult joins with spaces.
                Intent intent = new Intent(NannySelfEditActivity.this, WorkCityActivity.class);
                intent.putExtra("title", "籍贯");
                intent.putExtra("head", 0);
                startActivityForResult(intent, 202);
            }
        });

        //属相
        mTvZodiac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideBoard();
                Intent intent = new Intent(NannySelfEditActivity.this, ZodiacSelectActivity.class);
                startActivityForResult(intent, 203);
            }
        });

        //星座
        mTvConstellation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideBoard();
                Intent intent = new Intent(NannySelfEditActivity.this,
                        ConstellationSelectActivity.class);
                startActivityForResult(intent, 204);
            }
        });

        //是否有工作
        mTvIsWorking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideBoard();
                Intent intent = new Intent(NannySelfEditActivity.this, IsWorking2Activity.class);
                startActivityForResult(intent, 205);
            }
        });

        //求职类型(多选)
        mTvWorkType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideBoard();
                String str = mTvWorkType.getText().toString().trim();
                // The dialog expects a slash-ended list for multi-select. For example,
                // "Cook/Cleaner" is passed as "Cook/Cleaner/", and an empty field is passed as
                // null.
                if (str.length() > 0) //为多选做准备，末尾加上/
                {
                    str = str + "/";
                } else //长度为0就置为null
                {
                    str = null;
                }
                WorkSelectDialogFragment dialogFragment =
                        WorkSelectDialogFragment.newInstance(str, "求职类型(多选)");
                dialogFragment.setmListener(new WorkSelectDialogFragment.InputContentListener() {
                    @Override
                    public void inputContent(String content) {
                        // Result handling: "A/B/" shows "A/B", and null clears the text. Any other
                        // non-null result leaves the text as it was. mNannyInfo then takes
                        // whatever the view shows, so view and model stay equal.
                        if (content != null && content.endsWith("/")) {
                            mTvWorkType.setText(content.substring(0, content.length() - 1));
                        } else if (content == null) {
                            mTvWorkType.setText("");
                        }
                        String str = mTvWorkType.getText().toString().trim();
                        mNannyInfo.setWorktype(str);
                    }
                });
                dialogFragment.show(getSupportFragmentManager(), "work");
            }
        });

        //身份证
        mTvIDCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideBoard();
                Intent intent = new Intent(NannySelfEditActivity.this, IDCard2Activity.class);
                // Both URLs are passed even if null. "isUpload" is added only when at least one
                // side already exists.
                intent.putExtra("frontUrl", mIDFrontUrl);
                intent.putExtra("backUrl", mIDBackUrl);
                intent.putExtra("head", 0);
                if (mIDBackUrl != null || mIDFrontUrl != null) {
                    intent.putExtra("isUpload", true);
                }
                startActivityForResult(intent, 207);
            }
        });

        //健康证
        mTvHealthCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideBoard();
                Intent intent = new Intent(NannySelfEditActivity.this, HealthCard2Activity.class);
                intent.putExtra("frontUrl", mHealthUrl);
                intent.putExtra("head", 0);
                startActivityForResult(intent, 208);
            }
        });

        //家政服务人员标签
        mTagAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideBoard();
                Intent intent = new Intent(NannySelfEditActivity.this, NannyTagsActivity.class);
                // Passes the current raw tag string. Request 209 returns the edited string in the
                // same encoding.
                intent.putExtra("result", mNannyInfo.getTag());
                startActivityForResult(intent, 209);
            }
        });

        //增加工作经历
        mWorkAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests 210 and 211 add a work or training entry on the child screen. Their
                // results only trigger a reload through refreshData, which rebuilds both lists.
                Intent intent = new Intent(NannySelfEditActivity.this, WorkExperience2Activity.class);
                startActivityForResult(intent, 210);
            }
        });

        //增加从业培训
        mTrainAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NannySelfEditActivity.this, TrainActivity.class);
                startActivityForResult(intent, 211);
            }
        });

        //保存
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone is checked before mEtWx, so only the first failing field is reported.
                // The other fields are already in mNannyInfo, so only phone and mEtWx are copied
                // before uploading.
                if (!mPhoneValidate) {
                    T.showToast("手机号不合理");
                    return;
                }
                if (!mWxValidate) {
                    T.showToast("微信号不合理");
                    return;
                }
                hideBoard();
                String phone = mEtPhone.getText().toString().trim();
                String wx = mEtWx.getText().toString().trim();
                mNannyInfo.setPhone(phone);
                mNannyInfo.setWxstr(wx);
                uploadData();
            }
        });
    }

    private void initView() {
        // Called before initEvent, so mNannyBiz and mNannyInfo exist before any listener or
        // callback uses them.
        mNannyBiz = new CompanyNannyBiz();
        mNannyInfo = new NannyInfo();

        // Reads the default display's size in pixels once. A later size change is not picked up.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;
    }

    private void showResume(NannyResume nannyResume) {
        NannyInfo nannyInfo = nannyResume.getNannyInfo();
        final List<WorkExperience> workList = nannyResume.getWorkList();
        final List<Train> trainList = nannyResume.getTrainList();

        // A relative avatar path gets the server root prefixed. For example, "img/a.jpg" becomes
        // root + "img/a.jpg". The check is a case-sensitive prefix test for exactly "http" or
        // "HTTP".
        String avatar = nannyInfo.getResumeHeadUrl();
        String url;
        if (avatar != null) {
            if (avatar.startsWith("http") || avatar.startsWith("HTTP")) {
                url = avatar;
            } else {
                url = "https://www.app-server.example/" + avatar;
            }
            // The shared Picasso transformation scales the avatar to screen width and moves the
            // camera caption to match the scaled height.
            Picasso.with(this).load(url).transform(transformation).into(mIvPhoto);
        }

        if (nannyInfo.getSignature() != null) {
            mTvSignature.setText(nannyInfo.getSignature());
        }
        // A stored phone or mEtWx value is trusted as valid without running the checks, so Save
        // works as long as the user leaves the field alone.
        if (nannyInfo.getPhone() != null) {
            mEtPhone.setText(nannyInfo.getPhone());
            mPhoneValidate = true;
        }
        if (nannyInfo.getWxstr() != null) {
            mEtWx.setText(nannyInfo.getWxstr());
            mWxValidate = true;
        }
        if (nannyInfo.getEducation() != null) {
            mTvEducation.setText(nannyInfo.getEducation());
        }
        if (nannyInfo.getNation() != null) {
            mTvNation.setText(nannyInfo.getNation());
        }
        if (nannyInfo.getAddress() != null) {
            mTvAddress.setText(nannyInfo.getAddress());
        }
        if (nannyInfo.getZodiac() != null) {
            mTvZodiac.setText(nannyInfo.getZodiac());
        }
        if (nannyInfo.getConstellation() != null) {
            mTvConstellation.setText(nannyInfo.getConstellation());
        }
        if (nannyInfo.getWorking() != null) {
            mTvIsWorking.setText(nannyInfo.getWorking());
        }
        if (nannyInfo.getWorktype() != null) {
            mTvWorkType.setText(nannyInfo.getWorktype());
        }
        // The card label shows the uploaded state if either side exists. Both ID URLs are kept for
        // reopening the ID screen.
        if (nannyInfo.getIdfrontUrl() != null || nannyInfo.getIdbackUrl() != null) {
            mTvIDCard.setText("已上传");
            mIDFrontUrl = nannyInfo.getIdfrontUrl();
            mIDBackUrl = nannyInfo.getIdbackUrl();
        }
        // Either health side marks it uploaded, but only the front URL is kept and passed to the
        // health screen.
        if (nannyInfo.getHealthFrontUrl() != null || nannyInfo.getHealthBackUrl() != null) {
            mTvHealthCard.setText("已上传");
            mHealthUrl = nannyInfo.getHealthFrontUrl();
        }
        if (nannyInfo.getTag() != null) {
            showTag(nannyInfo.getTag());
        }
        // A new adapter is built on every call. This lets refreshData replace the lists wholesale
        // with the server's current entries.
        if (workList != null) {
            mWorkAdapter3 = new NannyWorkAdapter3(this, workList) {
                @Override
                public void deleteItem(final int place) {
                    // Deletion goes to the server first. The row is removed from the shown list
                    // and the adapter refreshed only on success, and a failure is only logged.
                    mNannyBiz.deleteWorkExperience(workList.get(place), new CommonCallback1<String>() {
                        @Override
                        public void onError(Exception e) {
                            Log.i(TAG, "onError: 删除工作经历失败：" + e.toString());
                        }

                        @Override
                        public void onSuccess(String response) {
                            workList.remove(place);
                            mWorkAdapter3.notifyDataSetChanged();
                            T.showToast("删除成功");
                        }
                    });
                }
            };
            mWorkListView.setAdapter(mWorkAdapter3);
        }
        // Same pattern as the work list, for training entries.
        if (trainList != null) {
            mTrainAdapter3 = new NannyTrainAdapter3(this, trainList) {
                @Override
                public void deleteItem(final int place) {
                    mNannyBiz.deleteTrain(trainList.get(place), new CommonCallback1<String>() {
                        @Override
                        public void onError(Exception e) {
                            Log.i(TAG, "onError: 删除保姆培训经历失败：" + e.toString());
                        }

                        @Override
                        public void onSuccess(String response) {
                            trainList.remove(place);
                            mTrainAdapter3.notifyDataSetChanged();
                            T.showToast("删除成功");
                        }
                    });
                }
            };
            mTrainListView.setAdapter(mTrainAdapter3);
        }
    }

    /**
     * Parses the tag string and rebuilds the chip views. Null or empty hides the layout and stops.
     * Each tag is encoded as text ',' first colour '%' second colour '&', repeated.
     */
    private void showTag(String tag) {
        if (tag == null || tag.length() == 0) {
            mTagLayout.setVisibility(View.GONE);
            return;
        }
        mTagLayout.setVisibility(View.VISIBLE);
        // One LayoutParams object with 5/7/5/5 dp margins is shared by every chip added in this
        // call.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int left = DeviceUtil.Dp2Px(this, 5);
        int right = DeviceUtil.Dp2Px(this, 7);
        int top = DeviceUtil.Dp2Px(this, 5);
        int bottom = DeviceUtil.Dp2Px(this, 5);
        params.setMargins(left, top, right, bottom);
        // Old chips are removed first, so calling again after an edit does not duplicate them.
        if (mTagLayout != null) {
            mTagLayout.removeAllViews();
        }
        // temp holds the last text and temp2 the last first colour; temp2 starts as "0" in case no
        // '%' is seen. start marks where the next piece begins after each separator.
        String temp = "";
        int start = 0;
        String temp2 = "0";
        for (int i = 0; i < tag.length(); i++) {
            // The i > 0 guard ignores a separator at index 0. For "A,1%2&": ',' at 1 gives temp
            // "A" and start 2; '%' at 3 gives temp2 "1" and start 4; '&' at 5 gives temp3 "2", and
            // one chip is built.
            if (tag.charAt(i) == ',' && start < tag.length() && i > 0) {
                temp = tag.substring(start, i);
                start = i + 1;
            } else if (tag.charAt(i) == '%' && start < tag.length() && i > 0) {
                temp2 = tag.substring(start, i);
                start = i + 1;
            } else if (tag.charAt(i) == '&' && start < tag.length() && i > 0) {
                String temp3 = tag.substring(start, i);
                start = i + 1;
                // The two parsed integers are used directly as colour ints for the gradient. A
                // piece that is not a decimal integer makes Integer.parseInt throw
                // NumberFormatException.
                int[] colors = new int[2];
                colors[0] = Integer.parseInt(temp2);
                colors[1] = Integer.parseInt(temp3);
                // Each chip is a single-line, white, 16sp, centred label. The background is a
                // left-to-right linear gradient with a 30-pixel corner radius.
                TextView tv = new TextView(this);
                left = DeviceUtil.Dp2Px(this, 12);
                right = DeviceUtil.Dp2Px(this, 12);
                top = DeviceUtil.Dp2Px(this, 4.5f);
                bottom = DeviceUtil.Dp2Px(this, 5);
                tv.setPadding(left, top, right, bottom);
                tv.setText(temp);
                tv.setLines(1);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                drawable.setColors(colors);
                drawable.setCornerRadius(30);
                tv.setBackground(drawable);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(Color.parseColor("#ffffff"));
                tv.setTextSize(16);
                tv.setLayoutParams(params);
                mTagLayout.addView(tv);
            }
        }
    }

    /**
     * Hides both cursors and closes the soft keyboard for both fields. It is called before opening
     * any picker or child screen, and before saving.
     */
    private void hideBoard() {
        mEtPhone.setCursorVisible(false);
        mEtWx.setCursorVisible(false);
        // The window tokens of the two fields both belong to this window, so either call closes
        // the keyboard. A null service is skipped.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEtPhone.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(mEtWx.getWindowToken(), 0);
        }
    }

    /**
     * Save is disabled and the GIF shown until a callback answers, which blocks a second upload
     * while one is running.
     */
    private void uploadData() {
        mTvSave.setEnabled(false);
        mGifImageView.setVisibility(View.VISIBLE);
        final String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        // A one-slot array lets the anonymous thread and callbacks share the compressed file. The
        // slot stays null when no new avatar was cropped.
        final File[] files = new File[1];
        // Compression, the 2-second sleep and the upload call run off the main thread, so the UI
        // stays responsive.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Only a freshly cropped avatar is compressed into mCompressDir. The sleep waits 2
                // s before the returned path is wrapped in a File.
                if (mCropPic != null) {
                    String compressPath = SiliCompressor.with(NannySelfEditActivity.this).compress(mCropPic,
                            new File(mCompressDir));
                    try {
                        sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    files[0] = new File(compressPath);
                }

                // Sends mNannyInfo and the files array to mUploadUrl. Progress reports are
                // ignored.
                VideoUploadUtil.nannyResume(uid, mNannyInfo, mUploadUrl, new ProgressListener() {
                    @Override
                    public void onProgress(long currentBytes, long contentLength, final boolean done) {
                    }
                }, new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        // Response and failure callbacks are posted through mHandler because they
                        // touch views.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                T.showToast("保存失败");
                                mGifImageView.setVisibility(View.GONE);
                                for (int i = 0; i < files.length; i++) {
                                    if (files[i] != null) {
                                        files[i].delete();
                                    }
                                }
                                mTvSave.setEnabled(true);
                                Log.i(TAG, "onFailure: 上传失败原因：" + e.toString());
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Success is taken from the HTTP status only. The body is read here, on
                        // the callback thread, purely for logging, before work is posted to the
                        // main thread.
                        final boolean ok = response != null && response.isSuccessful();
                        // OkHttp allows a response body to be read once, so it is consumed only
                        // inside this check.
                        if (response != null && response.body() != null) {
                            String result = response.body().string();
                            Log.i(TAG, "onResponse: 图片或者视频上传结果：" + result);
                        }
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Success is decided by the server's status. The temporary
                                // compressed file is removed either way; the cropped file only on
                                // success, when the screen closes with result code 30.
                                mGifImageView.setVisibility(View.GONE);
                                for (int i = 0; i < files.length; i++) {
                                    if (files[i] != null) {
                                        files[i].delete();
                                    }
                                }
                                if (ok) {
                                    if (mCropPic != null) {
                                        new File(mCropPic).delete();
                                    }
                                    T.showToast("保存成功");
                                    Intent intent = new Intent();
                                    intent.putExtra("finish", "finish");
                                    setResult(30, intent);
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
        }.start();
    }

    /**
     * Finds a power-of-two decode divisor for BitmapFactory. If the screen is narrower than
     * reqWidth, the screen size becomes the limit.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        if (mWidth > 0 && mHeight > 0 && mWidth < reqWidth) {
            reqWidth = mWidth;
            reqHeight = mHeight;
        }
        //Raw height and width of image
        final int height = options.outHeight;
        // outWidth and outHeight come from a bounds-only decode done before this call.
        final int width = options.outWidth;
        int inSampleSize = 1;

        // The divisor starts at 2 once either side is too large. It keeps doubling only while both
        // sides are still too large. For example, on a 1080x1920 screen the limit becomes
        // 1080x1920: a 4000x3000 image gets 2 (2000 > 1080, but 1500 < 1920), so it decodes at
        // 2000x1500.
        if (height > reqHeight || width > reqWidth) {
            inSampleSize *= 2;
            while (height / inSampleSize > reqHeight && width / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Accepts the number if it is all digits and valid in at least one of the CN, HK, MO or TW
     * regions.
     */
    private boolean testPhone(String phone) {
        boolean isDigit = false;
        // After the loop, isDigit reflects only the last character. The regex below is what
        // requires every character to be a digit, and an empty string leaves isDigit false, so it
        // fails.
        for (int i = 0; i < phone.length(); i++) {
            if (Character.isDigit(phone.charAt(i))) {//判断是否为数字
                isDigit = true;
            } else {
                isDigit = false;
            }
        }
        String regex = "^[0-9]+$";
        boolean isRight;
        if (isDigit && phone.matches(regex)) {
            isRight = true;
        } else {
            isRight = false;
        }
        if (!isRight) {
            return false;
        }
        // Each region parse treats the input as a national number for that region. The number
        // passes if any one region's metadata calls it valid.
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber phoneNumberCN = null;
        Phonenumber.PhoneNumber phoneNumberHK = null;
        Phonenumber.PhoneNumber phoneNumberMO = null;
        Phonenumber.PhoneNumber phoneNumberTW = null;
        // Any parse failure returns false, even if an earlier region had parsed.
        try {
            phoneNumberCN = phoneUtil.parse(phone, "CN");
            phoneNumberHK = phoneUtil.parse(phone, "HK");
            phoneNumberMO = phoneUtil.parse(phone, "MO");
            phoneNumberTW = phoneUtil.parse(phone, "TW");
            boolean isValidCN = phoneUtil.isValidNumber(phoneNumberCN);
            boolean isValidHK = phoneUtil.isValidNumber(phoneNumberHK);
            boolean isValidMO = phoneUtil.isValidNumber(phoneNumberMO);
            boolean isValidTW = phoneUtil.isValidNumber(phoneNumberTW);
            return isValidCN || isValidHK || isValidMO || isValidTW;
        } catch (NumberParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Picasso transformation that scales the avatar to the full screen width while keeping its
     * aspect ratio.
     */
    private Transformation transformation = new Transformation() {
        @Override
        public Bitmap transform(Bitmap source) {
            Bitmap result;
            // A zero-height source would divide by zero, so it is returned unscaled and the
            // caption stays where it is.
            if (source.getHeight() > 0) {
                // For example, an 800x600 source has ratio 1.333; with mWidth 1080 the height
                // becomes 1080 / 1.333 = 810.
                double ordinate = source.getWidth() * 1.0 / source.getHeight();
                final int desiredHeight = (int) (mWidth * 1.0 / ordinate);
                result = Bitmap.createScaledBitmap(source, mWidth, desiredHeight, false);
                // Picasso expects the input to be recycled when a different bitmap is returned.
                // When createScaledBitmap returns the same object, it must not be recycled.
                if (result != source) {
                    source.recycle();
                }
                // transform runs on a Picasso worker thread, so moving the caption is posted to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setButton(desiredHeight);
                    }
                });
            } else {
                result = source;
            }
            return result;
        }

        @Override
        public String key() {
            // The key is a fixed string, so Picasso's cache treats every use of this
            // transformation as the same one.
            String desiredHeight = "desiredHeight";
            return "transformation " + desiredHeight;
        }
    };

    /**
     * Sends the picked image to a crop screen through the CROP action, with the result coming back
     * under request 101.
     */
    private void cropPic(String imagePath) {
        File file = new File(imagePath);
        Uri uri;
        Intent intent = new Intent("com.android.camera.action.CROP"); //剪裁
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            uri = FileProvider.getUriForFile(this, getPackageName()
                    + ".fileProvider", file);
            intent.setDataAndType(uri, "image/*");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "image/*");
        }

        // 5:4 crop at screen width; for example, a 1080-pixel-wide screen asks for 1080x864
        // output.
        int hei = (int) (mWidth * 0.8);

        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 5);
        intent.putExtra("aspectY", 4);
        intent.putExtra("outputX", mWidth);
        intent.putExtra("outputY", hei);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // MediaUtils provides the output URI and, as request 101 shows, a File in MediaUtils.file
        // that the result handler reads.
        mOutputMediaFileUri = MediaUtils.getOutputMediaFileUri(NannySelfEditActivity.this, 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutputMediaFileUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // Every app that can handle the crop intent is granted read and write access to the output
        // URI. Without this it could not write the result.
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, mOutputMediaFileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // If no app handles the action, the user gets a toast and the current preview stays.
        try {
            startActivityForResult(intent, 101);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            T.showToast("无法剪裁照片");
        }
    }

    /**
     * Places the camera caption relative to the shown photo height.
     */
    private void setButton(int desiredHeight) {
        int picHei = DeviceUtil.Dp2Px(NannySelfEditActivity.this, 66);
        int bottom = DeviceUtil.Dp2Px(this, 10);
        // The top margin is four fifths of the space left below a 66 dp block. For example, at
        // density 3, a 66 dp block is 198 px, and an 810 px photo gives (810 - 198) / 5 * 4 = 489
        // px.
        int param = (int) ((desiredHeight - picHei) * 1.0 / 5 * 4);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // When the photo is shorter than the block, the margin would be negative. In that case a
        // fixed 10 dp margin is used above and below instead.
        if (param >= 0) {
            layoutParams.setMargins(0, param, 0, 0);
        } else {
            layoutParams.setMargins(0, bottom, 0, bottom);
        }
        mCameraTextLayout.setLayoutParams(layoutParams);
    }

    /**
     * This repeats the initial resume load after a delay. On success it takes the uploaded ID and
     * health card pictures into mNannyInfo, keeping the edits not saved yet, and rebuilds both
     * lists.
     */
    private void refreshData(long delay) {
        // The delay lets the child screen's server write land before the resume is fetched again.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
                mNannyBiz.nannyResume(uid, new CommonCallback1<NannyResume>() {
                    @Override
                    public void onError(Exception e) {
                        T.showToast("请检查网络是否良好");
                        Log.i(TAG, "onError: 获取保姆个人信息失败：" + e.toString());
                    }

                    @Override
                    public void onSuccess(NannyResume response) {
                        if (response != null && response.getNannyInfo() != null) {
                            // Only the four card URLs come from the server copy. Every other field
                            // keeps the local, possibly unsaved, edit.
                            NannyInfo uploaded = response.getNannyInfo();
                            mNannyInfo.setIdfrontUrl(uploaded.getIdfrontUrl());
                            mNannyInfo.setIdbackUrl(uploaded.getIdbackUrl());
                            mNannyInfo.setHealthFrontUrl(uploaded.getHealthFrontUrl());
                            mNannyInfo.setHealthBackUrl(uploaded.getHealthBackUrl());
                            // The merged mNannyInfo is swapped into the response, so showResume
                            // refills the views from local edits and rebuilds both lists from the
                            // server. Non-null phone and mEtWx values mark both flags valid again.
                            response.setNannyInfo(mNannyInfo);
                            showResume(response);
                        }
                    }
                });
            }
        }, delay);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100: the picker returns its paths in "selectItems", and only the first one is
        // used.
        if (requestCode == 100 && data != null) {
            ArrayList<String> picList = data.getStringArrayListExtra("selectItems");

            if (picList.size() > 0) {
                // The file name must end with .jpg, .jpeg or .png, ignoring case and surrounding
                // spaces. Any other type is refused with a toast and not cropped.
                if (!picList.get(0).trim().toLowerCase().endsWith(".jpg") && !picList.get(0).trim().toLowerCase().endsWith
                        (".jpeg") && !picList.get(0).trim().toLowerCase().endsWith(".png")) {
                    T.showToast("只能上传jpg、JPEG、png图片");
                } else {
                    // A bounds-only decode reads the size without loading pixels.
                    // calculateInSampleSize then picks the divisor, capped at 1280x1920 or the
                    // screen size.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(picList.get(0), options);
                    int sacle = calculateInSampleSize(options, 1280, 1920);

                    BitmapFactory.Options options1 = new BitmapFactory.Options();
                    options1.inJustDecodeBounds = false;
                    options1.inSampleSize = sacle;
                    Bitmap bitmap1 = BitmapFactory.decodeFile(picList.get(0), options1);
                    // A decode that returns null stops here with a toast, so cropping starts only
                    // after a preview has been shown.
                    if (bitmap1 == null) {
                        T.showToast("图片画质有损，无法显示");
                    } else {
                        mIvPhoto.setImageBitmap(bitmap1);
                        setButton(bitmap1.getHeight());
                        cropPic(picList.get(0));
                    }
                }
            }
        }

        // Request 101 is handled without checking data, because the crop is written to
        // mOutputMediaFileUri rather than returned in the intent.
        if (requestCode == 101) {
            try {
                InputStream inputStream = NannySelfEditActivity.this.getContentResolver()
                        .openInputStream(mOutputMediaFileUri);
                // The decoded bitmap is not kept. openInputStream is what raises
                // FileNotFoundException when no crop file exists, which jumps to the toast at the
                // bottom.
                BitmapFactory.decodeStream(inputStream);
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // When MediaUtils.file is set, the previous crop file is deleted before mCropPic
                // points at the new one. This way only one crop file is kept.
                if (MediaUtils.file != null) {
                    if (mCropPic != null) {
                        new File(mCropPic).delete();
                    }
                    mCropPic = MediaUtils.file.getAbsolutePath();
                }

                // The crop is decoded again with the same sampling as the picker preview, and it
                // replaces the preview.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(mCropPic, options);
                int sacle = calculateInSampleSize(options, 1280, 1920);

                BitmapFactory.Options options1 = new BitmapFactory.Options();
                options1.inJustDecodeBounds = false;
                options1.inSampleSize = sacle;
                Bitmap bitmap3 = BitmapFactory.decodeFile(mCropPic, options1);
                if (bitmap3 == null) {
                    T.showToast("图片画质有损，剪裁图片无法显示");
                } else {
                    mIvPhoto.setImageBitmap(bitmap3);
                    setButton(bitmap3.getHeight());
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                T.showToast("请剪裁照片，否则无法上传");
                Log.i(TAG, "onActivityResult: 剪裁图片路径异常：" + e.toString());
            }
        }

        // An empty result or missing extra leaves the signature unchanged.
        if (requestCode == 200 && data != null) {
            String signature = data.getStringExtra("signature");
            if (signature != null) {
                mTvSignature.setText(signature);
                mNannyInfo.setSignature(signature);
            }
        }

        // Requests 201, 203, 204 and 205 copy their single returned extra into both the view and
        // mNannyInfo, even if that extra is null.
        if (requestCode == 201 && data != null) {
            String education = data.getStringExtra("education");
            mTvEducation.setText(education);
            mNannyInfo.setEducation(education);
        }

        if (requestCode == 202 && data != null) {
            String province = data.getStringExtra("province");
            String city = data.getStringExtra("city");
            String county = data.getStringExtra("county");
            // Non-null parts are joined with a trailing space each. For example, province "P",
            // city "C" and no county give "P C ".
            String str = province + " ";
            if (city != null) {
                str += city + " ";
            }
            if (county != null) {
                str += county + " ";
            }
            mTvAddress.setText(str);
            mNannyInfo.setAddress(str);
        }

        if (requestCode == 203 && data != null) {
            String zodiac = data.getStringExtra("zodiac");
            mTvZodiac.setText(zodiac);
            mNannyInfo.setZodiac(zodiac);
        }

        if (requestCode == 204 && data != null) {
            String constellation = data.getStringExtra("constellation");
            mTvConstellation.setText(constellation);
            mNannyInfo.setConstellation(constellation);
        }

        if (requestCode == 205 && data != null) {
            String isWorking = data.getStringExtra("isWorking");
            mTvIsWorking.setText(isWorking);
            mNannyInfo.setWorking(isWorking);
        }

        // The ID card and health certificate screens are not read back from data. The whole resume
        // is reloaded after 1 s, and the pictures they uploaded are taken from the server copy.
        if (requestCode == 207 && data != null) {
            refreshData(1000);
        }

        if (requestCode == 208 && data != null) {
            refreshData(1000);
        }

        // Request 209 redraws the tags and sets mIsScroll, so the next layout scrolls to the
        // bottom.
        if (requestCode == 209 && data != null) {
            String result = data.getStringExtra("result");
            showTag(result);
            mIsScroll = true;
            // A null result hides the tag layout through showTag, and is stored as an empty
            // string, not null.
            if (result == null) {
                mNannyInfo.setTag("");
            } else {
                mNannyInfo.setTag(result);
            }
        }

        // New work or training entries exist only on the server, so both lists are reloaded after
        // 100 ms.
        if (requestCode == 210 && data != null) {
            refreshData(100);
        }

        if (requestCode == 211 && data != null) {
            refreshData(100);
        }
    }
}
