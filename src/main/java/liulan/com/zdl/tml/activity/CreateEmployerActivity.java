/*
 * Registers an employer from a form of name, ID card number and phone number, validating as the
 * user types and uploading once all checks pass. Text watchers update two validity flags and call
 * checkInfo, which sets mCanClick and swaps the finish button's background between an enabled and
 * a disabled look. The finish click re-checks the flags in the order ID card, phone, completeness,
 * showing a toast for the first failure. Otherwise it builds an EmployerInfo with the stored uid
 * and an age derived from the ID number and sends it through CompanyNannyBiz; a successful upload
 * opens EmployerActivity and closes this screen.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.text.ParseException;
import java.util.Calendar;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.EmployerInfo;
import liulan.com.zdl.tml.biz.CompanyNannyBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.IDCard;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;

public class CreateEmployerActivity extends AppCompatActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_finish)
    TextView mTvFinish;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_IDCard)
    EditText mEtIDCard;
    @BindView(R.id.et_phone)
    EditText mEtPhone;

    private CompanyNannyBiz mNannyBiz;
    private String TAG = "JPush";
    /**
     * mCardValidate and mPhoneValidate hold the latest per-field check results; mCanClick is
     * recomputed by checkInfo and is true only when all three fields are non-empty and both flags
     * are set.
     */
    private boolean mCanClick = false, mCardValidate = false, mPhoneValidate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_employer);
        // Binding must follow setContentView, since ButterKnife finds the annotated views in the
        // inflated layout, and must precede initView and initEvent, which dereference them.
        ButterKnife.bind(this);

        initView();
        initEvent();
    }

    private void initEvent() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEtName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEtName.setCursorVisible(true);
                return false;
            }
        });
        // Name edits only re-evaluate the button state; the name has no content check beyond being
        // non-empty.
        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkInfo();
            }
        });
        mEtIDCard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEtIDCard.setCursorVisible(true);
                return false;
            }
        });
        mEtIDCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input shorter than 18 characters counts as incomplete: the flag is cleared and
                // the disabled background is set directly without calling checkInfo, and the
                // finish click still rejects the form because it tests mCardValidate first.
                if (s.toString().trim().length() < 18) {
                    mCardValidate = false;
                    mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg23));
                } else {
                    try {
                        // From 18 characters on, IDCard.IDCardValidate decides validity; if it
                        // throws ParseException the flag keeps its previous value.
                        mCardValidate = IDCard.IDCardValidate(s.toString().trim());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    checkInfo();
                }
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
                // Phone validity is recomputed on every edit, deletions included, before the
                // button state is refreshed.
                mPhoneValidate = testPhone(s.toString().trim());
                checkInfo();
            }
        });
        mTvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order so the most specific message wins: a bad ID card is
                // reported before a bad phone, and an empty field in either gives the generic
                // fill-in message.
                if (!mCardValidate) {
                    String IDCardStr = mEtIDCard.getText().toString().trim();
                    if (IDCardStr.length() > 0) {
                        T.showToast("身份证号码不合理");
                    } else {
                        T.showToast("请将信息填写完整");
                    }
                } else if (!mPhoneValidate) {
                    String phoneStr = mEtPhone.getText().toString().trim();
                    if (phoneStr.length() > 0) {
                        T.showToast("手机号码不合理");
                    } else {
                        T.showToast("请将信息填写完整");
                    }
                } else if (!mCanClick) {
                    T.showToast("请将信息填写完整");
                } else {
                    // The uid is read from SPUtils under Contents.UID with default "0"; it is
                    // parsed with Long.parseLong for the bean, while the string form goes to the
                    // upload call.
                    String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
                    String name = mEtName.getText().toString().trim();
                    String IDCardStr = mEtIDCard.getText().toString().trim();
                    String phone = mEtPhone.getText().toString().trim();

                    //根据身份证号计算年龄
                    int age = 0;
                    // Age counts whole years only: characters at indexes 6 to 9 of the ID number
                    // are read as the birth year and subtracted from the current calendar year,
                    // ignoring month and day, so someone whose birthday has not yet come this year
                    // is counted one year older.
                    if (IDCardStr.length() > 0) {
                        String strYear = IDCardStr.substring(6, 10);// 获取年份
                        Calendar calendar1 = Calendar.getInstance();
                        int nowYear = calendar1.get(Calendar.YEAR);// 当前年
                        age = nowYear - Integer.parseInt(strYear);
                    }

                    EmployerInfo employerInfo = new EmployerInfo();
                    employerInfo.setUid(Long.parseLong(uid));
                    employerInfo.setName(name);
                    employerInfo.setIdNumber(IDCardStr);
                    employerInfo.setAge(age);
                    employerInfo.setPhone(phone);

                    // On an error the user sees a toast and the exception is logged under TAG; on
                    // success EmployerActivity opens with false and this activity finishes, so
                    // Back does not return to the form.
                    mNannyBiz.employerInfoUpload(uid, employerInfo, new CommonCallback1<String>() {
                        @Override
                        public void onError(Exception e) {
                            T.showToast("请检查网络是否良好");
                            Log.i(TAG, "onError: 上传雇主个人信息失败："+e.toString());
                        }

                        @Override
                        public void onSuccess(String response) {
                            EmployerActivity.openActivity(CreateEmployerActivity.this, false);
                            finish();
                        }
                    });
                }
            }
        });
    }

    private void initView() {
        mNannyBiz = new CompanyNannyBiz();
        mEtName.setCursorVisible(false);
        mEtIDCard.setCursorVisible(false);
        mEtPhone.setCursorVisible(false);
    }

    /**
     * Called after field edits, it recomputes mCanClick from scratch so the button's look follows
     * the current text and flags.
     */
    private void checkInfo() {
        String name = mEtName.getText().toString().trim();
        String IDCardStr = mEtIDCard.getText().toString().trim();
        String phone = mEtPhone.getText().toString().trim();
        if (name.length() > 0 && phone.length() > 0 && IDCardStr.length() > 0 && mCardValidate && mPhoneValidate) {
            mCanClick = true;
            mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg45));
        } else {
            mCanClick = false;
            mTvFinish.setBackground(getResources().getDrawable(R.drawable.textview_bg23));
        }
    }

    /**
     * 判断手机号码是否合理
     */
    private boolean testPhone(String phone) {
        //判断字符串是否全为数字
        boolean test1 = false;
        // The loop leaves test1 reflecting only the last character, and false for an empty string;
        // the regex then requires one or more digits throughout, so together they accept only a
        // non-empty all-digit string.
        for (int i = 0; i < phone.length(); i++) {
            if (Character.isDigit(phone.charAt(i))) {
                test1 = true;
            } else {
                test1 = false;
            }
        }
        String regex = "^[0-9]+$";
        boolean test = false;
        if (test1 && phone.matches(regex)) {
            test = true;
        } else {
            test = false;
        }

        if (!test) {
            return false;
        } else {
            //使用googlesdk判断是否符合规则
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

            try {
                // The same digits are parsed under four default regions and accepted if any one
                // region's metadata deems the number valid, so a number valid in only one of them
                // still passes.
                Phonenumber.PhoneNumber p1 = phoneUtil.parse(phone, "CN");
                Phonenumber.PhoneNumber p2 = phoneUtil.parse(phone, "HK");
                Phonenumber.PhoneNumber p3 = phoneUtil.parse(phone, "MO");
                Phonenumber.PhoneNumber p4 = phoneUtil.parse(phone, "TW");
                boolean isValid1 = phoneUtil.isValidNumber(p1);
                boolean isValid2 = phoneUtil.isValidNumber(p2);
                boolean isValid3 = phoneUtil.isValidNumber(p3);
                boolean isValid4 = phoneUtil.isValidNumber(p4);

                boolean result = isValid1 || isValid2 || isValid3 || isValid4;

                return result;
            } catch (NumberParseException e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * 打开活动
     */
    public static void openActivity(Context context) {
        // Starts this screen with no extras, matching that it reads nothing from its Intent.
        Intent intent = new Intent(context, CreateEmployerActivity.class);
        context.startActivity(intent);
    }
}
