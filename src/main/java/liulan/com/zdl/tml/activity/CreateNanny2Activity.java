/*
 * Edits a nanny's name, year and month of birth, nursing experience and education level, and
 * returns them to the screen that started it. initView pre-fills the fields from the starting
 * intent's extras. Each click on a text row opens a picker screen with its own request code, and
 * onActivityResult writes the picked value back into that row. Saving requires a non-empty name
 * and returns all four values with result code 0x14 (20).
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.util.T;

public class CreateNanny2Activity extends AppCompatActivity {

    private ImageView mIvBack;
    private TextView mTvSave;
    private EditText mEtName;//修改姓名
    private TextView mTvYearMonth;//出生年月
    private TextView mTvExperience;//护理经验
    private TextView mTvEducation;//教育程度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_nanny2);

        initView();

        initEvent();
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //结束当前个人信息编辑界面
                finish();
            }
        });

        // The name cursor is shown on click and hidden again, along with the soft keyboard,
        // whenever one of the picker rows is opened.
        mEtName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置姓名可编辑
                mEtName.setCursorVisible(true);
            }
        });

        mTvYearMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置姓名不可编辑
                mEtName.setCursorVisible(false);
                //隐藏输入法
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(mEtName.getWindowToken(), 0);
                //点击出生年月--->跳转编辑出生年月页面
                Intent intent = new Intent(CreateNanny2Activity.this, YearMonthActivity.class);
                intent.putExtra("title", "出生年月");
                // Request code 15 is matched in onActivityResult to fill the birth field; the
                // title extra is passed to YearMonthActivity.
                startActivityForResult(intent, 15);
            }
        });

        mTvExperience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置姓名不可编辑
                mEtName.setCursorVisible(false);
                //隐藏输入法
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEtName.getWindowToken(),0);
                //点击护理经验--->跳转编辑护理经验页面
                Intent intent = new Intent(CreateNanny2Activity.this, ExperienceActivity.class);
                // Request code 16 marks the experience result in onActivityResult.
                startActivityForResult(intent, 16);
            }
        });

        mTvEducation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置姓名不可编辑
                mEtName.setCursorVisible(false);
                //隐藏输入法
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(mEtName.getWindowToken(), 0);
                //点击教育程度--->跳转编辑教育程度页面
                Intent intent = new Intent(CreateNanny2Activity.this, EducationActivity.class);
                // Request code 17 marks the education result in onActivityResult.
                startActivityForResult(intent, 17);
            }
        });

        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nameStr = mEtName.getText().toString().trim();
                String dateStr = mTvYearMonth.getText().toString().trim();
                String experience = mTvExperience.getText().toString().trim();
                String study = mTvEducation.getText().toString().trim();

                // Only the name is required; the other three values are sent exactly as their text
                // views currently show them, whether or not a picker was used.
                if (nameStr.length() > 0){
                    // 返回上级并传送数据
                    Intent intent = new Intent();
                    intent.putExtra("nameStr", nameStr);
                    intent.putExtra("dateStr", dateStr);
                    intent.putExtra("experience", experience);
                    intent.putExtra("study", study);
                    // The caller receives result code 0x14+0, which is 20, with the four values
                    // under the same keys this screen reads from its own intent.
                    setResult(0x14+0, intent);
                    finish();
                }else {
                    T.showToast("请填写姓名信息");
                }
            }
        });
    }

    /**
     * 初始化View
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvSave = (TextView) findViewById(R.id.tv_save);
        mEtName = (EditText) findViewById(R.id.et_name);
        mTvYearMonth = (TextView) findViewById(R.id.tv_yearMonth);
        mTvExperience = (TextView) findViewById(R.id.tv_experience);
        mTvEducation = (TextView) findViewById(R.id.tv_education);

        // 接收传过来的值
        Intent intent = getIntent();
        // Each extra is applied only when present and non-empty; otherwise the layout's own text
        // stays.
        if (intent != null) {
            String nameStr = intent.getStringExtra("nameStr");//姓名
            String dateStr = intent.getStringExtra("dateStr");//出生日期
            String experience = intent.getStringExtra("experience");//护理经验
            String study = intent.getStringExtra("study");//学习经历

            //为控件动态改值
            if (nameStr != null && nameStr.length() > 0) {
                mEtName.setText(nameStr);
                // Puts the cursor after the pre-filled name.
                mEtName.setSelection(nameStr.length());
            }

            if(dateStr != null && dateStr.length() > 0)
                mTvYearMonth.setText(dateStr);

            if(experience != null && experience.length() > 0)
                mTvExperience.setText(experience);

            if(study != null && study.length() > 0)
                mTvEducation.setText(study);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any non-null data for request 15 is used. Year and month
        // are joined with a hyphen, and a missing extra appears as the text null.
        if (requestCode == 15 && data != null) {
            //编辑出生年月后返回值
            String year = data.getStringExtra("year");
            String month = data.getStringExtra("month");
            mTvYearMonth.setText(year + "-" + month);
            // Picked values are shown in black; pre-filled values from initView keep the layout's
            // colour.
            mTvYearMonth.setTextColor(getResources().getColor(R.color.black));
        }

        if(requestCode == 16 && data != null){
            //编辑护理经验后返回值
            String experience = data.getStringExtra("experience");
            // A missing experience extra gives null, which TextView shows as empty text.
            mTvExperience.setText(experience);
            mTvExperience.setTextColor(getResources().getColor(R.color.black));
        }

        if(requestCode == 17 && data != null){
            //编辑教育经验后返回值
            String education = data.getStringExtra("education");
            mTvEducation.setText(education);
            mTvEducation.setTextColor(getResources().getColor(R.color.black));
        }
    }
}
