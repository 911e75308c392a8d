/*
 * Lets the user pick filters for home arrangement, salary range, work experience and education
 * from groups of text views, then returns the picks to the caller as an activity result. onCreate
 * inflates the layout. initView binds the views and restores earlier picks from the launching
 * intent's "first", "second" and "third" indices, and initEvent then attaches the click handlers.
 * Each option click overwrites one filter string and repaints its group so the clicked view uses
 * textview_bg33 and its siblings textview_bg34. It also records the option's position in indexs.
 * The back icon, both confirm views and the hardware back key pack the current strings and indices
 * into an Intent under result code 20.
 */
package liulan.com.zdl.tml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import liulan.com.zdl.tml.R;

/**
 * 描述：筛选页面
 */
public class Screen2Activity extends AppCompatActivity {

    /**
     * Back icon; its click returns the current filters in the same way as the title confirm view.
     */
    private ImageView mIvBack;
    /**
     * Confirm view bound to tv_sureTitle; its handler builds exactly the same result as the back
     * icon's.
     */
    private TextView mTvSureUp;
    /**
     * Home group: three mutually exclusive options whose click sets mHome and indexs[2].
     */
    private TextView mTvHomeFree;
    private TextView mTvHomeYes;
    private TextView mTvHomeNo;
    /**
     * Salary group of five options; each click sets both mSalaryLow and mSalaryHigh together with
     * indexs[0].
     */
    private TextView mTvSalaryFree;
    private TextView mTvSalary3;
    private TextView mTvSalary3to5;
    private TextView mTvSalary5to10;
    private TextView mTvSalary10to;
    /**
     * Experience group of five options, driving mExperience and indexs[1].
     */
    private TextView mTvExperienceFree;
    private TextView mTvExperience1;
    private TextView mTvExperience1to3;
    private TextView mTvexperience3to5;
    private TextView mTvexperience5to;
    /**
     * Education group of six options; their clicks set mEducation and repaint the group but write
     * no slot in indexs.
     */
    private TextView mTvEducationFree;
    private TextView mTvEducationJunior;
    private TextView mTvEducationMiddle;
    private TextView mTvEducationHigh;
    private TextView mTvEducationCollege;
    private TextView mTvEducationUndergraduate;
    private TextView mTvSure;
    /**
     * Every filter string starts at "不限", the same value the Free options write, so a key whose
     * group was never touched still carries that value in the result.
     */
    private String mHome = "不限";
    /**
     * Salary bounds are kept as decimal strings, not numbers. For example, picking mTvSalary3to5
     * gives salaryLow "3000" and salaryHigh "5000".
     */
    private String mSalaryLow = "不限";
    private String mSalaryHigh = "不限";
    private String mExperience = "不限";
    /**
     * inivButton does not restore this field, so it starts at "不限" each time the screen is
     * created, whatever the caller chose before.
     */
    private String mEducation = "不限";
    /**
     * Position of the selected option per group: [0] salary 0–4, [1] experience 0–4, [2] home 0–2,
     * with 0 meaning the Free option. Slot order is salary, experience, home, which differs from
     * the order of the string fields. The values leave as first/second/third and are read back
     * under the same keys in inivButton.
     */
    private int[] indexs = new int[]{0, 0, 0};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, otherwise every findViewById returns null.
        setContentView(R.layout.activity_screen2);
        // initView must run before initEvent because the listeners are attached to the fields it
        // fills. It also restores the incoming selection before any click can change it.
        initView();
        initEvent();
    }

    /**
     * Attaches one anonymous listener per view. Within a group, each option handler writes its
     * filter string or strings, sets the clicked view to textview_bg33 and every sibling to
     * textview_bg34, and stores the option's position in indexs. This keeps the field, the
     * highlight and the index in step.
     */
    private void initEvent() {

        // Back icon: result without education, then close.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Result payload is home, salaryLow, salaryHigh and experience plus the three
                // indices. The index keys must stay identical to the ones inivButton reads.
                Intent intent = new Intent();
                intent.putExtra("home", mHome);
                intent.putExtra("salaryLow", mSalaryLow);
                intent.putExtra("salaryHigh", mSalaryHigh);
                intent.putExtra("experience", mExperience);
                intent.putExtra("first", indexs[0]);
                intent.putExtra("second", indexs[1]);
                intent.putExtra("third", indexs[2]);
                // Result code 20 is used by all four exits, so the code alone does not reveal
                // which exit produced the result.
                setResult(20, intent);
                // finish() closes the screen so the result set just before is delivered to the
                // launching activity.
                finish();
            }
        });

        // Same payload and code as the back icon. A change to one of these result builders needs
        // the same change in the other exits and in onKeyDown.
        mTvSureUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("home", mHome);
                intent.putExtra("salaryLow", mSalaryLow);
                intent.putExtra("salaryHigh", mSalaryHigh);
                intent.putExtra("experience", mExperience);
                intent.putExtra("first", indexs[0]);
                intent.putExtra("second", indexs[1]);
                intent.putExtra("third", indexs[2]);
                setResult(20, intent);
                finish();
            }
        });

        // Free option of the home group resets mHome to the default string and the index to 0.
        mTvHomeFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHome = "不限";
                mTvHomeFree.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                mTvHomeYes.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvHomeNo.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                // Index 0 matches no case in inivButton's home switch, so on the next launch the
                // home views keep the layout's own backgrounds.
                indexs[2] = 0;
            }
        });

        mTvHomeYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "住家" maps to 1 here; this number must match case 1 of the indexs[2] switch in
                // inivButton.
                mHome = "住家";
                mTvHomeFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvHomeYes.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                mTvHomeNo.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                indexs[2] = 1;
            }
        });

        mTvHomeNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "不住家" maps to 2, matching case 2 of the home switch in inivButton.
                mHome = "不住家";
                mTvHomeFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvHomeYes.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvHomeNo.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                indexs[2] = 2;
            }
        });

        // The Free salary option clears both bounds together, so salaryLow and salaryHigh are
        // either both numeric strings or both "不限".
        mTvSalaryFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSalaryLow = "不限";
                mSalaryHigh = "不限";
                mTvSalaryFree.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                mTvSalary3.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvSalary3to5.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvSalary5to10.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvSalary10to.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                indexs[0] = 0;
            }
        });

        mTvSalary3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Lowest bracket starts at "0", giving the range 0–3000. Adjacent brackets share
                // endpoints: 3000 ends this one and starts the next.
                mSalaryLow = "0";
                mSalaryHigh = "3000";
                mTvSalaryFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvSalary3.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                mTvSalary3to5.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvSalary5to10.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvSalary10to.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                // Index 1 must match case 1 in inivButton, which writes back the same two strings.
                // Changing a bracket means editing both places.
                indexs[0] = 1;
            }
        });

        mTvSalary3to5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mSalaryLow = "3000";
                mSalaryHigh = "5000";
                mTvSalaryFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvSalary3.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvSalary3to5.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                mTvSalary5to10.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvSalary10to.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                // Example: after this click the result carries salaryLow "3000", salaryHigh "5000"
                // and first = 2.
                indexs[0] = 2;
            }
        });

        mTvSalary5to10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 5000–10000 bracket, stored as index 3.
                mSalaryLow = "5000";
                mSalaryHigh = "10000";
                mTvSalaryFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvSalary3.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvSalary3to5.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvSalary5to10.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                mTvSalary10to.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                indexs[0] = 3;
            }
        });

        mTvSalary10to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSalaryLow = "10000";
                // Top bracket, whose upper bound is the string "999999999" rather than an empty or
                // default value.
                mSalaryHigh = "999999999";
                mTvSalaryFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvSalary3.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvSalary3to5.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvSalary5to10.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvSalary10to.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                indexs[0] = 4;
            }
        });

        // Free experience option resets mExperience to the default and indexs[1] to 0.
        mTvExperienceFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mExperience = "不限";
                mTvExperienceFree.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                mTvExperience1.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvExperience1to3.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvexperience3to5.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvexperience5to.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                indexs[1] = 0;
            }
        });

        mTvExperience1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Experience values are full labels rather than codes. Indices 1–4 map to them in
                // the same order as cases 1–4 of the experience switch in inivButton.
                mExperience = "1年以内工作经验";
                mTvExperienceFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvExperience1.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                mTvExperience1to3.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvexperience3to5.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvexperience5to.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                indexs[1] = 1;
            }
        });

        mTvExperience1to3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 2 here pairs with case 2 in inivButton, which restores this same label.
                mExperience = "1-3年工作经验";
                mTvExperienceFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvExperience1.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvExperience1to3.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                mTvexperience3to5.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvexperience5to.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                indexs[1] = 2;
            }
        });

        mTvexperience3to5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 3 pairs with case 3 in inivButton.
                mExperience = "3-5年工作经验";
                mTvExperienceFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvExperience1.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvExperience1to3.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvexperience3to5.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                mTvexperience5to.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                indexs[1] = 3;
            }
        });

        mTvexperience5to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Last experience option, index 4, pairs with case 4 in inivButton.
                mExperience = "5-10年工作经验";
                mTvExperienceFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvExperience1.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvExperience1to3.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvexperience3to5.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvexperience5to.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                indexs[1] = 4;
            }
        });

        // Education handlers change mEducation and the six backgrounds only; indexs is untouched,
        // so no education position leaves this screen.
        mTvEducationFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEducation = "不限";
                mTvEducationFree.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                mTvEducationJunior.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationMiddle.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationHigh.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationCollege.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationUndergraduate.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
            }
        });

        // Each education option sets its own label and highlights itself against the other five
        // views.
        mTvEducationJunior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEducation = "初中及以下";
                mTvEducationFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationJunior.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                mTvEducationMiddle.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationHigh.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationCollege.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationUndergraduate.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
            }
        });

        mTvEducationMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEducation = "中专/中技";
                mTvEducationFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationJunior.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationMiddle.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                mTvEducationHigh.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationCollege.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationUndergraduate.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
            }
        });

        mTvEducationHigh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEducation = "高中";
                mTvEducationFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationJunior.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationMiddle.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationHigh.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                mTvEducationCollege.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationUndergraduate.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
            }
        });

        mTvEducationCollege.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEducation = "大专";
                mTvEducationFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationJunior.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationMiddle.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationHigh.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationCollege.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                mTvEducationUndergraduate.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
            }
        });

        mTvEducationUndergraduate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEducation = "本科";
                mTvEducationFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationJunior.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationMiddle.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationHigh.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationCollege.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationUndergraduate.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
            }
        });

        // This is the only exit that sends "education".
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same payload as the other exits, with one extra key for mEducation.
                Intent intent = new Intent();
                intent.putExtra("home", mHome);
                intent.putExtra("salaryLow", mSalaryLow);
                intent.putExtra("salaryHigh", mSalaryHigh);
                intent.putExtra("experience", mExperience);
                intent.putExtra("education", mEducation);
                intent.putExtra("first", indexs[0]);
                intent.putExtra("second", indexs[1]);
                intent.putExtra("third", indexs[2]);
                // The indices travel with the strings, so passing first/second/third back on the
                // next launch restores the salary, experience and home highlights.
                setResult(20, intent);
                finish();
            }
        });
    }

    /**
     * Binds every view by id, then calls inivButton. That call must come after all the lookups
     * because it repaints salary, experience and home views.
     */
    private void initView() {

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvSureUp = (TextView) findViewById(R.id.tv_sureTitle);
        mTvHomeFree = (TextView) findViewById(R.id.tv_homeFree);
        mTvHomeYes = (TextView) findViewById(R.id.tv_homeYes);
        mTvHomeNo = (TextView) findViewById(R.id.tv_homeNo);

        mTvSalaryFree = (TextView) findViewById(R.id.tv_salaryFree);
        mTvSalary3 = (TextView) findViewById(R.id.tv_salary3);
        mTvSalary3to5 = (TextView) findViewById(R.id.tv_salary3_5);
        mTvSalary5to10 = (TextView) findViewById(R.id.tv_salary5_10);
        mTvSalary10to = (TextView) findViewById(R.id.tv_salary10to);

        mTvExperienceFree = (TextView) findViewById(R.id.tv_experienceFree);
        mTvExperience1 = (TextView) findViewById(R.id.tv_experience1);
        mTvExperience1to3 = (TextView) findViewById(R.id.tv_experience1_3);
        mTvexperience3to5 = (TextView) findViewById(R.id.tv_experience3_5);
        mTvexperience5to = (TextView) findViewById(R.id.tv_experience5_10);

        mTvEducationFree = (TextView) findViewById(R.id.tv_educationFree);
        mTvEducationJunior = (TextView) findViewById(R.id.tv_educationJunior);
        mTvEducationMiddle = (TextView) findViewById(R.id.tv_educationMiddle);
        mTvEducationHigh = (TextView) findViewById(R.id.tv_educationHigh);
        mTvEducationCollege = (TextView) findViewById(R.id.tv_educationCollege);
        mTvEducationUndergraduate = (TextView) findViewById(R.id.tv_educationUndergraduate);

        mTvSure = (TextView) findViewById(R.id.tv_sure);

        // Runs before any listener is attached, so it writes the fields and backgrounds directly
        // instead of triggering clicks.
        inivButton();
    }

    /**
     * 初始化副界面时高亮显示
     */
    private void inivButton() {
        // Missing extras read as 0, which matches no case below. Any value outside 1–4 for salary
        // and experience, or 1–2 for home, likewise leaves that group's string at "不限". In that
        // case indexs still holds the incoming value and returns it on exit.
        if (getIntent() != null) {
            // Example: an intent with first=3, second=0 and third=2 sets salary to "5000"–"10000"
            // with mTvSalary5to10 highlighted. It leaves experience at its default and sets home
            // to "不住家" with mTvHomeNo highlighted.
            indexs[0] = getIntent().getIntExtra("first", 0);
            indexs[1] = getIntent().getIntExtra("second", 0);
            indexs[2] = getIntent().getIntExtra("third", 0);

            // Each case repeats the matching click handler's assignments and backgrounds. There is
            // no case 0, so the Free view keeps whatever background the layout gives it.
            switch (indexs[0]) {
                case 1:
                    mSalaryLow = "0";
                    mSalaryHigh = "3000";
                    mTvSalaryFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvSalary3.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                    mTvSalary3to5.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvSalary5to10.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvSalary10to.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    break;
                case 2:
                    mSalaryLow = "3000";
                    mSalaryHigh = "5000";
                    mTvSalaryFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvSalary3.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvSalary3to5.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                    mTvSalary5to10.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvSalary10to.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    break;
                case 3:
                    mSalaryLow = "5000";
                    mSalaryHigh = "10000";
                    mTvSalaryFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvSalary3.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvSalary3to5.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvSalary5to10.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                    mTvSalary10to.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    break;
                case 4:
                    mSalaryLow = "10000";
                    mSalaryHigh = "999999999";
                    mTvSalaryFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvSalary3.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvSalary3to5.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvSalary5to10.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvSalary10to.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                    break;
            }

            // Same mapping as the experience handlers, from 1–4 to the four labels.
            switch (indexs[1]) {
                case 1:
                    mExperience = "1年以内工作经验";
                    mTvExperienceFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvExperience1.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                    mTvExperience1to3.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvexperience3to5.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvexperience5to.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    break;
                case 2:
                    mExperience = "1-3年工作经验";
                    mTvExperienceFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvExperience1.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvExperience1to3.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                    mTvexperience3to5.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvexperience5to.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    break;
                case 3:
                    mExperience = "3-5年工作经验";
                    mTvExperienceFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvExperience1.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvExperience1to3.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvexperience3to5.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                    mTvexperience5to.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    break;
                case 4:
                    mExperience = "5-10年工作经验";
                    mTvExperienceFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvExperience1.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvExperience1to3.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvexperience3to5.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvexperience5to.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                    break;
            }

            // Home has only cases 1 and 2, matching the two non-Free home options.
            switch (indexs[2]) {
                case 1:
                    mHome = "住家";
                    mTvHomeFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvHomeYes.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                    mTvHomeNo.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    break;
                case 2:
                    mHome = "不住家";
                    mTvHomeFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvHomeYes.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvHomeNo.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                    break;
            }
        }
    }

    /**
     * Handles the hardware back key by setting the same result as the back icon. It does not call
     * finish itself; the superclass's normal back handling closes the screen, so the result has to
     * be set first.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key sets a result; every other key goes straight to the superclass.
        if (keyCode == event.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("home", mHome);
            intent.putExtra("salaryLow", mSalaryLow);
            intent.putExtra("salaryHigh", mSalaryHigh);
            intent.putExtra("experience", mExperience);
            intent.putExtra("first", indexs[0]);
            intent.putExtra("second", indexs[1]);
            intent.putExtra("third", indexs[2]);
            // Same code 20 and the same keys as the back icon, so the caller receives identical
            // data whichever way the user backs out.
            setResult(20, intent);
        }
        // Returns the superclass's answer, so back handling and all other keys behave as in a
        // plain activity.
        return super.onKeyDown(keyCode, event);
    }
}
