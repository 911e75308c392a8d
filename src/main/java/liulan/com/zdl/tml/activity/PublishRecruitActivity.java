/*
 * Lets a logged-in user publish a new job posting or edit an existing one through the same form.
 * open stores the posting to edit in the static mRecruit before launching, and initView fills the
 * form from it; with no posting the form starts empty. Job type and live-in choice are kept in
 * fields and redrawn by showJob and showHome. publish validates the form, copies it into a Recruit
 * and uploads it, telling CompanyNannyBiz whether the posting is new. mRecruit is cleared in
 * onDestroy unless the screen is only being recreated.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.Recruit;
import liulan.com.zdl.tml.biz.CompanyNannyBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;

/**
 * 发布或修改招聘信息：由招聘列表以普通Intent（发布）或 open(Context, Recruit)（修改）打开
 */
public class PublishRecruitActivity extends AppCompatActivity {

    private ImageView mIvBack;
    /**
     * Job buttons. The chosen type is the label text of the tapped button, so these labels are the
     * values sent to the server.
     */
    private TextView[] mTvJobs;
    private TextView mTvHomeYes, mTvHomeNo;
    private EditText mEtSalary, mEtPosition, mEtExperience, mEtEducation, mEtAbility;
    private TextView mTvPublish;
    private CompanyNannyBiz mNannyBiz;
    /**
     * null means no job type has been chosen yet, which publish rejects.
     */
    private String mJobType = null;
    /**
     * New postings default to live-in.
     */
    private boolean mIsHome = true;
    //要修改的招聘信息（为空时为发布）
    private static Recruit mRecruit = null;

    public static void open(Context context, Recruit recruit) {
        mRecruit = recruit;
        context.startActivity(new Intent(context, PublishRecruitActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_recruit);
        initView();
        initEvent();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvJobs = new TextView[]{(TextView) findViewById(R.id.tv_baoMu), (TextView) findViewById(R.id.tv_huGong),
                (TextView) findViewById(R.id.tv_yueSao), (TextView) findViewById(R.id.tv_yuErSao)};
        mTvHomeYes = (TextView) findViewById(R.id.tv_homeYes);
        mTvHomeNo = (TextView) findViewById(R.id.tv_homeNo);
        mEtSalary = (EditText) findViewById(R.id.et_salary);
        mEtPosition = (EditText) findViewById(R.id.et_position);
        mEtExperience = (EditText) findViewById(R.id.et_experience);
        mEtEducation = (EditText) findViewById(R.id.et_education);
        mEtAbility = (EditText) findViewById(R.id.et_ability);
        mTvPublish = (TextView) findViewById(R.id.tv_publish);
        mNannyBiz = new CompanyNannyBiz();
        // 修改时回显原有数据
        if (mRecruit != null) {
            mJobType = mRecruit.getJobtype();
            // If the stored job type matches none of the four labels, no button is highlighted,
            // but mJobType stays set and passes validation.
            mIsHome = mRecruit.isIshome();
            mEtSalary.setText(mRecruit.getSalary());
            mEtPosition.setText(mRecruit.getPosition());
            mEtExperience.setText(mRecruit.getExperience());
            mEtEducation.setText(mRecruit.getEducation());
            mEtAbility.setText(mRecruit.getAbility());
        }
        showJob();
        showHome();
    }

    private void initEvent() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        for (final TextView tv : mTvJobs) {
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mJobType = tv.getText().toString();
                    showJob();
                }
            });
        }
        mTvHomeYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsHome = true;
                showHome();
            }
        });
        mTvHomeNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsHome = false;
                showHome();
            }
        });
        mTvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
    }

    private void publish() {
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        String salary = mEtSalary.getText().toString().trim();
        String position = mEtPosition.getText().toString().trim();
        // Checks run in this order and stop at the first failure: login, job type, salary,
        // location. Experience, education and ability may be left empty.
        if (uid.equals("0")) {
            T.showToast("请登录后再发布招聘");
            return;
        }
        if (mJobType == null) {
            T.showToast("请选择招聘工种");
            return;
        }
        // 薪资须为整数（招聘列表按数字筛选）
        if (!salary.matches("\\d+")) {
            T.showToast("请填写月薪");
            return;
        }
        if (position.length() == 0) {
            T.showToast("请填写工作地点");
            return;
        }
        final boolean isNew = mRecruit == null;
        // In edit mode the object handed to open is modified directly, so its fields change before
        // the upload result is known.
        Recruit recruit = isNew ? new Recruit() : mRecruit;
        recruit.setUid(Long.parseLong(uid));
        recruit.setJobtype(mJobType);
        recruit.setIshome(mIsHome);
        recruit.setSalary(salary);
        recruit.setPosition(position);
        recruit.setExperience(mEtExperience.getText().toString().trim());
        recruit.setEducation(mEtEducation.getText().toString().trim());
        recruit.setAbility(mEtAbility.getText().toString().trim());
        // Only new postings get a timestamp; edits keep their original time.
        if (isNew) {
            recruit.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        }
        // The button stays disabled during the upload, so a second tap cannot send it again; only
        // an error turns it back on.
        mTvPublish.setEnabled(false);
        mNannyBiz.uploadRecruit(recruit, isNew, new CommonCallback1<String>() {
            @Override
            public void onError(Exception e) {
                mTvPublish.setEnabled(true);
                T.showToast("发布失败，请检查网络");
                Log.i("JPush", "onError: 上传招聘信息失败：" + e.toString());
            }

            @Override
            public void onSuccess(String response) {
                T.showToast(isNew ? "发布成功" : "修改成功");
                // RESULT_OK is set so that a caller which started this screen for a result can
                // refresh its list.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void showJob() {
        for (TextView tv : mTvJobs) {
            boolean selected = tv.getText().toString().equals(mJobType);
            tv.setBackgroundResource(selected ? R.drawable.textview_bg33 : R.drawable.textview_bg34);
            tv.setTextColor(selected ? Color.WHITE : Color.parseColor("#333333"));
        }
    }

    private void showHome() {
        mTvHomeYes.setBackgroundResource(mIsHome ? R.drawable.textview_bg33 : R.drawable.textview_bg34);
        // The two live-in buttons always show opposite backgrounds, so exactly one of them looks
        // selected.
        mTvHomeNo.setBackgroundResource(mIsHome ? R.drawable.textview_bg34 : R.drawable.textview_bg33);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A configuration change recreates the screen, which still edits the same entry.
        if (!isChangingConfigurations()) {
            mRecruit = null;
        }
    }
}
