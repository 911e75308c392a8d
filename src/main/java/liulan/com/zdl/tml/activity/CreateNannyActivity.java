/*
 * Collects a name, an ID number and a phone number, checks them as they are typed, and uploads
 * them as a NannyInfo. The ID and phone TextWatchers set mCardValidate and mPhoneValidate; then
 * checkInfo sets mCanClick and switches the finish button between two backgrounds. On click, the
 * ID is checked first, then the phone, then mCanClick. Only after all three pass are gender and
 * age derived from the ID number and nannyInfoUpload called. On success the screen opens
 * NannyActivity and closes itself.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.text.ParseException;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.NannyInfo;
import liulan.com.zdl.tml.biz.CompanyNannyBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.IDCard;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;

/**
 * 创建阿姨身份：姓名、身份证号、手机号，上传后进入阿姨端
 */
public class CreateNannyActivity extends AppCompatActivity {

    /**
     * Log tag used by the upload error callback.
     */
    private String TAG = "JPush";

    private ImageView mIvBack;
    private EditText mEtName;
    private EditText mEtIDCard;
    private EditText mEtPhone;
    private TextView mTvFinish;
    /**
     * mCanClick is true only after checkInfo has seen all three fields non-empty and both
     * validation flags true.
     */
    private boolean mCanClick = false;
    /**
     * Set by the ID watcher: false below 18 characters, otherwise the result of
     * IDCard.IDCardValidate.
     */
    private boolean mCardValidate = false;
    /**
     * Set by the phone watcher from testPhone on every edit.
     */
    private boolean mPhoneValidate = false;
    private CompanyNannyBiz mNannyBiz;//后台服务器操作工具类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_nanny);

        initView();

        initEvent();
    }

    /**
     * 初始化事件
     */
    private void initEvent() {

        //返回键
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //检查姓名
        mEtName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The cursor stays hidden until the field is first touched. Returning false lets
                // the EditText still handle the touch for focus and the keyboard.
                mEtName.setCursorVisible(true);
                return false;
            }
        });

        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A name edit only re-evaluates completeness; the name itself is not validated.
                checkInfo();
            }
        });

        //检查身份证号
        mEtIDCard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mEtIDCard.setCursorVisible(true);
                return false;
            }
        });

        mEtIDCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An ID shorter than 18 characters is marked invalid and the button is greyed, but
                // checkInfo is not called here. The click handler tests mCardValidate before
                // mCanClick, so such an ID is still rejected.
                if (editable.toString().trim().length() < 18){
                    mCardValidate = false;
                    //更改完成按钮图片
                    mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg23));
                }else {
                    //检查身份证号是否合理
                    try {
                        // The ID is validated only from 18 characters on, and checkInfo runs after
                        // the flag is set.
                        mCardValidate = IDCard.IDCardValidate(editable.toString().trim()) ? true : false;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    checkInfo();
                }
            }
        });

        //检查手机号
        mEtPhone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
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
                //检查电话号码是否合理
                mPhoneValidate = testPhone(editable.toString().trim());
                // checkInfo runs after mPhoneValidate is updated, so it sees the new value.
                checkInfo();
            }
        });

        //提交填写的信息
        mTvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The checks run in a fixed order: ID, then phone, then completeness. For ID and
                // phone, the message tells an empty field apart from one with invalid content.
                if (!mCardValidate){//未验证通过身份证号

                    String IDCardStr = mEtIDCard.getText().toString().trim();

                    if (IDCardStr.length() > 0){ //身份证号码不合规范

                        T.showToast("身份证号码不合理");
                    }else {//没有输入身份证号
                        T.showToast("请将信息填写完整");
                    }

                }else if(!mPhoneValidate){//未验证通过手机号码

                    String phoneStr = mEtPhone.getText().toString().trim();

                    if (phoneStr.length() > 0){//手机号码不合规范

                        T.showToast("手机号码不合理");
                    }else {//没有输入手机号码
                        T.showToast("请将信息填写完整");
                    }

                }else if(!mCanClick){//信息没有填写完整

                    T.showToast("请将信息填写完整");

                }else {//信息填写完整，可以上传
                    // The uid defaults to "0" and is parsed as a long for the upload.
                    String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
                    String nameStr = mEtName.getText().toString().trim();
                    String IDCardStr = mEtIDCard.getText().toString().trim();
                    String phoneStr = mEtPhone.getText().toString().trim();


                    //通过截取身份证第17位，判断男女
                    int sexStr = Integer.parseInt(IDCardStr.substring(16, 17));
                    String sex;
                    if (sexStr % 2 == 0) {
                        sex = "女";
                    } else {
                        sex = "男";
                    }


                    //向后台服务器上传个人信息
                    NannyInfo nannyInfo = new NannyInfo();
                    nannyInfo.setUid(Long.parseLong(uid));
                    nannyInfo.setName(nameStr);
                    nannyInfo.setIdnumber(IDCardStr);
                    nannyInfo.setPhone(phoneStr);
                    nannyInfo.setGender(sex);
                    // Age is the current year minus the four digits at index 6 to 9. A birth year
                    // 40 below the current year gives 40 whether or not the birthday has passed.
                    nannyInfo.setAge(Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(IDCardStr.substring(6, 10)));

                    // On error the screen stays open with its input, so the user can tap finish
                    // again.
                    mNannyBiz.nannyInfoUpload(uid, nannyInfo, new CommonCallback1<String>() {
                        @Override
                        public void onError(Exception e) {
                            // 创建阿姨身份失败，请检查网络是否良好
                            Log.i(TAG, "onError: " + "创建阿姨身份失败：" + e.toString());
                            T.showToast("请检查网络是否良好");
                        }

                        @Override
                        public void onSuccess(String response) {
                            NannyActivity.openActivity(CreateNannyActivity.this, false);
                            finish();
                        }
                    });


                }
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mEtName = findViewById(R.id.et_name);
        mEtIDCard = findViewById(R.id.et_IDCard);
        mEtPhone = findViewById(R.id.et_phone);
        mTvFinish = findViewById(R.id.tv_finish);

        // Cursors start hidden and appear only once each field's touch listener runs.
        mEtName.setCursorVisible(false);
        mEtIDCard.setCursorVisible(false);
        mEtPhone.setCursorVisible(false);

        //创建网络请求工具
        mNannyBiz = new CompanyNannyBiz();
    }

    /**
     * 检查信息完整度
     */
    private void checkInfo() {
        String nameStr = mEtName.getText().toString().trim();
        String IDCardStr = mEtIDCard.getText().toString().trim();
        String phone = mEtPhone.getText().toString().trim();
        // Any empty field, or either validation flag false, clears mCanClick and shows the
        // inactive background. Only the full case enables it and shows the active background.
        if (nameStr.length() > 0 && IDCardStr.length() > 0 && phone.length() > 0){
            if (mPhoneValidate && mCardValidate){
                mCanClick = true;
                //更改完成按钮图片
                mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg44));
            }else {
                mCanClick = false;
                //更改完成按钮图片
                mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg23));
            }
        }else {
            mCanClick = false;
            //更改完成按钮图片
            mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg23));
        }
    }

    /**
     * 验证手机号
     * 如果是香港、台湾、澳门的电话号码可以通过
     * @param orgPhone 手机号码
     * @return 是否为有效号码
     */
    private boolean testPhone(String orgPhone){
        // phoneValid stays false unless at least one region accepts the number.
        boolean isDigit = false;
        boolean isMatcher = false;
        boolean phoneValid = false;

        // After the loop, isDigit reflects only the last character. An empty string skips the loop
        // and leaves isDigit false, so the method returns false.
        for (int i = 0; i < orgPhone.length(); i++) {
            char c = orgPhone.charAt(i);
            if(Character.isDigit(c)){
                isDigit = true;
            } else{
                isDigit = false;
            }
        }

        //使用正则表达式验证
        Pattern pattern = Pattern.compile("^[0-9]+$");
        Matcher matcher = pattern.matcher(orgPhone);

        if(isDigit && matcher.matches())
            isMatcher = true;
        else
            return false;


        if(isMatcher) {
            // 获取实例
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

            try {
                // 将  number 解析为 PhoneNumber 对象  第一个参数：电话号码  第二个参数：国家非正式名称缩写（中国是CN）
                Phonenumber.PhoneNumber phoneNumber1 = phoneUtil.parse(orgPhone, "CN");
                Phonenumber.PhoneNumber phoneNumber2 = phoneUtil.parse(orgPhone, "HK");
                Phonenumber.PhoneNumber phoneNumber3 = phoneUtil.parse(orgPhone, "MO");
                Phonenumber.PhoneNumber phoneNumber4 = phoneUtil.parse(orgPhone, "TW");
                // 验证 number 是否有效
                boolean isValid1 = phoneUtil.isValidNumber(phoneNumber1);
                boolean isValid2 = phoneUtil.isValidNumber(phoneNumber2);
                boolean isValid3 = phoneUtil.isValidNumber(phoneNumber3);
                boolean isValid4 = phoneUtil.isValidNumber(phoneNumber4);

                // A number that is valid under any one of the four regions is accepted.
                if(isValid1 || isValid2 || isValid3 || isValid4)
                    phoneValid = true;
                else
                    phoneValid = false;

            } catch (NumberParseException e) {
                e.printStackTrace();
            }
            return phoneValid;
        }
        return false;
    }

    /**
     * 打开创建阿姨身份界面
     *
     * @param context 上下文
     */
    public static void openActivity(Context context) {
        // Callers only need a Context; the screen needs no extras.
        Intent intent = new Intent(context, CreateNannyActivity.class);
        context.startActivity(intent);
    }
}
