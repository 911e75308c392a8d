/*
 * Form for adding one work-experience entry: job name, start and end year-month, and content. Each
 * time field opens YearMonthActivity, start with request code 1 and end with 2, and
 * onActivityResult writes the chosen values back. The end time can be picked only after a start
 * time, and the start year is passed on to limit the end picker. Saving requires all four fields
 * to be non-empty. It builds a WorkExperience with the stored user id and sends it through
 * CompanyNannyBiz; on success it sets result code 30 and closes.
 */
package liulan.com.zdl.tml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.WorkExperience;
import liulan.com.zdl.tml.biz.CompanyNannyBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;

/**
 * 添加阿姨的工作经历：名称、起止时间（结束可为“至今”）、内容，保存到服务器后返回
 */
public class WorkExperience2Activity extends AppCompatActivity {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvSave;
    private EditText mEtName;
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private EditText mEtContent;
    private CompanyNannyBiz mNannyBiz;
    /**
     * Year text returned by the start picker; null until a start time is chosen, which blocks the
     * end picker.
     */
    private String mStartYear = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_experience2);
        initView();
        initEvent();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvSave = (TextView) findViewById(R.id.tv_save);
        mEtName = (EditText) findViewById(R.id.et_name);
        mTvStartTime = (TextView) findViewById(R.id.tv_startTime);
        mTvEndTime = (TextView) findViewById(R.id.tv_endTime);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mNannyBiz = new CompanyNannyBiz();
        mTvTitle.setText("添加工作经历");
        mEtName.setHint("职位");
    }

    private void initEvent() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WorkExperience2Activity.this, YearMonthActivity.class);
                intent.putExtra("title", "开始时间");
                startActivityForResult(intent, 1);
            }
        });
        mTvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end picker needs the start year, so it is refused until a start time exists.
                if (mStartYear == null) {
                    T.showToast("请先选择开始时间");
                    return;
                }
                Intent intent = new Intent(WorkExperience2Activity.this, YearMonthActivity.class);
                intent.putExtra("title", "结束时间");
                // Sent as an int so the end picker lists years from the start year on.
                intent.putExtra("startYear", Integer.parseInt(mStartYear));
                startActivityForResult(intent, 2);
            }
        });
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mEtName.getText().toString().trim();
                // Saves the text the pickers wrote into the time views, such as year-month or the
                // end value 至今.
                String start = mTvStartTime.getText().toString().trim();
                String end = mTvEndTime.getText().toString().trim();
                String content = mEtContent.getText().toString().trim();
                // Trimmed values are checked, so fields holding only spaces count as empty.
                if (name.length() == 0 || start.length() == 0 || end.length() == 0 || content.length() == 0) {
                    T.showToast("请将信息填写完整");
                    return;
                }
                String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
                WorkExperience workExperience = new WorkExperience();
                // The stored uid string is parsed to a long for the bean and also sent as text to
                // nannyWorkExperience.
                workExperience.setUid(Long.parseLong(uid));
                workExperience.setJob(name);
                workExperience.setStartTime(start);
                workExperience.setEndTime(end);
                workExperience.setContent(content);
                // Disabled while the request runs so repeated taps do not send duplicates. It is
                // re-enabled only on error, since success closes the screen.
                mTvSave.setEnabled(false);
                mNannyBiz.nannyWorkExperience(uid, workExperience, new CommonCallback1<String>() {
                    @Override
                    public void onError(Exception e) {
                        mTvSave.setEnabled(true);
                        T.showToast("请检查网络是否良好");
                        Log.i("JPush", "onError: 添加工作经历失败：" + e.toString());
                    }

                    @Override
                    public void onSuccess(String response) {
                        T.showToast("添加成功");
                        // Result code 30 with an empty intent tells the caller that an entry was
                        // added.
                        setResult(30, new Intent());
                        finish();
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null intent are checked, not resultCode, so the picker's
        // code 15 is accepted. Cancelling the picker yields no data and changes nothing.
        if (requestCode == 1 && data != null) {
            mStartYear = data.getStringExtra("year");
            mTvStartTime.setText(mStartYear + "-" + data.getStringExtra("month"));
            // A new start time clears the end time, because the old end may now fall before it.
            mTvEndTime.setText("");
        }
        if (requestCode == 2 && data != null) {
            String year = data.getStringExtra("year");
            // The 至今 choice is shown alone, without a month.
            mTvEndTime.setText(year.equals("至今") ? year : year + "-" + data.getStringExtra("month"));
        }
    }
}
