/*
 * Sends a phone number typed by the user, together with the stored uid, to the server through
 * PhoneNumberBiz, which deals with the invite text message. The only local check is that the
 * trimmed input is not empty. The screen closes on success and stays open on failure, so the
 * number can be sent again.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.biz.PhoneNumberBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.StatusBarUtil;
import liulan.com.zdl.tml.util.T;

/**
 * 短信分享：输入好友手机号，由服务器发送邀请短信
 */
public class PhoneNumberActivity extends AppCompatActivity {
    private ImageView mIvBack;
    private EditText mEtPhone;
    private TextView mTvSend;
    private PhoneNumberBiz mPhoneNumberBiz = new PhoneNumberBiz();

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PhoneNumberActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_number);
        StatusBarUtil.fullScreen(this);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mTvSend = (TextView) findViewById(R.id.tv_send);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only surrounding spaces are trimmed; the format and length of the number are
                // left to the server.
                String phone = mEtPhone.getText().toString().trim();
                if (phone.length() == 0) {
                    T.showToast("请输入手机号码");
                    return;
                }
                // A user who is not logged in is sent as uid "0".
                String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
                mPhoneNumberBiz.phoneNumber(uid, phone, new CommonCallback1<String>() {
                    @Override
                    public void onError(Exception e) {
                        // The failure is logged under the "JPush" tag with the exception text, and
                        // the user then sees a short toast.
                        Log.i("JPush", "onError: 短信分享失败：" + e.toString());
                        T.showToast("发送失败");
                    }

                    @Override
                    public void onSuccess(String response) {
                        T.showToast("发送成功");
                        finish();
                    }
                });
            }
        });
    }
}
