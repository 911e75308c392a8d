/*
 * Loads the signed-in user's nanny resume from the server, shows it under three switchable tabs
 * (basic info, work experience, training), lets the user edit each field through child screens,
 * and sends the edited resume back with an optional head picture. Every edit and every server load
 * is copied into the single mNannyInfo object, and uploadData sends exactly that object. Each
 * child screen is opened with its own request code, and onActivityResult uses that code to decide
 * which field to update. The ID-card, health-card, work and training screens save on their own, so
 * their results only trigger a delayed reload of the whole resume through showResume. Saving is
 * allowed only after the ID number and phone have passed validation and the nation field is filled
 * in.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.iceteck.silicompressorr.SiliCompressor;
import com.lcw.library.imagepicker.ImagePicker;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.NannyTrainAdapter;
import liulan.com.zdl.tml.adapter.NannyWorkAdapter;
import liulan.com.zdl.tml.bean.NannyInfo;
import liulan.com.zdl.tml.bean.NannyResume;
import liulan.com.zdl.tml.bean.Train;
import liulan.com.zdl.tml.bean.WorkExperience;
import liulan.com.zdl.tml.biz.CompanyNannyBiz;
import liulan.com.zdl.tml.listener.ProgressListener;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.ConstellationUtil;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.GsonUtil;
import liulan.com.zdl.tml.util.IDCard;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;
import liulan.com.zdl.tml.util.VideoUploadUtil;
import liulan.com.zdl.tml.view.GlideLoader;
import liulan.com.zdl.tml.view.MyListView;
import liulan.com.zdl.tml.view.calendar.LunarCalendar;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import pl.droidsonroids.gif.GifImageView;

public class MyResumeActivity extends AppCompatActivity {

    /**
     * Log tag shared by every log call in this screen, including the upload callbacks, which write
     * the same literal directly.
     */
    private String TAG = "JPush";
    /**
     * Created on the main thread, so runnables posted to it from network and worker threads run on
     * the UI thread where views may be changed.
     */
    private Handler mHandler = new Handler();
    /**
     * Local path of a head picture chosen in this session; null means no new picture was picked,
     * so uploadData compresses nothing and passes a null file slot.
     */
    private String mResumePic = null;
    /**
     * Gates the save button. Set by the ID-number watcher, and forced to true when showResume
     * loads a stored ID number.
     */
    private boolean mCardValidate = false;
    /**
     * Gates the save button after the ID check. Set by the phone watcher, and forced to true when
     * showResume loads a stored phone.
     */
    private boolean mPhoneValidate = false;
    /**
     * Stored ID-card front image path from the last loaded resume, handed to the ID-card screen so
     * it can show what is already uploaded.
     */
    private String mIDFrontUrl = null;
    /**
     * Stored ID-card back image path, paired with mIDFrontUrl. Either one being non-null marks the
     * card as uploaded when the ID screen opens.
     */
    private String mIDBackUrl = null;
    /**
     * Stored health-card front image path, passed to the health-card screen. The back path is kept
     * only in mNannyInfo.
     */
    private String mHealthUrl = null;
    /**
     * The compressed head picture is written under the public Pictures directory and deleted once
     * the upload ends.
     */
    private String mCompressDir = Environment.getExternalStoragePublicDirectory
            (Environment.DIRECTORY_PICTURES).getPath();
    /**
     * Endpoint that uploadData posts the resume fields and optional picture to.
     */
    private String mUploadUrl = "https://www.resume-host.example/Tmall/nanny/addNannyInfo";
    @BindView(R.id.iv_back)
    ImageView mIvBack;  //返回
    @BindView(R.id.iv_frontPic)
    ImageView mIvHeadPic;   //头像
    @BindView(R.id.tv_name)
    TextView mTvName;   //姓名
    @BindView(R.id.tv_working)
    TextView mTvWorking;    //是否在岗
    @BindView(R.id.tv_experience)
    TextView mTvExperience; //工作经验
    @BindView(R.id.tv_age)
    TextView mTvAge;    //年龄
    @BindView(R.id.tv_education)
    TextView mTvEducation;  //文化程度
    @BindView(R.id.tv_IDCardUpload)
    TextView mTvIDCardUpload;   //身份证上传
    @BindView(R.id.et_IDCard)
    EditText mEtIDCardNo;   //身份证号

    @BindView(R.id.et_phone)
    EditText mEtPhone;  //手机号

    @BindView(R.id.tv_address)
    TextView mTvAddress;    //籍贯
    @BindView(R.id.et_nation)
    EditText mEtNation; //民族

    @BindView(R.id.tv_marry)
    TextView mTvMarry;  //是否结婚

    @BindView(R.id.tv_livePlace)
    TextView mTvLiveCity;  //现居地

    @BindView(R.id.tv_zodiac)
    TextView mTvZodiac; //生肖

    @BindView(R.id.tv_constellation)
    TextView mTvConstellation;  //星座

    @BindView(R.id.tv_IDCardHook)
    TextView mTvIDCardHook; //身份证照片上传钩子

    @BindView(R.id.tv_healthCardUpload)
    TextView mTvHealthCardUpload;   //健康证照片上传

    @BindView(R.id.tv_healthCardHook)
    TextView mTvHealthCardHook; //健康证照片上传钩子

    @BindView(R.id.tv_save)
    TextView mTvSave;   //保存

    @BindView(R.id.tv_baseInfo)
    TextView mTvBaseInfo;   //基本信息

    @BindView(R.id.baseInfo_layout)
    LinearLayout mBaseInfoMenu; //基本信息

    @BindView(R.id.tv_workInfo)
    TextView mTvWorkInfo;   //工作经验

    @BindView(R.id.workInfo_layout)
    LinearLayout mWorkInfoMenu; //工作经验

    @BindView(R.id.tv_trainInfo)
    TextView mTvTrainInfo;  //培训信息

    @BindView(R.id.trainInfo_layout)
    LinearLayout mTrainInfoMenu;    //培训信息

    @BindView(R.id.baseInfoData_layout)
    LinearLayout mBaseInfoDataLayout;   //基本信息列表

    @BindView(R.id.experienceData_layout)
    LinearLayout mWorkInfoData; //工作经验列表

    @BindView(R.id.workListView)
    MyListView mWorkListView;   //工作经验列表内容

    @BindView(R.id.trainData_layout)
    LinearLayout mTrainInfoData;    //培训信息列表

    @BindView(R.id.trainListView)
    MyListView mTrainListView;  //培训信息内容列表

    @BindView(R.id.frame_layout)
    RelativeLayout mHeadFrame;  //头像边框

    @BindView(R.id.headInfo_Layout)
    LinearLayout mHeadLayout;

    @BindView(R.id.iv_add)
    ImageView mIvHeadAdd;   //头像添加按钮

    @BindView(R.id.experienceFrame_layout)
    RelativeLayout mWorkAdd;    //工作经验添加

    @BindView(R.id.trainFrame_layout)
    RelativeLayout mTrainAdd;   //培训信息添加

    @BindView(R.id.gif_view)
    GifImageView mGifImageView;

    @BindView(R.id.marry_layout)
    LinearLayout mMarryLayout;  //是否结婚

    @BindView(R.id.livePlace_layout)
    LinearLayout mLivePlaceLayout;  //现居地

    @BindView(R.id.working_layout)
    LinearLayout mWorkingLayout;    //是否在岗

    @BindView(R.id.IDCard_Layout)
    LinearLayout mIDCardLayout; //身份证

    @BindView(R.id.healthCard_Layout)
    LinearLayout mHealthCardLayout; //健康证

    /**
     * Network helper used to fetch the resume, both on first load and after each child screen that
     * saves on its own.
     */
    private CompanyNannyBiz mNannyBiz;
    /**
     * Working copy of the resume that gets sent on save. showResume, the text watchers, the save
     * handler and onActivityResult all write into it.
     */
    private NannyInfo mNannyInfo;


    /**
     * ButterKnife must bind the views before initEvent attaches listeners to them, and initView
     * must create mNannyBiz and mNannyInfo first, because initEvent uses mNannyBiz at once to
     * start the resume request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_resume);
        ButterKnife.bind(this);
        initView();
        initEvent();
    }

    private void initEvent() {
        // Reads the stored user id, falling back to "0" when none has been saved, and fetches that
        // user's resume.
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        mNannyBiz.nannyResume(uid, new CommonCallback1<NannyResume>() {
            @Override
            public void onError(Exception e) {
                T.showToast("请检查网络是否良好");
                Log.i(TAG, "onError: 获取保姆简历获取失败：" + e.toString());
            }

            @Override
            public void onSuccess(NannyResume response) {
                // A null resume is ignored, so the screen keeps its empty layout and mNannyInfo
                // stays blank apart from what the user types.
                if (response != null) {
                    showResume(response);   //显示简历信息
                }
            }
        });
        //返回
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //基本信息展示
        mBaseInfoMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three tab listeners follow one pattern: the tapped tab's title turns #048fff
                // and the other two turn black, and only the matching data layout stays visible
                // while the other two are set to GONE, so exactly one section is shown at a time.
                mTvBaseInfo.setTextColor(Color.parseColor("#048fff"));
                mTvWorkInfo.setTextColor(Color.parseColor("#000000"));
                mTvTrainInfo.setTextColor(Color.parseColor("#000000"));
                mBaseInfoDataLayout.setVisibility(View.VISIBLE);
                mWorkInfoData.setVisibility(View.GONE);
                mTrainInfoData.setVisibility(View.GONE);
            }
        });

        //工作经验展示
        mWorkInfoMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvBaseInfo.setTextColor(Color.parseColor("#000000"));
                mTvWorkInfo.setTextColor(Color.parseColor("#048fff"));
                mTvTrainInfo.setTextColor(Color.parseColor("#000000"));
                mBaseInfoDataLayout.setVisibility(View.GONE);
                mWorkInfoData.setVisibility(View.VISIBLE);
                mTrainInfoData.setVisibility(View.GONE);
            }
        });

        //培训信息展示
        mTrainInfoMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvBaseInfo.setTextColor(Color.parseColor("#000000"));
                mTvWorkInfo.setTextColor(Color.parseColor("#000000"));
                mTvTrainInfo.setTextColor(Color.parseColor("#048fff"));
                mBaseInfoDataLayout.setVisibility(View.GONE);
                mWorkInfoData.setVisibility(View.GONE);
                mTrainInfoData.setVisibility(View.VISIBLE);
            }
        });

        //身份证获取光标
        mEtIDCardNo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEtIDCardNo.setCursorVisible(true);
                // Returning false lets the EditText go on handling the touch itself (focus, cursor
                // placement, keyboard); the listener only turns the cursor back on, since other
                // handlers hide it.
                return false;
            }
        });

        //手机号获取光标
        mEtPhone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEtPhone.setCursorVisible(true);
                return false;
            }
        });

        //民族获取光标
        mEtNation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEtNation.setCursorVisible(true);
                return false;
            }
        });

        //添加简历头像
        mHeadFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before opening another screen, every one of the three editable fields has its
                // cursor hidden and the soft keyboard is dismissed for each field's window, so no
                // field keeps a blinking cursor or an open keyboard behind the new screen.
                mEtIDCardNo.setCursorVisible(false);
                mEtPhone.setCursorVisible(false);
                mEtNation.setCursorVisible(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEtIDCardNo.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtPhone.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtNation.getWindowToken(), 0);
                }
                // Opens the picker limited to one still image, with the camera allowed and video
                // excluded. The chosen path comes back to onActivityResult under request code 100.
                ImagePicker.getInstance().setTitle("相册").showCamera(true).showImage(true)
                        .showVideo(false).setSingleType(true).setMaxCount(1)
                        .setImageLoader(new GlideLoader()).start(MyResumeActivity.this, 100);
            }
        });

        //编辑个人基本信息
        mHeadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtIDCardNo.setCursorVisible(false);
                mEtPhone.setCursorVisible(false);
                mEtNation.setCursorVisible(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEtIDCardNo.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtPhone.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtNation.getWindowToken(), 0);
                }
                String nameStr = mTvName.getText().toString().trim();
                // The birth date comes from mNannyInfo rather than a view because no view shows
                // it. It is null until showResume or an earlier edit has set it.
                String dateStr = mNannyInfo.getDateStr();
                String experience = mTvExperience.getText().toString().trim();
                String study = mTvEducation.getText().toString().trim();
                Intent intent = new Intent(MyResumeActivity.this, CreateNanny2Activity.class);
                intent.putExtra("nameStr", nameStr);
                intent.putExtra("dateStr", dateStr);
                intent.putExtra("experience", experience);
                intent.putExtra("study", study);
                // The edit screen receives the current values so it can prefill them. Its result
                // comes back under request code 200, where non-empty values replace name,
                // experience, birth date with age, and education.
                startActivityForResult(intent, 200);
            }
        });

        //身份证监听
        mEtIDCardNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The watcher runs on every edit, including the setText in showResume, so
                    // mCardValidate always reflects the current text. Birth date and gender are
                    // read only after validation passes, which keeps the substring offsets in
                    // range.
                    mCardValidate = IDCard.IDCardValidate(s.toString().trim());
                    if (mCardValidate) {
                        // Offsets follow the 18-character resident ID layout: characters 6-9 hold
                        // the birth year, 10-11 the month and 12-13 the day. The year gives the
                        // zodiac animal and the month with the day gives the constellation.
                        String strYear = s.toString().trim().substring(6, 10);
                        String strMonth = s.toString().trim().substring(10, 12);
                        String strDay = s.toString().trim().substring(12, 14);
                        String zodiac = LunarCalendar.animalsYear(Integer.parseInt(strYear));
                        String constellation = ConstellationUtil.constellation(Integer.parseInt(strMonth), Integer.parseInt(strDay));
                        mTvZodiac.setText(zodiac);
                        mTvConstellation.setText(constellation);
                        String gender;
                        // The 17th character (index 16) decides gender: an odd digit gives "男" and
                        // an even digit gives "女". For example, a 7 there gives 7 % 2 = 1, so "男"
                        // is stored.
                        int sex = Integer.parseInt(s.toString().trim().substring(16, 17));
                        if (sex % 2 == 0) {
                            gender = "女";
                        } else {
                            gender = "男";
                        }
                        mNannyInfo.setGender(gender);
                        mNannyInfo.setZodiac(zodiac);
                        mNannyInfo.setConstellation(constellation);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    Log.i(TAG, "afterTextChanged: 身份证号检测异常：" + e.toString());
                }
            }
        });

        //手机号监听
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-validated on every change, so clearing or mistyping the number blocks saving
                // straight away.
                mPhoneValidate = testPhone(s.toString().trim());
            }
        });

        //选择籍贯
        mTvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtIDCardNo.setCursorVisible(false);
                mEtPhone.setCursorVisible(false);
                mEtNation.setCursorVisible(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEtIDCardNo.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtPhone.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtNation.getWindowToken(), 0);
                }
                Intent intent = new Intent(MyResumeActivity.this, WorkCityActivity.class);
                intent.putExtra("title", "籍贯");
                // Native place and current residence share WorkCityActivity, told apart by the
                // title extra and by request codes 40 and 202.
                startActivityForResult(intent, 40);
            }
        });

        //选择结婚
        mMarryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtIDCardNo.setCursorVisible(false);
                mEtPhone.setCursorVisible(false);
                mEtNation.setCursorVisible(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEtIDCardNo.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtPhone.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtNation.getWindowToken(), 0);
                }
                Intent intent = new Intent(MyResumeActivity.this, MarriageActivity.class);
                // The marriage choice comes back under request code 201 as the "marry" extra.
                startActivityForResult(intent, 201);
            }
        });

        //现居地
        mLivePlaceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtIDCardNo.setCursorVisible(false);
                mEtPhone.setCursorVisible(false);
                mEtNation.setCursorVisible(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEtIDCardNo.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtPhone.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtNation.getWindowToken(), 0);
                }
                Intent intent = new Intent(MyResumeActivity.this, WorkCityActivity.class);
                intent.putExtra("title", "现居地");
                // The residence result arrives under request code 202 and is joined into one
                // space-separated string, just like the native place.
                startActivityForResult(intent, 202);
            }
        });

        //是否在岗
        mWorkingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtIDCardNo.setCursorVisible(false);
                mEtPhone.setCursorVisible(false);
                mEtNation.setCursorVisible(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEtIDCardNo.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtPhone.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtNation.getWindowToken(), 0);
                }
                Intent intent = new Intent(MyResumeActivity.this, IsWorkingActivity.class);
                // The on-duty choice comes back under request code 203 as the "isWorking" extra.
                startActivityForResult(intent, 203);
            }
        });

        //身份证
        mIDCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtIDCardNo.setCursorVisible(false);
                mEtPhone.setCursorVisible(false);
                mEtNation.setCursorVisible(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEtIDCardNo.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtPhone.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtNation.getWindowToken(), 0);
                }
                Intent intent = new Intent(MyResumeActivity.this, IDCard2Activity.class);
                intent.putExtra("frontUrl", mIDFrontUrl);
                intent.putExtra("backUrl", mIDBackUrl);
                // isUpload is added only when at least one stored side exists. Otherwise the extra
                // is missing, and the screen is left to use its own default.
                if (mIDBackUrl != null || mIDFrontUrl != null) {
                    intent.putExtra("isUpload", true);
                }
                startActivityForResult(intent, 204);
            }
        });

        //健康证
        mHealthCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtIDCardNo.setCursorVisible(false);
                mEtPhone.setCursorVisible(false);
                mEtNation.setCursorVisible(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEtIDCardNo.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtPhone.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtNation.getWindowToken(), 0);
                }
                Intent intent = new Intent(MyResumeActivity.this, HealthCard2Activity.class);
                intent.putExtra("frontUrl", mHealthUrl);
                // Only the front path is passed. The result comes back under request code 205.
                startActivityForResult(intent, 205);
            }
        });

        //保存数据
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order (ID number, then phone, then nation), so only the
                // first failing rule is reported per tap.
                if (!mCardValidate) {
                    T.showToast("身份证不合理");
                } else if (!mPhoneValidate) {
                    T.showToast("手机号不合理");
                } else {
                    String nation = mEtNation.getText().toString().trim();
                    if (nation.length() > 0) {
                        mEtIDCardNo.setCursorVisible(false);
                        mEtPhone.setCursorVisible(false);
                        mEtNation.setCursorVisible(false);
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(mEtIDCardNo.getWindowToken(), 0);
                            imm.hideSoftInputFromWindow(mEtPhone.getWindowToken(), 0);
                            imm.hideSoftInputFromWindow(mEtNation.getWindowToken(), 0);
                        }
                        // ID number, phone and nation are copied into mNannyInfo only here, at
                        // save time. The watchers store only the values derived from the ID
                        // number.
                        String IDCard = mEtIDCardNo.getText().toString().trim();
                        String phone = mEtPhone.getText().toString().trim();
                        mNannyInfo.setIdnumber(IDCard);
                        mNannyInfo.setPhone(phone);
                        mNannyInfo.setNation(nation);
                        // uploadData disables this button until the request ends, so a second tap
                        // cannot start a parallel upload.
                        uploadData();
                    } else {
                        T.showToast("请将补充民族信息");
                    }
                }
            }
        });

        //添加工作经验
        mWorkAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyResumeActivity.this, WorkExperience2Activity.class);
                // Work experience and training screens save on their own. Their results under
                // codes 30 and 31 only trigger a reload. These two handlers do not hide the cursor
                // or keyboard first.
                startActivityForResult(intent, 30);
            }
        });

        //添加培训信息
        mTrainAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyResumeActivity.this, TrainActivity.class);
                startActivityForResult(intent, 31);
            }
        });
    }

    private void initView() {
        // Both objects are created here, before initEvent runs, and live for the whole screen.
        mNannyBiz = new CompanyNannyBiz();
        mNannyInfo = new NannyInfo();
    }

    private void uploadData() {
        // The button stays disabled and the loading GIF visible until one of the network callbacks
        // posts back to the main thread.
        mTvSave.setEnabled(false);
        mGifImageView.setVisibility(View.VISIBLE);
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        // A one-element final array lets the worker thread store the compressed file and lets both
        // callbacks later read and delete it.
        final File[] files = {null};
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                // Compression runs on this worker thread rather than the UI thread. The compressed
                // copy goes into mCompressDir, and the original picked file is left untouched.
                if (mResumePic != null) {
                    final String compressPath = SiliCompressor.with(MyResumeActivity.this).compress
                            (mResumePic, new File(mCompressDir));
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    files[0] = new File(compressPath);
                }
                // Sends mNannyInfo together with the file array to the endpoint. The progress
                // listener does nothing, and the outcome is handled in the Callback below.
                VideoUploadUtil.nannyResume(uid, mNannyInfo, mUploadUrl, new ProgressListener() {
                    @Override
                    public void onProgress(long currentBytes, long contentLength, boolean done) {
                        // Completion is handled in onResponse once the server status is known.
                    }
                }, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                T.showToast("保存失败");
                                mGifImageView.setVisibility(View.GONE);
                                // On a network failure the compressed copy is removed and the
                                // button re-enabled so the user can retry. mNannyInfo keeps every
                                // edit.
                                for (int i = 0; i < files.length; i++) {
                                    if (files[i] != null) {
                                        files[i].delete();
                                    }
                                }
                                mTvSave.setEnabled(true);
                                Log.i("JPush", "onFailure: 上传失败原因：" + e.toString());

                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The status and body are read on the callback thread before posting,
                        // because the body can be read only once and should not be read on the UI
                        // thread. Only the boolean is carried into the runnable.
                        final boolean ok = response != null && response.isSuccessful();
                        if (response != null) {
                            if (response.body() != null) {
                                String result = response.body().string();
                                Log.i("JPush", "onResponse: 图片或者视频上传结果：" + result);
                            }
                        }
                        // Response callbacks arrive off the main thread. Views, toasts and
                        // finish() are only touched inside mHandler posts.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The compressed copy in mCompressDir is deleted either way. Only a
                                // successful status closes the screen.
                                mGifImageView.setVisibility(View.GONE);
                                for (int i = 0; i < files.length; i++) {
                                    if (files[i] != null) {
                                        files[i].delete();
                                    }
                                }
                                if (ok) {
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

    private void showResume(NannyResume nannyResume) {
        NannyInfo nannyInfo = nannyResume.getNannyInfo();   //保姆基本信息
        List<WorkExperience> workList = nannyResume.getWorkList();  //工作经验
        List<Train> trainList = nannyResume.getTrainList(); //培训信息
        // A path that starts with "http" or "HTTP" is loaded as a full URL. Any other value is
        // taken as relative and prefixed with the fixed host base before Picasso loads it.
        String avatar = nannyInfo.getResumeHeadUrl();
        if (avatar != null) {
            if (avatar.startsWith("http") || avatar.startsWith("HTTP")) {
                Picasso.with(MyResumeActivity.this).load
                        (avatar).into(mIvHeadPic);
                mHeadFrame.setBackground(getResources().getDrawable(R.drawable.layout_bg18));
                mIvHeadAdd.setVisibility(View.INVISIBLE);
            } else {
                String url = "https://www.resume-host.example/" + avatar;
                Picasso.with(MyResumeActivity.this).load(url).into(mIvHeadPic);
                mHeadFrame.setBackground(getResources().getDrawable(R.drawable.layout_bg18));
                mIvHeadAdd.setVisibility(View.INVISIBLE);
            }
            // The raw stored value, not the prefixed URL, is kept in mNannyInfo, so a later save
            // sends back what the server supplied.
            mNannyInfo.setResumeHeadUrl(nannyInfo.getResumeHeadUrl());
        }
        if (nannyInfo.getName() != null) {
            mTvName.setText(nannyInfo.getName());
            mNannyInfo.setName(nannyInfo.getName());
        }

        if (nannyInfo.getExperience() != null) {
            mTvExperience.setText(nannyInfo.getExperience());
            mNannyInfo.setExperience(nannyInfo.getExperience());
        }
        // Age is copied without a null check because it is shown with a year suffix however it was
        // stored. The birth date on the next line is copied even when null.
        mTvAge.setText(nannyInfo.getAge() + "岁");
        mNannyInfo.setAge(nannyInfo.getAge());

        if (nannyInfo.getEducation() != null) {
            mTvEducation.setText(nannyInfo.getEducation());
            mNannyInfo.setEducation(nannyInfo.getEducation());
        }

        mNannyInfo.setDateStr(nannyInfo.getDateStr());

        if (nannyInfo.getIdnumber() != null) {
            // setText fires the ID watcher, which re-derives gender, zodiac and constellation into
            // mNannyInfo. The explicit copies below then let any non-null server values win.
            mEtIDCardNo.setText(nannyInfo.getIdnumber());
            mNannyInfo.setIdnumber(nannyInfo.getIdnumber());
            // Forced to true after setText, so a stored ID number counts as valid whatever the
            // watcher concluded. The same holds for the phone below.
            mCardValidate = true;
        }

        // Gender is copied only when the server sent one. Otherwise the gender the watcher just
        // derived from the loaded ID number is kept.
        if (nannyInfo.getGender() != null) {
            mNannyInfo.setGender(nannyInfo.getGender());
        }

        if (nannyInfo.getPhone() != null) {
            mEtPhone.setText(nannyInfo.getPhone());
            mNannyInfo.setPhone(nannyInfo.getPhone());
            mPhoneValidate = true;
        }

        if (nannyInfo.getAddress() != null) {
            mTvAddress.setText(nannyInfo.getAddress());
            mNannyInfo.setAddress(nannyInfo.getAddress());
        }

        if (nannyInfo.getNation() != null) {
            mEtNation.setText(nannyInfo.getNation());
            mNannyInfo.setNation(nannyInfo.getNation());
        }

        if (nannyInfo.getMarry() != null) {
            mTvMarry.setText(nannyInfo.getMarry());
            mNannyInfo.setMarry(nannyInfo.getMarry());
        }

        // Server zodiac and constellation are applied after the ID number's setText, so they
        // override the values the watcher just derived, but only when the server sent them.
        if (nannyInfo.getZodiac() != null) {
            mTvZodiac.setText(nannyInfo.getZodiac());
            mNannyInfo.setZodiac(nannyInfo.getZodiac());
        }

        if (nannyInfo.getConstellation() != null) {
            mTvConstellation.setText(nannyInfo.getConstellation());
            mNannyInfo.setConstellation(nannyInfo.getConstellation());
        }

        if (nannyInfo.getResidence() != null) {
            mTvLiveCity.setText(nannyInfo.getResidence());
            mNannyInfo.setResidence(nannyInfo.getResidence());
        }

        if (nannyInfo.getWorking() != null) {
            // The stored value "是" is shown as "在岗", and any other non-null value is shown as
            // "待岗". The raw value is kept in mNannyInfo.
            if (nannyInfo.getWorking().equals("是")) {
                mTvWorking.setText("在岗");
            } else {
                mTvWorking.setText("待岗");
            }
            mNannyInfo.setWorking(nannyInfo.getWorking());
        }

        // The card counts as uploaded when either side exists. The two fields read by the ID-card
        // screen are updated only in that case.
        if (nannyInfo.getIdfrontUrl() == null && nannyInfo.getIdbackUrl() == null) {
            mTvIDCardUpload.setText("未上传");
            mTvIDCardHook.setVisibility(View.INVISIBLE);
        } else {
            mTvIDCardUpload.setText("已上传");
            mTvIDCardHook.setVisibility(View.VISIBLE);
            mIDFrontUrl = nannyInfo.getIdfrontUrl();
            mIDBackUrl = nannyInfo.getIdbackUrl();
        }

        // Both paths are copied even when null, so mNannyInfo always mirrors the server's card
        // state after a reload.
        mNannyInfo.setIdfrontUrl(nannyInfo.getIdfrontUrl());
        mNannyInfo.setIdbackUrl(nannyInfo.getIdbackUrl());

        if (nannyInfo.getHealthFrontUrl() == null && nannyInfo.getHealthBackUrl() == null) {
            mTvHealthCardUpload.setText("未上传");
            mTvHealthCardHook.setVisibility(View.INVISIBLE);
        } else {
            mTvHealthCardUpload.setText("已上传");
            mTvHealthCardHook.setVisibility(View.VISIBLE);
            // Only the front path feeds the health-card screen. Both paths are still copied into
            // mNannyInfo below.
            mHealthUrl = nannyInfo.getHealthFrontUrl();
        }

        mNannyInfo.setHealthFrontUrl(nannyInfo.getHealthFrontUrl());
        mNannyInfo.setHealthBackUrl(nannyInfo.getHealthBackUrl());

        // A fresh adapter is set on every reload, so the lists always show the latest server data
        // after a child screen adds an entry.
        if (workList != null) {
            NannyWorkAdapter workAdapter = new NannyWorkAdapter(this, workList);
            mWorkListView.setAdapter(workAdapter);  //工作经验
        }

        if (trainList != null) {
            NannyTrainAdapter trainAdapter = new NannyTrainAdapter(this, trainList);
            mTrainListView.setAdapter(trainAdapter);
        }
    }

    //计算图片缩放比例
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Halving stops as soon as either dimension would drop to the requested size or below.
        // Example: a 4000x3000 picture with reqWidth 1920 and reqHeight 1280 first gets 2; 3000/2
        // = 1500 > 1280 and 4000/2 = 2000 > 1920 give 4; then 3000/4 = 750 is not above 1280, so 4
        // is returned.
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // Any overshoot at all forces at least 2. For example, 2000x1000 against 1920x1280
            // returns 2, because 1000/2 = 500 ends the loop at once.
            inSampleSize *= 2;
            while ((height / inSampleSize) > reqHeight
                    && (width / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    //校验是否为大陆、香港、澳门或台湾的有效手机号
    private boolean testPhone(String phone) {
        // isNum ends up holding whether the last character is a digit, and the regex then requires
        // the whole string to be one or more digits. An empty string therefore returns false, and
        // so does "12a".
        boolean isNum = false;
        for (int i = 0; i < phone.length(); i++) {
            if (Character.isDigit(phone.charAt(i))) {
                isNum = true;
            } else {
                isNum = false;
            }
        }
        String regex = "^[0-9]+$";
        boolean isRight = isNum && phone.matches(regex);
        if (!isRight) {
            return false;
        } else {
            // The digits are parsed as a national number in each of the four regions, and the
            // number is accepted if it is valid in at least one of them. A parse error in any
            // region ends the check with false.
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            String cnRegionCode = "CN";
            String hkRegionCode = "HK";
            String moRegionCode = "MO";
            String twRegionCode = "TW";
            try {
                Phonenumber.PhoneNumber cnNumberProto = phoneUtil.parse(phone, cnRegionCode);
                Phonenumber.PhoneNumber hkNumberProto = phoneUtil.parse(phone, hkRegionCode);
                Phonenumber.PhoneNumber moNumberProto = phoneUtil.parse(phone, moRegionCode);
                Phonenumber.PhoneNumber twNumberProto = phoneUtil.parse(phone, twRegionCode);
                boolean isCN = phoneUtil.isValidNumber(cnNumberProto);
                boolean isHk = phoneUtil.isValidNumber(hkNumberProto);
                boolean isMO = phoneUtil.isValidNumber(moNumberProto);
                boolean isTW = phoneUtil.isValidNumber(twNumberProto);
                if (!isCN && !isHk && !isMO && !isTW) {
                    return false;
                } else {
                    return true;
                }
            } catch (NumberParseException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. Each branch acts whenever data is non-null, and the request
        // code picks which field is updated.
        super.onActivityResult(requestCode, resultCode, data);

        //头像
        if (requestCode == 100) {
            if (data != null) {
                // "selectItems" is the picker's result list. With single-select, only the first
                // path is used.
                ArrayList<String> picList = data.getStringArrayListExtra("selectItems");
                if (picList.size() > 0) {
                    String lowPic = picList.get(0).trim().toLowerCase();
                    if (lowPic.endsWith(".jpg") || lowPic.endsWith(".jpeg") ||
                            lowPic.endsWith(".png")) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The first decode reads only the image bounds into options without
                        // allocating pixels, so the sample size can be chosen before the real
                        // decode.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(picList.get(0), options);
                        // The bounds are checked against 1920 wide by 1280 high, so a large photo
                        // is decoded at 1/2, 1/4 and so on just for display. The upload uses the
                        // original path.
                        int sacle = calculateInSampleSize(options, 1920, 1280);
                        BitmapFactory.Options options1 = new BitmapFactory.Options();
                        options1.inJustDecodeBounds = false;
                        options1.inSampleSize = sacle;
                        final Bitmap bitmap1 = BitmapFactory.decodeFile(picList.get(0), options1);
                        if (bitmap1 == null) {
                            T.showToast("图片画质有损，无法显示");
                        } else {
                            mIvHeadPic.setVisibility(View.VISIBLE);
                            mIvHeadPic.setImageBitmap(bitmap1);   //显示简历照片
                            // Only the path is kept. The file is compressed later in uploadData,
                            // and only if the user saves.
                            mResumePic = picList.get(0);
                            mHeadFrame.setBackground(getResources().getDrawable(R.drawable.layout_bg18));
                            mIvHeadAdd.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        T.showToast("只能上传jpg、JPEG、png图片");
                    }
                    Log.i("JPush", "onActivityResult: 简历头像图片路径：" + picList.get(0));
                }
            }
        }

        //编辑基本信息
        if (requestCode == 200) {
            if (data != null) {
                String nameStr = data.getStringExtra("nameStr");
                String dateStr = data.getStringExtra("dateStr");
                String experience = data.getStringExtra("experience");
                String study = data.getStringExtra("study");
                if (nameStr != null && nameStr.length() > 0) {
                    mTvName.setText(nameStr);
                    mNannyInfo.setName(nameStr);
                }
                if (experience != null && experience.length() > 0) {
                    mTvExperience.setText(experience);
                    mNannyInfo.setExperience(experience);
                }
                if (dateStr != null && dateStr.length() > 0) {
                    // Age is the current calendar year minus the first four characters of the
                    // date. For example, a birth year 30 below the current year gives 30, whether
                    // or not the birthday has passed yet this year.
                    String strYear = dateStr.substring(0, 4);
                    int year = Calendar.getInstance().get(Calendar.YEAR);
                    int age = year - Integer.parseInt(strYear);
                    mTvAge.setText(age + "岁");
                    mNannyInfo.setDateStr(dateStr);
                    mNannyInfo.setAge(age);
                }
                if (study != null && study.length() > 0) {
                    mTvEducation.setText(study);
                    mNannyInfo.setEducation(study);
                }
            }
        }

        //籍贯
        if (requestCode == 40) {
            if (data != null) {
                String province = data.getStringExtra("province");
                String city = data.getStringExtra("city");
                String county = data.getStringExtra("county");
                // Parts are joined with single spaces, and a null city or county is skipped. For
                // example, a province and a city with no county give "province city".
                String flag = province;
                if (city != null) {
                    flag = flag + " " + city;
                }
                if (county != null) {
                    flag = flag + " " + county;
                }
                mTvAddress.setText(flag);
                mNannyInfo.setAddress(flag);
            }
        }

        //是否结婚
        if (requestCode == 201) {
            if (data != null) {
                String marry = data.getStringExtra("marry");
                mTvMarry.setText(marry);
                mNannyInfo.setMarry(marry);
            }
        }

        //现居地
        if (requestCode == 202) {
            if (data != null) {
                String province = data.getStringExtra("province");
                String city = data.getStringExtra("city");
                String county = data.getStringExtra("county");
                String flag = province;
                if (city != null) {
                    flag = flag + " " + city;
                }
                if (county != null) {
                    flag = flag + " " + county;
                }
                mTvLiveCity.setText(flag);
                mNannyInfo.setResidence(flag);
            }
        }

        //是否在岗
        if (requestCode == 203) {
            if (data != null) {
                String isWorking = data.getStringExtra("isWorking");
                // The choice is stored raw in mNannyInfo and shown with the same "在岗"/"待岗" mapping
                // used in showResume.
                if (isWorking.equals("是")) {
                    mTvWorking.setText("在岗");
                } else {
                    mTvWorking.setText("待岗");
                }
                mNannyInfo.setWorking(isWorking);
            }
        }

        //身份证上传
        if (requestCode == 204) {
            if (data != null) {
                String front = data.getStringExtra("front");    //身份证正面
                String reverse = data.getStringExtra("reverse");    //身份证反面
                // The ID-card screen saves on its own, so after a 1000 ms delay the whole resume
                // is fetched again and showResume refreshes both the upload status and the stored
                // paths.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
                        mNannyBiz.nannyResume(uid, new CommonCallback1<NannyResume>() {
                            @Override
                            public void onError(Exception e) {
                                T.showToast("请检查网络是否良好");
                                Log.i(TAG, "onError: 获取保姆简历获取失败：" + e.toString());
                            }

                            @Override
                            public void onSuccess(NannyResume response) {
                                if (response != null) {
                                    showResume(response);   //显示简历信息
                                }
                            }
                        });
                    }
                }, 1000);
            }
        }

        //健康证上传
        if (requestCode == 205) {
            if (data != null) {
                final String front = data.getStringExtra("front");
                // The health-card reload is scheduled only when the screen returned a front image
                // path.
                if (front != null) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
                            mNannyBiz.nannyResume(uid, new CommonCallback1<NannyResume>() {
                                @Override
                                public void onError(Exception e) {
                                    T.showToast("请检查网络是否良好");
                                    Log.i(TAG, "onError: 获取保姆简历获取失败：" + e.toString());
                                }

                                @Override
                                public void onSuccess(NannyResume response) {
                                    if (response != null) {
                                        // The refreshed resume is logged as JSON before it is
                                        // displayed.
                                        String json = GsonUtil.getGson().toJson(response);
                                        Log.i(TAG, "onSuccess: 简历信息：" + json);
                                        showResume(response);   //显示简历信息
                                    }
                                }
                            });
                        }
                    }, 1000);
                }
            }
        }

        //工作经验
        if (requestCode == 30) {
            if (data != null) {
                // A new work entry was saved by the child screen, so the resume is fetched again
                // after 1000 ms and showResume rebuilds the list adapters.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
                        mNannyBiz.nannyResume(uid, new CommonCallback1<NannyResume>() {
                            @Override
                            public void onError(Exception e) {
                                T.showToast("请检查网络是否良好");
                                Log.i(TAG, "onError: 获取保姆简历获取失败：" + e.toString());
                            }

                            @Override
                            public void onSuccess(NannyResume response) {
                                if (response != null) {
                                    String json = GsonUtil.getGson().toJson(response);
                                    Log.i(TAG, "onSuccess: 简历信息：" + json);
                                    showResume(response);   //显示简历信息
                                }
                            }
                        });
                    }
                }, 1000);
            }
        }

        //培训信息
        if (requestCode == 31) {
            if (data != null) {
                // Same reload as for work experience. It refreshes the training list, and it also
                // re-applies every basic field from the server.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
                        mNannyBiz.nannyResume(uid, new CommonCallback1<NannyResume>() {
                            @Override
                            public void onError(Exception e) {
                                T.showToast("请检查网络是否良好");
                                Log.i(TAG, "onError: 获取保姆简历获取失败：" + e.toString());
                            }

                            @Override
                            public void onSuccess(NannyResume response) {
                                if (response != null) {
                                    String json = GsonUtil.getGson().toJson(response);
                                    Log.i(TAG, "onSuccess: 简历信息：" + json);
                                    showResume(response);   //显示简历信息
                                }
                            }
                        });
                    }
                }, 1000);
            }
        }
    }
}
