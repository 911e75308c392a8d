/*
 * Shows an employer's interview verdict and feedback for a nanny. openActivity copies the name,
 * interview type and content from the NannySalary into Intent extras, and also stores the salary
 * and type in static fields. onCreate takes the displayed values from the extras only, so the
 * screen can be rebuilt from its Intent.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.NannySalary;

/**
 * 面试结果：雇主给出的面试是否通过和反馈内容
 */
public class InterviewResultActivity extends AppCompatActivity {

    /**
     * Static, so it is shared by every instance and outlives the activity. Each openActivity call
     * overwrites it.
     */
    private static NannySalary mNannySalary = null;
    private static int mType = 0;
    private static final String EXTRA_NAME = "extra_name";
    private static final String EXTRA_INTERVIEW_TYPE = "extra_interview_type";
    private static final String EXTRA_CONTENT = "extra_content";
    private static final String EXTRA_TYPE = "extra_type";

    public static void openActivity(Context context, NannySalary nannySalary, int type) {
        mNannySalary = nannySalary;
        mType = type;
        Intent intent = new Intent(context, InterviewResultActivity.class);
        if (nannySalary != null) {
            String name = nannySalary.getName();
            int interviewType = nannySalary.getInterviewtype();
            CharSequence content = nannySalary.getInterviewcontent();
            intent.putExtra(EXTRA_NAME, name);
            intent.putExtra(EXTRA_INTERVIEW_TYPE, interviewType);
            intent.putExtra(EXTRA_CONTENT, content);
        }
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_result);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        TextView tvName = (TextView) findViewById(R.id.tv_name);
        TextView tvResult = (TextView) findViewById(R.id.tv_result);
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        // openActivity always puts the type extra. The static value is only the fallback when the
        // activity is started some other way.
        mType = intent.getIntExtra(EXTRA_TYPE, mType);
        // With a null salary no interview extras are put, so the views keep their layout defaults.
        if (!intent.hasExtra(EXTRA_INTERVIEW_TYPE)) {
            return;
        }
        String name = intent.getStringExtra(EXTRA_NAME);
        int interviewType = intent.getIntExtra(EXTRA_INTERVIEW_TYPE, 0);
        // Only the first character of the employer's name is shown, followed by 老板. An empty or
        // missing name leaves the field blank.
        tvName.setText(name != null && name.length() > 0 ? name.substring(0, 1) + "老板" : "");
        // 1 面试通过，2 面试未通过，其他为等待雇主反馈
        if (interviewType == 1) {
            tvResult.setText("面试通过");
        } else if (interviewType == 2) {
            tvResult.setText("面试未通过");
        } else {
            tvResult.setText("等待雇主反馈");
        }
        tvContent.setText(intent.getCharSequenceExtra(EXTRA_CONTENT));
    }
}
