/*
 * Form for adding or editing a wish shipping address, which is sent to the server through WishBiz.
 * The intent's addressType picks the mode: 1 parses the JSON address extra into mWishAddress and
 * prefills the fields, while any other value keeps a blank WishAddress and hides the delete row.
 * Text watchers cap the name and address length and re-check the phone number on each edit,
 * storing the result in mPhoneValidate. The save handler reads that flag together with its
 * non-empty checks. Save and delete each disable their button during the request and re-enable it
 * when the request fails.
 */
package liulan.com.zdl.tml.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.WishAddress;
import liulan.com.zdl.tml.biz.WishBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.GsonUtil;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.StatusBarUtil;
import liulan.com.zdl.tml.util.T;

public class WishAddAddressActivity extends AppCompatActivity {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvSave;
    private EditText mEtName;
    private EditText mEtPhone;
    private EditText mEtAddress;
    private RelativeLayout mRlSwitch;
    private ImageView mIvLeftSwitch;
    private ImageView mIvRightSwitch;
    private TextView mTvDelete;
    private View mLineView;
    private String TAG = "JPush";
    //0代表新增地址；1代表修改地址
    private int mAddressType = 0;
    private WishAddress mWishAddress;
    //0不是默认地址，1是默认地址
    private int mIsDefault = 0;
    private WishBiz mWishBiz;
    //手机号是否合法
    private boolean mPhoneValidate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_add_address);
        StatusBarUtil.fullScreen(this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        initView();
        initEvent();
    }

    private void initEvent() {
        // Falls back to "0" when no user id is stored; the save path parses this with
        // Long.parseLong, giving 0.
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        if (getIntent() != null) {
            mAddressType = getIntent().getIntExtra("addressType", 0);
            //地址修改，获取数据
            if (mAddressType == 1) {
                mTvTitle.setText("修改地址");
                // Set by hand because showData fills the phone field before the phone watcher is
                // attached, so that setText never runs testPhone.
                mPhoneValidate = true;
                String json = getIntent().getStringExtra("address");
                // Gson returns null for a null extra; showData then leaves the fields empty.
                mWishAddress = GsonUtil.getGson().fromJson(json, WishAddress.class);
                showData();
            } else {
                // A new address has nothing to delete, so the delete button and its divider line
                // are hidden.
                mLineView.setVisibility(View.GONE);
                mTvDelete.setVisibility(View.GONE);
            }
        }
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //限定输入框中输入的文字数量
        mEtName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mEtName.setCursorVisible(true);// 再次点击显示光标
                // Returning false lets the EditText still handle the touch, so focus and the
                // keyboard work as usual; the cursor starts hidden in initView.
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
                // The trimmed text is what is measured and kept. Pasting 120 characters leaves the
                // first 100 with leading and trailing spaces removed. The setText call re-enters
                // this watcher, which then stops because the length is 100.
                if (editable.toString().trim().length() > 100) {
                    T.showToast("最多100字哦~");
                    mEtName.setText(editable.toString().trim().substring(0, 100));
                    // Puts the cursor at the end; 100 is always in range because the new text is
                    // exactly that long.
                    mEtName.setSelection(100);
                }
            }
        });
        mEtPhone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mEtPhone.setCursorVisible(true);// 再次点击显示光标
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
                // Runs on every edit, so when save is tapped the flag matches the current trimmed
                // phone text.
                mPhoneValidate = testPhone(editable.toString().trim());
            }
        });
        mEtAddress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mEtAddress.setCursorVisible(true);// 再次点击显示光标
                return false;
            }
        });
        mEtAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same truncation as the name field, with a 300-character limit.
                if (editable.toString().trim().length() > 300) {
                    T.showToast("最多300字哦~");
                    mEtAddress.setText(editable.toString().trim().substring(0, 300));
                    mEtAddress.setSelection(300);
                }
            }
        });
        //默认地址开关的改变
        mRlSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //隐藏光标
                mEtName.setCursorVisible(false);
                mEtPhone.setCursorVisible(false);
                mEtAddress.setCursorVisible(false);
                // Flips between 0 and 1. layout_bg43 with the right knob visible marks the default
                // state, the same pairing showData uses for a prefilled address.
                if (mIsDefault == 0) {
                    mIsDefault = 1;
                    mRlSwitch.setBackground(getResources().getDrawable(R.drawable.layout_bg43));
                    mIvLeftSwitch.setVisibility(View.GONE);
                    mIvRightSwitch.setVisibility(View.VISIBLE);
                } else {
                    mIsDefault = 0;
                    mRlSwitch.setBackground(getResources().getDrawable(R.drawable.layout_bg4));
                    mIvLeftSwitch.setVisibility(View.VISIBLE);
                    mIvRightSwitch.setVisibility(View.GONE);
                }
            }
        });
        //地址删除
        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled until the request settles, so repeated taps don't send several deletes.
                // It is re-enabled on error or when the server does not answer true.
                mTvDelete.setEnabled(false);
                mWishBiz.deleteAddress(uid, mWishAddress, new CommonCallback1<String>() {
                    @Override
                    public void onError(Exception e) {
                        Log.i(TAG, "onError: 删除地址失败："+e.toString());
                        T.showToast("删除地址失败");
                        mTvDelete.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "onSuccess: 删除地址成功："+response);
                        // Only the exact body "true" counts as deleted; anything else, including
                        // null, keeps the screen open.
                        if (response != null && response.equals("true")) {
                            T.showToast("删除成功");
                            finish();
                        } else {
                            mTvDelete.setEnabled(true);
                            T.showToast("删除失败");
                        }
                    }
                });
            }
        });
        //地址保存
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = mEtName.getText().toString().trim();
                String phone = mEtPhone.getText().toString().trim();
                String address = mEtAddress.getText().toString().trim();
                // The empty-field check comes first, so a blank form reports missing information
                // rather than a bad phone number.
                if (name.length() > 0 && phone.length() > 0 && address.length() > 0) {
                    if (!mPhoneValidate) {
                        T.showToast("手机号不合理");
                    } else {
                        //地址保存
                        mWishAddress.setUid(Long.parseLong(uid));
                        mWishAddress.setName(name);
                        mWishAddress.setPhone(phone);
                        mWishAddress.setAddress(address);
                        mWishAddress.setMainaddress(mIsDefault);
                        // Disabled for the same reason as delete; only onError re-enables it,
                        // since success closes the screen.
                        mTvSave.setEnabled(false);
                        mWishBiz.addModifyAddress(uid, mAddressType, mIsDefault, mWishAddress, new CommonCallback1<String>() {
                            @Override
                            public void onError(Exception e) {
                                Log.i(TAG, "onError: 地址保存失败："+e.toString());
                                mTvSave.setEnabled(true);
                                T.showToast("保存失败");
                            }

                            @Override
                            public void onSuccess(String response) {
                                // Every delivered response is taken as saved, unlike delete, which
                                // checks the body.
                                T.showToast("保存成功");
                                finish();
                            }
                        });
                    }
                } else {
                    T.showToast("请将信息补充完整");
                }
            }
        });
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvSave = (TextView) findViewById(R.id.tv_save);
        mEtName = (EditText) findViewById(R.id.et_name);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtAddress = (EditText) findViewById(R.id.et_address);
        mRlSwitch = (RelativeLayout) findViewById(R.id.switch_layout);
        mIvLeftSwitch = (ImageView) findViewById(R.id.iv_leftWhite);
        mIvRightSwitch = (ImageView) findViewById(R.id.iv_rightWhite);
        mTvDelete = (TextView) findViewById(R.id.tv_delete);
        mLineView = findViewById(R.id.line2);
        // Created here so the add path has an object to fill; initView runs before initEvent,
        // where edit mode replaces it.
        mWishAddress = new WishAddress();
        mWishBiz = new WishBiz();
        // Cursors start hidden, reappear when a field is touched, and are hidden again when the
        // default switch is tapped.
        mEtName.setCursorVisible(false);
        mEtPhone.setCursorVisible(false);
        mEtAddress.setCursorVisible(false);
    }

    //如果有地址的话，展示地址
    private void showData() {
        // Sets mIsDefault from the address before drawing the switch, so the next tap flips from
        // the stored value.
        if (mWishAddress != null) {
            mEtName.setText(mWishAddress.getName());
            mEtPhone.setText(mWishAddress.getPhone());
            mEtAddress.setText(mWishAddress.getAddress());
            mIsDefault = mWishAddress.getMainaddress();
            if (mIsDefault == 0) {
                mRlSwitch.setBackground(getResources().getDrawable(R.drawable.layout_bg4));
                mIvLeftSwitch.setVisibility(View.VISIBLE);
                mIvRightSwitch.setVisibility(View.GONE);
            } else {
                mRlSwitch.setBackground(getResources().getDrawable(R.drawable.layout_bg43));
                mIvLeftSwitch.setVisibility(View.GONE);
                mIvRightSwitch.setVisibility(View.VISIBLE);
            }
        }
    }

    //规定手机号码格式
    private boolean testPhone(String str) {
        boolean b = false;
        // b ends up reflecting only the last character, so "12a" gives false and "a12" gives true.
        // The regex below is what requires every character to be a digit and at least one
        // character. An empty string skips the loop and stays false.
        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit(str.charAt(i))) {
                b = true;
            } else {
                b = false;
            }
        }
        String regex = "^[0-9]+$";
        Boolean isRight = b && str.matches(regex);
        if (!isRight) {
            return false;
        } else {
            // Digits-only input is parsed with each of CN, HK, MO and TW as the default region and
            // accepted if any one region calls it valid. A parse exception on any region leaves
            // the try and returns false without checking the remaining regions.
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            try {
                Phonenumber.PhoneNumber phoneNumberCN = phoneUtil.parse(str, "CN");
                Phonenumber.PhoneNumber phoneNumberHK = phoneUtil.parse(str, "HK");
                Phonenumber.PhoneNumber phoneNumberMO = phoneUtil.parse(str, "MO");
                Phonenumber.PhoneNumber phoneNumberTW = phoneUtil.parse(str, "TW");
                boolean isValidCN = phoneUtil.isValidNumber(phoneNumberCN);
                boolean isValidHK = phoneUtil.isValidNumber(phoneNumberHK);
                boolean isValidMO = phoneUtil.isValidNumber(phoneNumberMO);
                boolean isValidTW = phoneUtil.isValidNumber(phoneNumberTW);
                return isValidCN || isValidHK || isValidMO || isValidTW;
            } catch (NumberParseException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
