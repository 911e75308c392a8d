/*
 * Lets the user toggle any of four job types and returns them as one slash-terminated string under
 * "result" with RESULT_OK. mJobs, mSelects and mTvJobs are parallel arrays sharing one index, so
 * the view order built in initView must match mJobs. Each tap flips one flag and restyles its
 * view. Confirm joins the selected names in mJobs order, not in tap order.
 */
package liulan.com.zdl.tml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.util.T;

/**
 * 求职工种选择（最多4个），以 "保姆/月嫂/" 的形式通过 "result" 返回
 */
public class NannyJobSelectActivity extends AppCompatActivity {
    private ImageView mIvCancel;
    private ImageView mIvSure;
    private TextView[] mTvJobs;
    private String[] mJobs = {"保姆", "月嫂", "育儿嫂", "护工"};
    /**
     * Every flag starts false, so earlier choices are not restored when the picker opens.
     */
    private boolean[] mSelects = {false, false, false, false};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nanny_job_select);
        initView();
        initEvent();
    }

    private void initEvent() {
        mIvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        for (int i = 0; i < mTvJobs.length; i++) {
            // A final copy of the loop index lets each listener toggle its own slot.
            final int place = i;
            mTvJobs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A second tap on the same view deselects it.
                    mSelects[place] = !mSelects[place];
                    if (mSelects[place]) {
                        mTvJobs[place].setBackground(getResources().getDrawable(R.drawable.textview_bg38));
                        mTvJobs[place].setTextColor(getResources().getColor(R.color.white));
                    } else {
                        mTvJobs[place].setBackground(getResources().getDrawable(R.drawable.textview_bg39));
                        mTvJobs[place].setTextColor(getResources().getColor(R.color.black));
                    }
                }
            });
        }
        mIvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String result = "";
                for (int i = 0; i < mJobs.length; i++) {
                    if (mSelects[i]) {
                        // Each selected name is followed by "/", including the last. For example,
                        // tapping 育儿嫂 and then 保姆 yields "保姆/育儿嫂/".
                        result = result + mJobs[i] + "/";
                    }
                }
                // An empty string means nothing is selected, so the picker shows a toast and stays
                // open.
                if (result.length() <= 0) {
                    T.showToast("请选择工种");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("result", result);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void initView() {
        mIvCancel = (ImageView) findViewById(R.id.iv_exit);
        mIvSure = (ImageView) findViewById(R.id.iv_sure);
        // This order must match mJobs and mSelects index by index.
        mTvJobs = new TextView[]{(TextView) findViewById(R.id.tv_baoMu), (TextView) findViewById(R.id.tv_yueSao),
                (TextView) findViewById(R.id.tv_yuEr), (TextView) findViewById(R.id.tv_huGong)};
    }
}
