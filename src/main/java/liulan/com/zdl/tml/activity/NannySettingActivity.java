/*
 * Loads and saves two per-user settings: whether incoming calls ring, and a greeting message with
 * an on/off switch. Both settings belong to the role given by the "type" extra. onCreate starts
 * getCall and getHello together, and a failed load disables Save so unloaded defaults are not
 * written back. Save stores the call setting first and the greeting only after that succeeds, and
 * the screen finishes once both succeed. Both switches are encoded as the strings "yes" and "no".
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.HelloSet;
import liulan.com.zdl.tml.biz.CompanyNannyBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;
import java.io.IOException;

/**
 * 设置：来电响铃、打招呼语
 */
public class NannySettingActivity extends AppCompatActivity {

    /**
     * The role is static so it can serve as a fallback when the intent has no "type" extra, and
     * openActivity also sets it.
     */
    private static String mType;   //employer / nanny
    private ImageView mIvBack;
    private CheckBox mCbCall;
    private CheckBox mCbHello;
    private EditText mEtHello;
    private TextView mTvSave;

    private CompanyNannyBiz mNannyBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nanny_setting);

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mCbCall = (CheckBox) findViewById(R.id.cb_call);
        mCbHello = (CheckBox) findViewById(R.id.cb_hello);
        mEtHello = (EditText) findViewById(R.id.et_hello);
        mTvSave = (TextView) findViewById(R.id.tv_save);
        mNannyBiz = new CompanyNannyBiz();

        // The extra wins when present; otherwise the value from the last openActivity call is
        // kept.
        if (getIntent().getStringExtra("type") != null) {
            mType = getIntent().getStringExtra("type");
        }

        // The UID is final so the callbacks can use it, and "0" is used when no UID is stored.
        final String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        mNannyBiz.getCall(uid, mType, new CommonCallback1<String>() {
            @Override
            public void onError(Exception e) {
                T.showToast("加载失败");
                mTvSave.setEnabled(false);
            }

            @Override
            public void onSuccess(String response) {
                // Any response other than "yes", including null, leaves the call switch unchecked.
                mCbCall.setChecked("yes".equals(response));
            }
        });
        mNannyBiz.getHello(uid, mType, new CommonCallback1<HelloSet>() {
            @Override
            public void onError(Exception e) {
                // For errors other than IOException, the unchecked switch and empty text remain
                // and Save stays enabled.
                if (e instanceof IOException) {   //空内容（尚未设置）不算失败
                    T.showToast("加载失败");
                    mTvSave.setEnabled(false);
                }
            }

            @Override
            public void onSuccess(HelloSet response) {
                if (response != null) {
                    mCbHello.setChecked("yes".equals(response.getOpen()));
                    // A null greeting leaves the text field as it is.
                    if (response.getHello() != null) {
                        mEtHello.setText(response.getHello());
                    }
                }
            }
        });

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkboxes are encoded as the same "yes"/"no" strings that the load
                // callbacks read back.
                String isCall = mCbCall.isChecked() ? "yes" : "no";
                final String isOpen = mCbHello.isChecked() ? "yes" : "no";
                // The greeting is trimmed, so a field holding only spaces is saved as an empty
                // string.
                final String hello = mEtHello.getText().toString().trim();
                mNannyBiz.saveCall(uid, mType, isCall, new CommonCallback1<String>() {
                    @Override
                    public void onError(Exception e) {
                        T.showToast("保存失败");
                    }

                    @Override
                    public void onSuccess(String response) {
                        // The greeting is saved only after the call setting succeeds. If this
                        // second request fails, the call setting is already stored and the screen
                        // stays open.
                        mNannyBiz.saveHello(uid, mType, isOpen, hello, new CommonCallback1<String>() {
                            @Override
                            public void onError(Exception e) {
                                T.showToast("保存失败");
                            }

                            @Override
                            public void onSuccess(String response) {
                                T.showToast("保存成功");
                                finish();
                            }
                        });
                    }
                });
            }
        });
    }

    public static void openActivity(Context context, String type) {
        mType = type;
        Intent intent = new Intent(context, NannySettingActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
