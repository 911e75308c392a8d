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

    private static NannySalary mNannySalary = null;
    private static int mType = 0;

    public static void openActivity(Context context, NannySalary nannySalary, int type) {
        mNannySalary = nannySalary;
        mType = type;
        context.startActivity(new Intent(context, InterviewResultActivity.class));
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
        if (mNannySalary == null) {
            return;
        }
        String name = mNannySalary.getName();
        tvName.setText(name != null && name.length() > 0 ? name.substring(0, 1) + "老板" : "");
        // 1 面试通过，2 面试未通过，其他为等待雇主反馈
        if (mNannySalary.getInterviewtype() == 1) {
            tvResult.setText("面试通过");
        } else if (mNannySalary.getInterviewtype() == 2) {
            tvResult.setText("面试未通过");
        } else {
            tvResult.setText("等待雇主反馈");
        }
        tvContent.setText(mNannySalary.getInterviewcontent());
    }
}
