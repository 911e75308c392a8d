/*
 * Collects a real name, ID card number, phone number, SMS code and three ID photos, and submits
 * them as one account verification request. Each text watcher re-runs checkInfo and copies its
 * trimmed text into the shared AccountAuthentication bean; the ID and phone watchers also refresh
 * the validity flags. Photo picks come back through onActivityResult, which keeps the file path
 * and shows a downsampled preview. The code button starts a 60-second countdown on mHandler and
 * requests a code. Submitting, allowed only when the form is complete and both flags hold,
 * compresses the photos on a worker thread, uploads them with the bean, deletes the compressed
 * copies and posts the outcome back through mHandler.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.iceteck.silicompressorr.SiliCompressor;
import com.lcw.library.imagepicker.ImagePicker;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.AccountAuthentication;
import liulan.com.zdl.tml.biz.WishBiz;
import liulan.com.zdl.tml.listener.ProgressListener;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.IDCard;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.StatusBarUtil;
import liulan.com.zdl.tml.util.T;
import liulan.com.zdl.tml.util.VideoUploadUtil;
import liulan.com.zdl.tml.view.GlideLoader;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import pl.droidsonroids.gif.GifImageView;

/**
 * 账户认证界面
 */
public class AccountAuthenticationActivity extends AppCompatActivity {
    private ImageView mIvBack;
    private EditText mEtName;//姓名
    private EditText mEtIDCardNum;//身份证号
    private ImageView mIvIDFront;//身份证正面
    private ImageView mIvAddFront;
    private ImageView mIvIDBack;//身份证反面
    private ImageView mIvAddBack;
    private ImageView mIvIDPerson;//手持身份证
    private ImageView mIvAddPerson;
    private EditText mEtPhone;//手机号
    private EditText mEtCode;//验证码
    private TextView mTvGetCode;//获取验证码
    private TextView mTvSubmit;//提交
    private GifImageView mGifImageView;//加载动画

    /**
     * Log tag passed to every Log call in this class.
     */
    private String TAG = "JPush";
    /**
     * Screen size in pixels, captured in initView; calculateInSampleSize uses it to shrink the
     * decode target when the screen is narrower than the requested width.
     */
    private int mWidth;
    private int mHeight;
    private WishBiz mWishBiz;
    /**
     * Request bean filled one field at a time by the text watchers and by uploadData (uid), then
     * sent whole by uploadData.
     */
    private AccountAuthentication mAuthentication;
    /**
     * Compressed copies of the three photos are written to the public Pictures directory and
     * deleted once the upload ends.
     */
    private String mCompressDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
    /**
     * Absolute paths of the chosen front, back and handheld photos. Each stays null until a jpg,
     * jpeg or png file decodes successfully, and checkInfo needs all three to be non-null.
     */
    private String mFrontPic = null;
    private String mBackPic = null;
    private String mPersonPic = null;
    /**
     * Recomputed by checkInfo on every text change and accepted photo, and read by the submit
     * button.
     */
    private boolean mIsFinish = false;//是否完善基本信息
    private Handler mHandler = new Handler();
    /**
     * Result of IDCard.IDCardValidate on the latest ID text; if validation throws ParseException
     * it keeps its previous value.
     */
    private boolean mCardValidate = false;
    /**
     * Result of testPhone on the latest phone text; it gates both the code request and submission.
     */
    private boolean mPhoneValidate = false;
    /**
     * Seconds left in the code countdown; it goes back to 60 when it reaches zero or after a
     * failed upload.
     */
    private int mSecond = 60;
    /**
     * Endpoint that VideoUploadUtil.accountAuthentication posts the form and photos to.
     */
    private String mUploadUrl = "https://www.app-host.example/Tmall/wish/addAccountAuthentication";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_authentication);
        // The content view must be set before the status bar helpers run, since they change this
        // activity's window and layout.
        StatusBarUtil.fullScreen(this);
        // 添加一个和状态栏一样高度的 View 布局
        StatusBarUtil.addStatusViewWithColor(this, R.color.wish_red);
        // initView must run before initEvent: the listeners use the views, mWishBiz and
        // mAuthentication that initView creates, and would hit null references otherwise.
        initView();
        initEvent();
    }

    private void initEvent() {
        // Read once when the listeners are set up and captured by the code request; "0" is the
        // value used when nothing is stored under Contents.UID.
        String uid = (String) SPUtils.getInstance().get(Contents.UID,"0");

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // hideBoard hides every cursor, and touching a field shows it again; returning false
        // leaves the touch to the EditText so focus and the keyboard still work.
        mEtName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEtName.setCursorVisible(true);
                return false;
            }
        });
        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // checkInfo runs before the copy. A name that trims to blank is not copied, so the
                // bean keeps the last non-blank name.
                checkInfo();
                if (s.toString().trim().length() > 0) {
                    mAuthentication.setName(s.toString().trim());
                }
            }
        });

        mEtIDCardNum.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEtIDCardNum.setCursorVisible(true);
                return false;
            }
        });
        mEtIDCardNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkInfo();

                try {
                    // IDCardValidate can throw ParseException; if it does, mCardValidate is left
                    // unchanged.
                    mCardValidate = IDCard.IDCardValidate(s.toString().trim());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Unlike the name, the ID number is copied on every edit, even when empty.
                mAuthentication.setIdcardnum(s.toString().trim());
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
                checkInfo();

                // The flag and the bean are updated on every edit, so the code button and submit
                // always see the current number.
                mPhoneValidate = testPhone(s.toString().trim());
                mAuthentication.setPhone(s.toString().trim());
            }
        });

        mEtCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEtCode.setCursorVisible(true);
                return false;
            }
        });
        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkInfo();

                // The code is copied as typed; only the server checks it, when the upload runs.
                mAuthentication.setCode(s.toString().trim());
            }
        });

        //身份证正面
        mIvIDFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBoard();
                // Picks one image (camera allowed, no video). Request code 100 tells
                // onActivityResult to treat the result as the front of the card; hideBoard runs
                // first so the keyboard is closed before the picker opens.
                ImagePicker.getInstance()
                        .setTitle("相册")//设置标题
                        .showCamera(true)//设置是否显示拍照按钮
                        .showImage(true)//设置是否展示图片
                        .showVideo(false)//设置是否展示视频
                        .setSingleType(true)//设置图片视频不能同时选择
                        .setMaxCount(1)//设置最大选择图片数目
                        .setImageLoader(new GlideLoader())//设置自定义图片加载器
                        .start(AccountAuthenticationActivity.this, 100);
            }
        });
        //身份证反面
        mIvIDBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBoard();
                // Same picker setup; request code 101 marks the result as the back of the card.
                ImagePicker.getInstance()
                        .setTitle("相册")//设置标题
                        .showCamera(true)//设置是否显示拍照按钮
                        .showImage(true)//设置是否展示图片
                        .showVideo(false)//设置是否展示视频
                        .setSingleType(true)//设置图片视频不能同时选择
                        .setMaxCount(1)//设置最大选择图片数目
                        .setImageLoader(new GlideLoader())//设置自定义图片加载器
                        .start(AccountAuthenticationActivity.this, 101);
            }
        });
        //手持身份证
        mIvIDPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBoard();
                // Same picker setup; request code 102 marks the result as the handheld photo.
                ImagePicker.getInstance()
                        .setTitle("相册")//设置标题
                        .showCamera(true)//设置是否显示拍照按钮
                        .showImage(true)//设置是否展示图片
                        .showVideo(false)//设置是否展示视频
                        .setSingleType(true)//设置图片视频不能同时选择
                        .setMaxCount(1)//设置最大选择图片数目
                        .setImageLoader(new GlideLoader())//设置自定义图片加载器
                        .start(AccountAuthenticationActivity.this, 102);
            }
        });

        //获取验证码
        mTvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBoard();
                String phoneFlag = mEtPhone.getText().toString().trim();
                // Both the text and its validity are checked, so a non-empty but invalid number is
                // refused here before any request is made.
                if (phoneFlag.length() > 0 && mPhoneValidate) {
                    // The label also serves as state: while the countdown shows "N秒" the text
                    // differs from the idle label, so taps are ignored until mSecondRunnable
                    // restores it.
                    if (mTvGetCode.getText().toString().trim().equals("获取验证码")) {
                        mTvGetCode.setText(mSecond + "秒");
                        // The label shows 60秒 at once; the first tick runs one second later and
                        // shows 59秒.
                        mHandler.postDelayed(mSecondRunnable, 1000);
                        // The outcome is only logged. The countdown keeps running whether or not
                        // the request succeeds.
                        mWishBiz.obtainCode(uid, phoneFlag, new CommonCallback1<String>() {
                            @Override
                            public void onError(Exception error) {
                                Log.i(TAG, "onError: 获取验证码失败：" + error.toString());
                            }

                            @Override
                            public void onSuccess(String response) {
                                Log.i(TAG, "onSuccess: 获取验证码成功：" + response);
                            }
                        });
                    }
                } else {
                    // An empty field and an invalid number get different messages.
                    if (phoneFlag.length() == 0) {
                        T.showToast("请输入手机号");
                    }
                    if (phoneFlag.length() > 0) {
                        T.showToast("手机号不合理");
                    }
                }
            }
        });

        //提交数据
        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBoard();
                // The checks run in order (completeness, then ID number, then phone), so only the
                // first problem found is reported.
                if (mIsFinish) {
                    if (!mCardValidate) {
                        T.showToast("身份证号有误");
                    } else if (!mPhoneValidate) {
                        T.showToast("手机号有误");
                    } else {
                        uploadData();
                    }
                } else {
                    T.showToast("请将信息填写完整");
                }
            }
        });
    }


    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mEtName = (EditText) findViewById(R.id.et_name);
        mEtIDCardNum = (EditText) findViewById(R.id.et_IDCard);
        mIvIDFront = (ImageView) findViewById(R.id.iv_idFront);
        mIvAddFront = (ImageView) findViewById(R.id.iv_addFront);
        mIvIDBack = (ImageView) findViewById(R.id.iv_idBack);
        mIvAddBack = (ImageView) findViewById(R.id.iv_addBack);
        mIvIDPerson = (ImageView) findViewById(R.id.iv_idPerson);
        mIvAddPerson = (ImageView) findViewById(R.id.iv_addPerson);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mTvGetCode = (TextView) findViewById(R.id.tv_getCode);
        mTvSubmit = (TextView) findViewById(R.id.tv_submit);
        mGifImageView = (GifImageView) findViewById(R.id.gif_view);

        mWishBiz = new WishBiz();
        mAuthentication = new AccountAuthentication();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;
    }


    /**
     * 上传信息
     */
    private void uploadData() {
        // The uid is read again here rather than taken from initEvent, so the current stored value
        // is used.
        String uid = (String) SPUtils.getInstance().get(Contents.UID,"0");
        //移除验证码倒计时
        mHandler.removeCallbacks(mSecondRunnable);

        // With the default "0", the bean's uid becomes 0.
        mAuthentication.setUid(Long.parseLong(uid));
        // Both buttons stay disabled while the worker thread runs, so no second upload or code
        // request can start; only the failure paths enable them again, because success closes the
        // screen.
        mTvSubmit.setEnabled(false);
        mTvGetCode.setEnabled(false);
        mGifImageView.setVisibility(View.VISIBLE);
        //创建文件数组用于存放压缩后的图片
        final File[] files = new File[]{null, null, null};
        // Compression and the sleeps run off the main thread so the screen and the loading
        // animation keep responding.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The three branches handle front, back and handheld photos in that order. Each
                // compresses into mCompressDir, then sleeps two seconds before wrapping the
                // returned path, so at least six seconds pass before the upload begins.
                for (int i = 0; i < 3; i++) {
                    if (i == 0) {
                        String compressPath = SiliCompressor.with(AccountAuthenticationActivity.this)
                                .compress(mFrontPic, new File(mCompressDir));
                        try {
                            Thread.sleep(2000);
                            files[i] = new File(compressPath);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (i == 1) {
                        String compressPath = SiliCompressor.with(AccountAuthenticationActivity.this)
                                .compress(mBackPic, new File(mCompressDir));
                        try {
                            Thread.sleep(2000);
                            files[i] = new File(compressPath);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (i == 2) {
                        String compressPath = SiliCompressor.with(AccountAuthenticationActivity.this)
                                .compress(mPersonPic, new File(mCompressDir));
                        try {
                            Thread.sleep(2000);
                            files[i] = new File(compressPath);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                //压缩完所有图片之后，开始上传信息
                VideoUploadUtil.accountAuthentication(uid, mAuthentication, mUploadUrl, new ProgressListener() {
                    @Override
                    public void onProgress(long currentBytes, long contentLength, boolean done) {
                        // Success is decided in onResponse from the server's reply.
                    }
                }, new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        // The compressed copies are deleted on failure as well as on a response;
                        // the user's original photos, whose paths are in mFrontPic and the other
                        // fields, are not touched.
                        for (File file : files) {
                            if (file != null)
                                file.delete();
                        }

                        // The form is restored so the user can retry: buttons enabled, loading
                        // animation hidden, and the idle label and 60-second counter put back so a
                        // new code can be requested.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                T.showToast("认证失败");
                                mTvSubmit.setEnabled(true);
                                mTvGetCode.setEnabled(true);
                                mGifImageView.setVisibility(View.GONE);

                                mTvGetCode.setText("获取验证码");
                                mSecond = 60;

                                Log.i(TAG, "onFailure: 上传失败原因：" + e.toString());
                            }
                        });

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Cleanup happens before the body is read, so the copies are removed
                        // whatever the server answers.
                        for (File file : files) {
                            if (file != null)
                                file.delete();
                        }
                        String result = null;
                        if (response != null) {
                            if (response.body() != null) {
                                // The body can be read only once. With no response or no body,
                                // result stays null and ok below is false.
                                result = response.body().string();
                                Log.i(TAG, "onResponse: 图片上传结果：" + result);
                            }
                        }
                        // The server answers "true" once it has accepted the code and the photos.
                        final boolean ok = response != null && response.isSuccessful() && "true".equals(result);
                        // The work is posted to the main thread because it touches views. A
                        // failed status or a refusal restores the form as onFailure does.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mGifImageView.setVisibility(View.GONE);
                                // On success the screen closes, and onDestroy clears anything
                                // still queued on mHandler.
                                if (ok) {
                                    T.showToast("认证成功");
                                    finish();
                                } else {
                                    T.showToast("认证失败");
                                    mTvSubmit.setEnabled(true);
                                    mTvGetCode.setEnabled(true);
                                    // The countdown was stopped in uploadData, so the label and
                                    // counter are reset here to let a new code be requested.
                                    mTvGetCode.setText("获取验证码");
                                    mSecond = 60;
                                }
                            }
                        });
                    }
                }, files);
            }

        }.start();

    }


    /**
     * 检查是否完善信息
     */
    private void checkInfo() {
        // Every value is trimmed, so a field holding only spaces counts as empty.
        String name = mEtName.getText().toString().trim();
        String idCardNum = mEtIDCardNum.getText().toString().trim();
        String phone = mEtPhone.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();

        // Only presence is checked here; whether the ID number and phone are valid is checked
        // separately on submit through mCardValidate and mPhoneValidate.
        if (name.length() > 0 && idCardNum.length() > 0 && phone.length() > 0
                && code.length() > 0 && mFrontPic != null && mBackPic != null
                && mPersonPic != null) {
            mIsFinish = true;
            // The submit button's background shows whether the form is complete; the button still
            // accepts taps either way and reports what is missing.
            mTvSubmit.setBackground(getResources().getDrawable(R.drawable.textview_bg54));
        } else {
            mIsFinish = false;
            mTvSubmit.setBackground(getResources().getDrawable(R.drawable.textview_bg27));
        }

    }


    /**
     * 验证手机号
     */
    private boolean testPhone(String phone) {
        //先判断是否为纯数字
        boolean falg = false;
        // An empty string skips the loop and leaves falg false, so "" is rejected.
        for (int i = 0; i < phone.length(); i++) {
            if (Character.isDigit(phone.charAt(i))) {
                falg = true;
            } else {
                falg = false;
            }
        }

        // The pattern requires the whole string to be one or more ASCII digits; for example "138a"
        // or "+852" fails.
        String regEx = "^[0-9]+$";
        boolean flag = phone.matches(regEx);


        // Both digit checks must pass before libphonenumber is used.
        if (falg && flag) {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            try {
                // The same digits are parsed as a national number for mainland China, Hong Kong,
                // Macau and Taiwan, and the number is accepted if any one of those regions finds
                // it valid.
                Phonenumber.PhoneNumber numberCN = phoneUtil.parse(phone, "CN");
                Phonenumber.PhoneNumber numberHK = phoneUtil.parse(phone, "HK");
                Phonenumber.PhoneNumber numberMO = phoneUtil.parse(phone, "MO");
                Phonenumber.PhoneNumber numberTW = phoneUtil.parse(phone, "TW");
                boolean isValidCN = phoneUtil.isValidNumber(numberCN);
                boolean isValidHK = phoneUtil.isValidNumber(numberHK);
                boolean isValidMO = phoneUtil.isValidNumber(numberMO);
                boolean isValidTW = phoneUtil.isValidNumber(numberTW);

                //判断香港、澳门、台湾、大陆手机号
                if (isValidCN || isValidHK || isValidMO || isValidTW) {
                    return true;
                } else {
                    return false;
                }
            } catch (NumberParseException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }

    }


    /**
     * Each run takes one second off. At zero it restores the idle label and resets the counter to
     * 60 without reposting, which ends the countdown; otherwise it shows the remaining seconds and
     * schedules itself again, so a tap at 60 shows the idle label again 60 seconds later.
     */
    private Runnable mSecondRunnable = new Runnable() {
        @Override
        public void run() {
            mSecond--;
            if (mSecond == 0) {
                mSecond = 60;
                mTvGetCode.setText("获取验证码");
            } else if (mSecond > 0) {
                mTvGetCode.setText(mSecond + "秒");
                mHandler.postDelayed(mSecondRunnable, 1000);
            }
        }
    };


    /**
     * 计算图片采样率
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // When the screen is narrower than the requested width, the screen size replaces both
        // targets. With a 1080×1920 screen and a 1920×1280 request, the targets become 1080 wide
        // and 1920 high.
        if (mWidth > 0 && mHeight > 0 && mWidth < reqWidth) {
            reqWidth = mWidth;
            reqHeight = mHeight;
        }

        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // The sample size starts at 2 if either side exceeds its target, then doubles while both
        // sides still exceed. A 4000×3000 image against 1080×1920 gives 2, because 3000/2 = 1500
        // is not above 1920; an 8000×6000 image gives 4.
        if (height > reqHeight || width > reqWidth) {
            inSampleSize *= 2;
            // 宽和高都仍大于目标值时继续加倍
            while ((height / inSampleSize) > reqHeight && (width / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }


    /**
     * 隐藏虚拟键盘
     */
    private void hideBoard() {
        // The cursors stay hidden until the user touches a field, whose touch listener shows its
        // cursor again.
        mEtName.setCursorVisible(false);
        mEtIDCardNum.setCursorVisible(false);
        mEtPhone.setCursorVisible(false);
        mEtCode.setCursorVisible(false);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, so hiding the keyboard is skipped in that case.
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEtName.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(mEtIDCardNum.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(mEtPhone.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(mEtCode.getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> picList;
        // Request code 100 is the front photo. The result is ignored when the picker returns no
        // data, as happens when nothing is chosen.
        if (requestCode == 100 && data != null) {
            // The picker returns its chosen paths under "selectItems"; only the first is used,
            // since at most one can be chosen.
            picList = data.getStringArrayListExtra("selectItems");
            if (picList.size() > 0) {
                //展示图片

                if (picList.get(0).trim().toLowerCase().endsWith(".jpg") ||
                        picList.get(0).trim().toLowerCase().endsWith(".jpeg") ||
                        picList.get(0).trim().toLowerCase().endsWith(".png")) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A bounds-only decode fills outWidth and outHeight without loading pixels,
                    // which is what calculateInSampleSize reads.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(picList.get(0), options);
                    //调用上面定义的方法计算inSampleSize值
                    int sacle = calculateInSampleSize(options, 1920, 1280);
                    //设置inSampleSize的值并解析图片
                    BitmapFactory.Options options1 = new BitmapFactory.Options();
                    options1.inJustDecodeBounds = false;
                    options1.inSampleSize = sacle;
                    // The second decode loads the image at the reduced size; it returns null when
                    // the file cannot be decoded.
                    Bitmap bitmap = BitmapFactory.decodeFile(picList.get(0), options1);

                    if (bitmap == null) {
                        T.showToast("图片画质有损，无法显示");
                    } else {
                        mIvIDFront.setImageBitmap(bitmap);
                        // The path is stored only after a successful decode, so a file that cannot
                        // be decoded still leaves the photo missing in checkInfo.
                        mFrontPic = picList.get(0);
                        mIvAddFront.setVisibility(View.GONE);

                        // A new photo can complete the form, so completeness is checked again.
                        checkInfo();
                    }


                } else {
                    T.showToast("只能上传jpg、JPEG、png图片");
                }
            }

        }

        // Request code 101 follows the same steps for the back of the card, filling mBackPic and
        // its preview.
        if (requestCode == 101 && data != null) {
            picList = data.getStringArrayListExtra("selectItems");
            if (picList.size() > 0) {
                //展示图片
                if (picList.get(0).trim().toLowerCase().endsWith(".jpg") ||
                        picList.get(0).trim().toLowerCase().endsWith(".jpeg") ||
                        picList.get(0).trim().toLowerCase().endsWith(".png")) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;

                    BitmapFactory.decodeFile(picList.get(0), options);
                    //调用上面定义的方法计算inSampleSize值
                    int sacle = calculateInSampleSize(options, 1920, 1280);
                    //设置inSampleSize的值并解析图片
                    BitmapFactory.Options options1 = new BitmapFactory.Options();
                    options1.inJustDecodeBounds = false;
                    options1.inSampleSize = sacle;
                    Bitmap bitmap = BitmapFactory.decodeFile(picList.get(0), options1);

                    if (bitmap == null) {
                        T.showToast("图片画质有损，无法显示");
                    } else {
                        mIvIDBack.setImageBitmap(bitmap);
                        mBackPic = picList.get(0);
                        mIvAddBack.setVisibility(View.GONE);
                        checkInfo();
                    }

                } else {
                    T.showToast("只能上传jpg、JPEG、png图片");
                }
            }

        }

        // Request code 102 follows the same steps for the handheld photo, filling mPersonPic and
        // its preview.
        if (requestCode == 102 && data != null) {
            picList = data.getStringArrayListExtra("selectItems");
            if (picList.size() > 0) {
                //展示图片
                if (picList.get(0).trim().toLowerCase().endsWith(".jpg") ||
                        picList.get(0).trim().toLowerCase().endsWith(".jpeg") ||
                        picList.get(0).trim().toLowerCase().endsWith(".png")) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(picList.get(0), options);
                    //调用上面定义的方法计算inSampleSize值
                    int sacle = calculateInSampleSize(options, 1920, 1280);
                    //设置inSampleSize的值并解析图片
                    BitmapFactory.Options options1 = new BitmapFactory.Options();
                    options1.inJustDecodeBounds = false;
                    options1.inSampleSize = sacle;
                    Bitmap bitmap = BitmapFactory.decodeFile(picList.get(0), options1);

                    if (bitmap == null) {
                        T.showToast("图片画质有损，无法显示");
                    } else {
                        mIvIDPerson.setImageBitmap(bitmap);
                        mPersonPic = picList.get(0);
                        mIvAddPerson.setVisibility(View.GONE);
                        checkInfo();

                    }

                } else {
                    T.showToast("只能上传jpg、JPEG、png图片");
                }
            }

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any countdown tick or posted upload result still waiting, so none runs against
        // this screen's views after it is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
