/*
 * Signature editor. The "signature" extra prefills the field, and the int extra "viewType" picks
 * the save button background: 1 gives textview_bg49 and any other value textview_bg44. Saving
 * returns the trimmed text under "signature" with result code 20, while the back arrow finishes
 * without a result.
 */
package liulan.com.zdl.tml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import liulan.com.zdl.tml.R;

/**
 * 阿姨、家政合伙人编辑个性签名：extra signature 为原签名，viewType 为 1 时用家政的按钮颜色；返回 signature
 */
public class Signature3Activity extends AppCompatActivity {

    private ImageView mIvBack;
    private TextView mTvSave;
    private EditText mEtSignature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvSave = (TextView) findViewById(R.id.tv_save);
        mEtSignature = (EditText) findViewById(R.id.et_signature);

        int viewType = getIntent().getIntExtra("viewType", 0);
        mTvSave.setBackground(getResources().getDrawable(viewType == 1 ? R.drawable.textview_bg49 : R.drawable.textview_bg44));
        String signature = getIntent().getStringExtra("signature");
        if (signature != null) {
            mEtSignature.setText(signature);
            // Puts the cursor after the last character so typing continues the existing signature.
            mEtSignature.setSelection(signature.length());
        }

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The trimmed text is returned even when empty, so the caller receives "" if the
                // field was cleared.
                intent.putExtra("signature", mEtSignature.getText().toString().trim());
                // Fixed result code 20 rather than RESULT_OK; the caller must check for 20 to pick
                // up the signature.
                setResult(20, intent);
                finish();
            }
        });
    }
}
