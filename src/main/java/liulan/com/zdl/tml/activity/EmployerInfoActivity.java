/*
 * Loads the signed-in user's employer profile from the server, shows it in an editable form and
 * posts the edited profile back. initEvent first fetches the profile; showInfo then fills the
 * views and copies each value into mEmployerInfo. Sub-screens (avatar picker, header editor, place
 * pickers, ID card screen) report back through onActivityResult, which also writes into
 * mEmployerInfo. The save button checks the mCardValidate and mPhoneValidate flags, which the text
 * watchers and showInfo maintain. uploadData then sends mEmployerInfo and an optional compressed
 * avatar on a background thread, and its result runs back on the main thread through mHandler.
 */
package liulan.com.zdl.tml.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.EmployerInfo;
import liulan.com.zdl.tml.biz.CompanyNannyBiz;
import liulan.com.zdl.tml.listener.ProgressListener;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.GsonUtil;
import liulan.com.zdl.tml.util.IDCard;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;
import liulan.com.zdl.tml.util.VideoUploadUtil;
import liulan.com.zdl.tml.view.GlideLoader;

import okhttp3.Call;
import okhttp3.Response;

import pl.droidsonroids.gif.GifImageView;

public class EmployerInfoActivity extends AppCompatActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.gif_view)
    GifImageView mGifImageView; //进度条
    @BindView(R.id.frame_layout)
    RelativeLayout mHeadFrame; //头像
    @BindView(R.id.iv_frontPic)
    ImageView mIvHeadPic;
    @BindView(R.id.iv_add)
    ImageView mIvHeadAdd;
    @BindView(R.id.headInfo_Layout)
    LinearLayout mHeadLayout;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_company)
    TextView mTvCompany;
    @BindView(R.id.tv_occupation)
    TextView mTvOccupation;
    @BindView(R.id.tv_age)
    TextView mTvAge;
    @BindView(R.id.et_IDCard)
    EditText mEtIDCardNo;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.et_nation)
    EditText mEtNation;
    @BindView(R.id.tv_livePlace)
    TextView mTvLiveCity;
    @BindView(R.id.tv_IDCardUpload)
    TextView mTvIDCardUpload;
    @BindView(R.id.tv_IDCardHook)
    TextView mTvIDCardHook;
    @BindView(R.id.tv_save)
    TextView mTvSave;
    @BindView(R.id.IDCard_Layout)
    LinearLayout mIDCardLayout;
    @BindView(R.id.livePlace_layout)
    LinearLayout mLivePlaceLayout;
    /**
     * Created in initView and used both for the first load and for the reload after the ID card
     * screen returns.
     */
    private CompanyNannyBiz mNannyBiz;
    /**
     * The object that is uploaded on save. It starts empty and is filled piece by piece by
     * showInfo, the result handlers and the save click, so any field none of them sets keeps its
     * default.
     */
    private EmployerInfo mEmployerInfo;
    private String TAG = "JPush";
    private Handler mHandler = new Handler();
    /**
     * Path of a newly picked avatar, set only after it decodes in onActivityResult. While it is
     * null the upload carries no avatar file.
     */
    private String mPhotoPic = null;
    /**
     * Both flags start false, so save is refused until a text watcher accepts the input or
     * showInfo receives a stored value.
     */
    private boolean mCardValidate = false;
    private boolean mPhoneValidate = false;
    /**
     * Set only by showInfo when the server already has at least one ID photo. They are passed to
     * the ID card screen and decide whether a reload follows it.
     */
    private String mIDFrontUrl = null;
    private String mIDBackUrl = null;
    /**
     * Directory where the compressed avatar copy is written before upload. That copy is deleted
     * after a successful save.
     */
    private String mCompressDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
    /**
     * Endpoint that uploadData posts the profile to.
     */
    private String mUploadUrl = "https://www.app-server.example/Tmall/nanny/addEmployerInfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initView and initEvent, because the listeners are
        // attached to the bound views. initView must run before initEvent, because initEvent
        // immediately uses mNannyBiz.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employer_info);
        ButterKnife.bind(this);
        initView();
        initEvent();
    }

    private void initEvent() {
        // User id from SPUtils, with "0" used when none is stored.
        final String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        // Asynchronous profile load. A null response is ignored, so the form keeps its layout
        // defaults and mEmployerInfo stays empty.
        mNannyBiz.employerInfo(uid, new CommonCallback1<EmployerInfo>() {
            @Override
            public void onError(Exception e) {
                T.showToast("请检查网络是否良好");
                Log.i(TAG, "onError: 获取雇主信息失败：" + e.toString());
            }

            @Override
            public void onSuccess(EmployerInfo response) {
                if (response != null) {
                    showInfo(response);
                }
            }
        });
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each click handler hides the three cursors, and these touch handlers show them again.
        // Returning false lets the EditText still take focus and open the keyboard.
        mEtIDCardNo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEtIDCardNo.setCursorVisible(true);
                return false;
            }
        });
        mEtPhone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEtPhone.setCursorVisible(true);
                return false;
            }
        });
        mEtNation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEtNation.setCursorVisible(true);
                return false;
            }
        });
        // Avatar tap: clears cursors and the keyboard, then opens the picker for one image with
        // the camera allowed. The result returns under request code 100.
        mHeadFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtIDCardNo.setCursorVisible(false);
                mEtPhone.setCursorVisible(false);
                mEtNation.setCursorVisible(false);
                // The keyboard is hidden through each field's window token so it closes whichever
                // of the three fields had focus.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEtIDCardNo.getWindowToken(), 0); //强制隐藏键盘
                    imm.hideSoftInputFromWindow(mEtPhone.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtNation.getWindowToken(), 0);
                }
                ImagePicker.getInstance()
                        .setTitle("相册")//设置标题
                        .showCamera(true)//设置是否显示拍照按钮
                        .showImage(true)//设置是否展示图片
                        .showVideo(false)//设置是否展示视频
                        .setSingleType(true)//设置图片视频不能同时选择
                        .setMaxCount(1)//设置最大选择图片数目
                        .setImageLoader(new GlideLoader())//设置自定义图片加载器
                        .start(EmployerInfoActivity.this, 100);//REQEST_CODE为Activity中的onActivityResult方法里的
            }
        });
        // Opens the header editor prefilled with the current name, date, occupation and company.
        // Its result returns under code 201.
        mHeadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtIDCardNo.setCursorVisible(false);
                mEtPhone.setCursorVisible(false);
                mEtNation.setCursorVisible(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEtIDCardNo.getWindowToken(), 0); //强制隐藏键盘
                    imm.hideSoftInputFromWindow(mEtPhone.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtNation.getWindowToken(), 0);
                }
                Intent intent = new Intent(EmployerInfoActivity.this, CreateEmployer2Activity.class);
                intent.putExtra("nameStr", mEmployerInfo.getName());
                intent.putExtra("dateStr", mEmployerInfo.getDateStr());
                intent.putExtra("occupation", mEmployerInfo.getOccupation());
                intent.putExtra("company", mEmployerInfo.getCompany());
                startActivityForResult(intent, 201);
            }
        });
        // Recomputes mCardValidate on every edit. If IDCardValidate throws ParseException, the
        // flag keeps its previous value.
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
                    mCardValidate = IDCard.IDCardValidate(s.toString().trim());
                } catch (ParseException e) {
                    e.printStackTrace();
                    Log.i(TAG, "afterTextChanged: 身份证号检测异常：" + e.toString());
                }
            }
        });
        // Recomputes mPhoneValidate from testPhone on every edit of the phone field.
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean result = testPhone(s.toString().trim());
                mPhoneValidate = result;
            }
        });
        // Opens the place picker titled for native place. The province, city and county come back
        // under code 40.
        mTvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtIDCardNo.setCursorVisible(false);
                mEtPhone.setCursorVisible(false);
                mEtNation.setCursorVisible(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEtIDCardNo.getWindowToken(), 0); //强制隐藏键盘
                    imm.hideSoftInputFromWindow(mEtPhone.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtNation.getWindowToken(), 0);
                }
                Intent intent = new Intent(EmployerInfoActivity.this, WorkCityActivity.class);
                intent.putExtra("title", "籍贯");
                startActivityForResult(intent, 40);
            }
        });
        // Same picker, titled for current residence, with its result under code 202.
        mLivePlaceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtIDCardNo.setCursorVisible(false);
                mEtPhone.setCursorVisible(false);
                mEtNation.setCursorVisible(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEtIDCardNo.getWindowToken(), 0); //强制隐藏键盘
                    imm.hideSoftInputFromWindow(mEtPhone.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtNation.getWindowToken(), 0);
                }
                Intent intent = new Intent(EmployerInfoActivity.this, WorkCityActivity.class);
                intent.putExtra("title", "现居地");
                startActivityForResult(intent, 202);
            }
        });
        // Passes the known photo URLs to the ID card screen. isUpload is added only when at least
        // one URL exists; otherwise it is absent. The result comes back under code 204.
        mIDCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtIDCardNo.setCursorVisible(false);
                mEtPhone.setCursorVisible(false);
                mEtNation.setCursorVisible(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEtIDCardNo.getWindowToken(), 0); //强制隐藏键盘
                    imm.hideSoftInputFromWindow(mEtPhone.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtNation.getWindowToken(), 0);
                }
                Intent intent = new Intent(EmployerInfoActivity.this, IDCard3Activity.class);
                intent.putExtra("frontUrl", mIDFrontUrl); //方式一：传递String类型信息
                intent.putExtra("backUrl", mIDBackUrl);
                if (mIDBackUrl != null || mIDFrontUrl != null) {
                    intent.putExtra("isUpload", true);
                }
                startActivityForResult(intent, 204);
            }
        });
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: ID number, then phone, then nation. The first failure shows
                // its message and stops, so the keyboard stays open for correction.
                if (!mCardValidate) {
                    T.showToast("身份证不合理");
                    return;
                }
                if (!mPhoneValidate) {
                    T.showToast("手机号不合理");
                    return;
                }
                String nation = mEtNation.getText().toString().trim();
                // A nation that is empty after trimming blocks the save.
                if (nation.length() <= 0) {
                    T.showToast("请将补充民族信息");
                    return;
                }
                mEtIDCardNo.setCursorVisible(false);
                mEtPhone.setCursorVisible(false);
                mEtNation.setCursorVisible(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEtIDCardNo.getWindowToken(), 0); //强制隐藏键盘
                    imm.hideSoftInputFromWindow(mEtPhone.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEtNation.getWindowToken(), 0);
                }
                // Only these three typed fields are copied here. All other profile values are
                // already in mEmployerInfo from showInfo or the result handlers.
                String IDCard = mEtIDCardNo.getText().toString().trim();
                String phone = mEtPhone.getText().toString().trim();
                mEmployerInfo.setIdNumber(IDCard);
                mEmployerInfo.setPhone(phone);
                mEmployerInfo.setNation(nation);
                uploadData();
            }
        });
    }

    private void initView() {
        mNannyBiz = new CompanyNannyBiz();
        mEmployerInfo = new EmployerInfo();
    }

    /**
     * Disables save and shows the progress GIF so a second tap cannot submit twice. Failure
     * re-enables the button; success closes the screen.
     */
    private void uploadData() {
        mTvSave.setEnabled(false);
        mGifImageView.setVisibility(View.VISIBLE);
        final String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        // The array is final so the worker thread and both callbacks share it. Slot 0 holds the
        // compressed avatar and stays null when no new avatar was picked.
        final File[] files = new File[1]; //files[0]：简历头像
        // Compression, the two-second pause and the upload call all run on this worker thread, not
        // the main thread.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                if (mPhotoPic != null) {
                    // Writes a compressed copy of the picked image into mCompressDir and returns
                    // the copy's path. The original file is left in place.
                    String path = SiliCompressor.with(EmployerInfoActivity.this).compress(mPhotoPic, new File(mCompressDir));
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    File files1 = new File(path);
                    files[0] = files1;
                }
                // Sends the user id, the whole profile and the files array to the endpoint. The
                // callback below decides what the user sees.
                VideoUploadUtil.employerResume(uid, mEmployerInfo, mUploadUrl, new ProgressListener() {
                    @Override
                    public void onProgress(long currentBytes, long contentLength, final boolean done) {
                        // Progress and the OkHttp callbacks arrive off the main thread. mHandler
                        // was created with the activity on the main thread, so views are only
                        // touched inside posted runnables. The result is handled in onResponse.
                    }
                }, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                T.showToast("保存失败");
                                mGifImageView.setVisibility(View.GONE);
                                mTvSave.setEnabled(true);
                                Log.i("JPush", "onFailure: 上传失败原因：" + e.toString());
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // With no response body it returns before posting anything to mHandler, so
                        // the GIF stays visible and save stays disabled.
                        if (response == null || response.body() == null) {
                            return;
                        }
                        // The body is read here on the callback thread and only logged. Success is
                        // decided from the HTTP status below.
                        String result = response.body().string();
                        Log.i("JPush", "onResponse: 图片或者视频上传结果：" + result);
                        // isSuccessful is true for 2xx status codes. It is copied into a final
                        // local so the posted runnable can read it.
                        final boolean ok = response.isSuccessful();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Success is judged by the server's answer. The compressed copy is
                                // deleted only then; on failure it stays in mCompressDir.
                                mGifImageView.setVisibility(View.GONE);
                                if (ok) {
                                    // Deletes the compressed avatar, if one was made, before
                                    // closing the screen.
                                    for (int i = 0; i < files.length; i++) {
                                        if (files[i] != null) {
                                            files[i].delete();
                                        }
                                    }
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
     * Copies a server profile into the views and into mEmployerInfo field by field. Most null
     * fields are skipped, so the view keeps what it showed and mEmployerInfo keeps its previous
     * value.
     */
    private void showInfo(EmployerInfo employerInfo) {
        String avatar = employerInfo.getHeadUrl(); //头像
        if (avatar != null) {
            // A value that starts with "http" or "HTTP" is loaded as a full URL. Anything else is
            // treated as a path and appended to the server base, so "upload/a.jpg" becomes base +
            // "upload/a.jpg".
            if (avatar.startsWith("http") || avatar.startsWith("HTTP")) {
                Picasso.with(EmployerInfoActivity.this).load(avatar).into(mIvHeadPic);
                mHeadFrame.setBackground(getResources().getDrawable(R.drawable.layout_bg18));
                mIvHeadAdd.setVisibility(View.INVISIBLE);
            } else {
                String url = "https://www.app-server.example/" + avatar;
                Picasso.with(EmployerInfoActivity.this).load(url).into(mIvHeadPic);
                mHeadFrame.setBackground(getResources().getDrawable(R.drawable.layout_bg18));
                mIvHeadAdd.setVisibility(View.INVISIBLE);
            }
            // The raw value from the server is stored, not the prefixed URL, so it is sent back
            // exactly as received.
            mEmployerInfo.setHeadUrl(employerInfo.getHeadUrl());
        }
        if (employerInfo.getName() != null) {
            mTvName.setText(employerInfo.getName());
            mEmployerInfo.setName(employerInfo.getName());
        }
        //公司
        if (employerInfo.getRecruitType() != null) {
            // For the personal recruit type the label is fixed and no company is copied. Any other
            // type shows and copies the company name.
            if (employerInfo.getRecruitType().equals("个人")) {
                mTvCompany.setText("个人");
            } else {
                mTvCompany.setText(employerInfo.getCompany());
                mEmployerInfo.setCompany(employerInfo.getCompany());
            }
            mEmployerInfo.setRecruitType(employerInfo.getRecruitType());
        }
        // Age is shown and copied with no null check, unlike the fields around it.
        mTvAge.setText(employerInfo.getAge() + "岁");
        mEmployerInfo.setAge(employerInfo.getAge());
        if (employerInfo.getOccupation() != null) {
            mTvOccupation.setText(employerInfo.getOccupation());
            mEmployerInfo.setOccupation(employerInfo.getOccupation());
        } else {
            mTvOccupation.setText("未知");
        }
        // The birth date is copied even when null, so it can clear an earlier value.
        mEmployerInfo.setDateStr(employerInfo.getDateStr());
        if (employerInfo.getIdNumber() != null) {
            // setText fires the ID watcher at once, which sets mCardValidate from IDCardValidate.
            // The next line then forces it to true, so a stored number always counts as valid.
            mEtIDCardNo.setText(employerInfo.getIdNumber());
            mEmployerInfo.setIdNumber(employerInfo.getIdNumber());
            mCardValidate = true;
        }
        if (employerInfo.getPhone() != null) {
            // Same order for the phone: the watcher runs inside setText, then mPhoneValidate is
            // forced true.
            mEtPhone.setText(employerInfo.getPhone());
            mEmployerInfo.setPhone(employerInfo.getPhone());
            mPhoneValidate = true;
        }
        if (employerInfo.getAddress() != null) {
            mTvAddress.setText(employerInfo.getAddress());
            mEmployerInfo.setAddress(employerInfo.getAddress());
        }
        if (employerInfo.getNation() != null) {
            mEtNation.setText(employerInfo.getNation());
            mEmployerInfo.setNation(employerInfo.getNation());
        }
        if (employerInfo.getResidence() != null) {
            mTvLiveCity.setText(employerInfo.getResidence());
            mEmployerInfo.setResidence(employerInfo.getResidence());
        }
        // The status reads as uploaded when either photo URL is present. mIDFrontUrl and
        // mIDBackUrl change only in the uploaded branch, so when both are null they keep their
        // earlier values.
        if (employerInfo.getIdFrontUrl() == null && employerInfo.getIdBackUrl() == null) {
            mTvIDCardUpload.setText("未上传");
            mTvIDCardHook.setVisibility(View.INVISIBLE);
        } else {
            mTvIDCardUpload.setText("已上传");
            mTvIDCardHook.setVisibility(View.VISIBLE);
            mIDFrontUrl = employerInfo.getIdFrontUrl();
            mIDBackUrl = employerInfo.getIdBackUrl();
        }
        // Both URLs are copied even when null, so mEmployerInfo always mirrors the latest server
        // answer for them.
        mEmployerInfo.setIdFrontUrl(employerInfo.getIdFrontUrl());
        mEmployerInfo.setIdBackUrl(employerInfo.getIdBackUrl());
    }

    /**
     * 压缩图片比例
     *
     * @param options
     * @param reqWidth  指定的目标图片的宽度
     * @param reqHeight 指定目标图片的高度
     * @return
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        //源图片的高度和宽度
        int height = options.outHeight;
        // The onActivityResult call passes reqWidth 1920 and reqHeight 1280, so width is compared
        // with 1920 and height with 1280.
        int width = options.outWidth;
        // Result is always a power of two. It is 1 when the image already fits both bounds.
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // Jumps to 2 as soon as either side is too large. The loop below keeps doubling only
            // while both sides still exceed their bounds. For a 4000x3000 image: 2 gives
            // 2000x1500, both too large, so 4; 4 gives 750 for the height, within 1280, so it
            // stops at 4.
            inSampleSize *= 2;
            while ((height / inSampleSize > reqHeight) && (width / inSampleSize > reqWidth)) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 手机号验证
     *
     * @param str
     * @return 验证通过返回true
     */
    private boolean testPhone(String str) {
        // Each pass overwrites b, so after the loop it reflects only the last character. For an
        // empty string the loop never runs, b stays false and the method returns false.
        boolean b = false;
        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit(str.charAt(i))) {
                b = true;
            } else {
                b = false;
            }
        }
        String regex = "^[0-9]+$";
        boolean isNumber = false;
        // The regex requires every character to be a digit, so together with b only all-digit
        // strings get past this point.
        if (b && str.matches(regex)) {//判断字符串是否为数字
            isNumber = true;
        }
        if (!isNumber) {
            return false;
        }
        boolean isValid = false;
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            // The same digits are parsed under each of the four region codes. If any parse throws,
            // the catch skips the validity test and false is returned, even when an earlier region
            // would have accepted the number.
            Phonenumber.PhoneNumber CHNNumberProto = phoneUtil.parse(str, "CN");
            Phonenumber.PhoneNumber HKGNumberProto = phoneUtil.parse(str, "HK");
            Phonenumber.PhoneNumber MACNumberProto = phoneUtil.parse(str, "MO");
            Phonenumber.PhoneNumber TWNNumberProto = phoneUtil.parse(str, "TW");
            // The number passes if any one of the four regions considers it a valid number.
            if (phoneUtil.isValidNumber(CHNNumberProto)
                    || phoneUtil.isValidNumber(HKGNumberProto)
                    || phoneUtil.isValidNumber(MACNumberProto)
                    || phoneUtil.isValidNumber(TWNNumberProto)) {
                isValid = true;
            }
        } catch (NumberParseException e) {
            e.printStackTrace();
        }
        return isValid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Avatar result: the picker returns a list under "selectItems". Only its first entry is
        // used.
        if (requestCode == 100 && data != null) {
            ArrayList<String> path = data.getStringArrayListExtra("selectItems");
            if (path.size() > 0) {
                Bitmap mCompressTarget; //目标图片
                // The extension test trims and lower-cases the path, so "IMG.JPG" passes while a
                // ".webp" file is rejected with a message.
                if (path.get(0).trim().toLowerCase().endsWith(".jpg") || path.get(0).trim().toLowerCase().endsWith(".jpeg") || path.get(0).trim().toLowerCase().endsWith(".png")) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true; //若不false，则bitmap为空
                    BitmapFactory.decodeFile(path.get(0), options); //初始化图片位图信息
                    // First decode reads only the size. This decode applies the sample size; for
                    // the 4000x3000 case, factor 4 yields a 1000x750 bitmap for the preview.
                    int sacle = calculateInSampleSize(options, 1920, 1280);//获取显示需要的缩放比例
                    BitmapFactory.Options options1 = new BitmapFactory.Options();
                    options1.inJustDecodeBounds = false; //此处需要重新设置为false，否则Bitmap为null
                    options1.inSampleSize = sacle;
                    mCompressTarget = BitmapFactory.decodeFile(path.get(0), options1);
                    // When decoding fails, mPhotoPic is left unchanged, so any earlier pick is
                    // still the one uploaded.
                    if (mCompressTarget == null) {
                        T.showToast("图片画质有损，无法显示");
                    } else {
                        mIvHeadPic.setVisibility(View.VISIBLE);
                        mIvHeadPic.setImageBitmap(mCompressTarget);
                        // The original path is kept, not the scaled bitmap. The file is compressed
                        // separately during upload.
                        mPhotoPic = path.get(0);
                        mHeadFrame.setBackground(getResources().getDrawable(R.drawable.layout_bg18));
                        mIvHeadAdd.setVisibility(View.INVISIBLE);
                    }
                } else {
                    T.showToast("只能上传jpg、JPEG、png图片");
                }
                Log.i(TAG, "onActivityResult: 简历头像图片路径：" + path.get(0));
            }
        }
        // Header result: each value that is null or empty resets its view and field to the empty
        // or unknown state.
        if (requestCode == 201 && data != null) { //修改姓名等
            String nameStr = data.getStringExtra("nameStr");
            String dateStr = data.getStringExtra("dateStr");
            String occupation = data.getStringExtra("occupation");
            String company = data.getStringExtra("company");
            if (nameStr != null && nameStr.length() > 0) {
                mTvName.setText(nameStr);
                mEmployerInfo.setName(nameStr);
            } else {
                mTvName.setText("");
                mEmployerInfo.setName(null);
            }
            if (dateStr != null && dateStr.length() > 0) {
                Calendar calendar = Calendar.getInstance();
                int nowYear = calendar.get(Calendar.YEAR);
                // Age is the current year minus the first four characters read as a number,
                // ignoring month and day. A date shorter than four characters or with a
                // non-numeric year makes substring or Integer.valueOf throw.
                String yearStr = dateStr.substring(0, 4);
                int birthYear = Integer.valueOf(yearStr);
                int sui = nowYear - birthYear;
                mTvAge.setText(sui + "岁");
                mEmployerInfo.setAge(sui);
                mEmployerInfo.setDateStr(dateStr);
            } else {
                mTvAge.setText("0岁");
                mEmployerInfo.setAge(0);
                mEmployerInfo.setDateStr(null);
            }
            if (occupation != null && occupation.length() > 0) {
                mTvOccupation.setText(occupation);
                mEmployerInfo.setOccupation(occupation);
            } else {
                mTvOccupation.setText("未知");
                mEmployerInfo.setOccupation(null);
            }
            // A non-empty company sets the recruit type to company. Otherwise the type becomes
            // personal and the stored company is left unchanged.
            if (company != null && company.length() > 0) {
                mTvCompany.setText(company);
                mEmployerInfo.setCompany(company);
                mEmployerInfo.setRecruitType("公司");
            } else {
                mTvCompany.setText("个人");
                mEmployerInfo.setRecruitType("个人");
            }
        }
        // Joins province, city and county with single spaces and skips a null city or county, so
        // province A and city B with no county give "A B".
        if (requestCode == 40 && data != null) { //籍贯
            String province = data.getStringExtra("province");
            String city = data.getStringExtra("city");
            String county = data.getStringExtra("county");
            String school = province;
            if (city != null) {
                school = school + " " + city;
            }
            if (county != null) {
                school = school + " " + county;
            }
            mTvAddress.setText(school);
            mEmployerInfo.setAddress(school);
        }
        // Same joining as for native place, stored as the residence.
        if (requestCode == 202 && data != null) { //居住城市
            String province = data.getStringExtra("province");
            String city = data.getStringExtra("city");
            String county = data.getStringExtra("county");
            String school = province;
            if (city != null) {
                school = school + " " + city;
            }
            if (county != null) {
                school = school + " " + county;
            }
            mTvLiveCity.setText(school);
            mEmployerInfo.setResidence(school);
        }
        // After the ID card screen, the profile is reloaded only if no photo URL was known before.
        // showInfo then updates the status label and both URLs.
        if (requestCode == 204 && data != null) {//身份证
            if (mIDFrontUrl == null && mIDBackUrl == null) {
                data.getStringExtra("front");
                data.getStringExtra("reverse");
                // The reload runs 1000 ms later on the main thread through mHandler.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
                        mNannyBiz.employerInfo(uid, new CommonCallback1<EmployerInfo>() {
                            @Override
                            public void onError(Exception e) {
                                T.showToast("请检查网络是否良好");
                                Log.i(TAG, "onError: 获取雇主信息失败：" + e.toString());
                            }

                            @Override
                            public void onSuccess(EmployerInfo response) {
                                if (response != null) {
                                    Log.i(TAG, "onSuccess: 雇主信息：" + GsonUtil.getGson().toJson(response));
                                    showInfo(response);
                                }
                            }
                        });
                    }
                }, 1000);
            }
        }
    }

}
