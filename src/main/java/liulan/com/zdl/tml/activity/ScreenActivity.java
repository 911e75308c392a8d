/*
 * Lets the user pick one option in each of four filter groups (home, salary, experience,
 * education) and hands those picks back to the activity that started it. onCreate inflates the
 * layout, initView looks up every view and then calls inivButton to restore the picks the caller
 * passed in, and only after that does initEvent attach the click handlers. Each group's choice is
 * held twice: as a label string in mHome, mSalaryLow/mSalaryHigh, mExperience or mEducation, and
 * as an integer position in indexs. Every exit (the back icon, the title button, the bottom button
 * and the hardware back key) packs both forms into a result Intent with code 20. The caller can
 * filter by the strings and pass the positions back on the next launch.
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

public class ScreenActivity extends AppCompatActivity {

    /**
     * View references filled by initView: one TextView per selectable option, grouped by filter,
     * plus the three views that close the screen. They stay null until initView runs, so no code
     * may touch them before onCreate reaches that call.
     */
    private ImageView mIvBack;
    private TextView mTvSureUp;
    private TextView mTvHomeFree;
    private TextView mTvHomeYes;
    private TextView mTvHomeNo;
    private TextView mTvSalaryFree;
    private TextView mTvSalary3;
    private TextView mTvSalary3to5;
    private TextView mTvSalary5to10;
    private TextView mTvSalary10to;
    private TextView mTvExperienceFree;
    private TextView mTvExperience1;
    private TextView mTvExperience1to3;
    private TextView mTvexperience3to5;
    private TextView mTvexperience5to;
    private TextView mTvEducationFree;
    private TextView mTvEducationJunior;
    private TextView mTvEducationMiddle;
    private TextView mTvEducationHigh;
    private TextView mTvEducationCollege;
    private TextView mTvEducationUndergraduate;
    private TextView mTvSure;

    /**
     * Label of the current pick in each group, sent back under the keys home, salaryLow,
     * salaryHigh, experience and education. Each starts at 不限, the same value that group's
     * position-0 option sets, so a screen opened without extras and closed at once returns 不限 for
     * all five. Salary uses two strings because every salary option sets a lower and an upper
     * bound, e.g. position 2 sets 3000 and 5000.
     */
    private String mHome = "不限";
    private String mSalaryLow = "不限";
    private String mSalaryHigh = "不限";
    private String mExperience = "不限";
    private String mEducation = "不限";

    /**
     * Position of the chosen option in each group: [0] home 0-2, [1] salary 0-4, [2] experience
     * 0-4, [3] education 0-5, where 0 is the option that sets 不限. inivButton reads it from the
     * extras first..fourth and every exit writes it back under the same keys. It must stay in step
     * with the label fields, so every tap handler and every restore case sets both together.
     */
    private int[] indexs = new int[]{0, 0, 0, 0};


    /**
     * The order of the calls below matters: initEvent calls setOnClickListener on the fields that
     * initView fills. Because inivButton runs at the end of initView, the caller's picks are
     * already loaded before any handler can fire.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen);
        initView();
        initEvent();
    }

    /**
     * Attaches one listener per view. Inside a group, each option handler sets that group's label
     * field or fields, gives itself textview_bg33 and every sibling textview_bg34, and stores its
     * position in indexs. Only one option per group therefore carries textview_bg33 after any tap.
     * Tapping an option only changes fields; nothing reaches the caller until an exit handler
     * runs.
     */
    private void initEvent() {
        // The back icon does not discard the picks: it returns exactly what the two confirm
        // buttons return, with result code 20, and then finishes.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a fresh result Intent holding both the labels and the positions. The same
                // nine extras are built in four places, so a new key has to be added to each of
                // them to keep every exit returning the same data.
                Intent intent = new Intent();
                intent.putExtra("home",mHome);
                intent.putExtra("salaryLow", mSalaryLow);
                intent.putExtra("salaryHigh", mSalaryHigh);
                intent.putExtra("experience", mExperience);
                intent.putExtra("education", mEducation);

                // Positions go back under first, second, third and fourth, the keys inivButton
                // reads. If the caller passes these extras into the next launch, the same options
                // come back highlighted.
                intent.putExtra("first", indexs[0]);
                intent.putExtra("second", indexs[1]);
                intent.putExtra("third", indexs[2]);
                intent.putExtra("fourth", indexs[3]);
                // setResult has to run before finish so that code 20 and this Intent are the
                // result the caller receives.
                ScreenActivity.this.setResult(20, intent);
                ScreenActivity.this.finish();
            }
        });
        // The title's confirm button returns the same result as the back icon, built the same way.
        mTvSureUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("home",mHome);
                intent.putExtra("salaryLow", mSalaryLow);
                intent.putExtra("salaryHigh", mSalaryHigh);
                intent.putExtra("experience", mExperience);
                intent.putExtra("education", mEducation);

                intent.putExtra("first", indexs[0]);
                intent.putExtra("second", indexs[1]);
                intent.putExtra("third", indexs[2]);
                intent.putExtra("fourth", indexs[3]);
                ScreenActivity.this.setResult(20, intent);
                ScreenActivity.this.finish();
            }
        });
        // Home group: positions 0, 1 and 2 set 不限, 住家 and 不住家. Each handler repaints all three
        // home views, so the previous pick loses textview_bg33 whichever option was tapped before.
        mTvHomeFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHome = "不限";
                mTvHomeFree.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                mTvHomeYes.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvHomeNo.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                indexs[0] = 0;
            }
        });
        mTvHomeYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHome = "住家";
                mTvHomeFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvHomeYes.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                mTvHomeNo.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                indexs[0] = 1;
            }
        });
        mTvHomeNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHome = "不住家";
                mTvHomeFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvHomeYes.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvHomeNo.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                indexs[0] = 2;
            }
        });
        // Salary group: each option sets a lower and an upper bound as strings. Position 0 sets
        // both bounds to 不限 rather than to numbers, so any reader of salaryLow and salaryHigh gets
        // a non-numeric value for this option.
        mTvSalaryFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSalaryLow = "不限";
                mSalaryHigh = "不限";
                mTvSalaryFree.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                mTvSalary3.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvSalary3to5.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvSalary5to10.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvSalary10to.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                indexs[1] = 0;
            }
        });
        // Position 1 sets the bounds 0 and 3000.
        mTvSalary3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSalaryLow = "0";
                mSalaryHigh = "3000";
                mTvSalaryFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvSalary3.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                mTvSalary3to5.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvSalary5to10.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvSalary10to.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                indexs[1] = 1;
            }
        });
        // Position 2 sets 3000 and 5000. Neighbouring brackets share their edge value: 3000 is the
        // upper bound of position 1 and the lower bound here, and 5000 is in turn the lower bound
        // of position 3.
        mTvSalary3to5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSalaryLow = "3000";
                mSalaryHigh = "5000";
                mTvSalaryFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvSalary3.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvSalary3to5.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                mTvSalary5to10.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvSalary10to.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                indexs[1] = 2;
            }
        });
        // Position 3 sets 5000 and 10000.
        mTvSalary5to10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSalaryLow = "5000";
                mSalaryHigh = "10000";
                mTvSalaryFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvSalary3.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvSalary3to5.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvSalary5to10.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                mTvSalary10to.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                indexs[1] = 3;
            }
        });
        // Position 4 is open-ended above, so the upper bound string is set to 999999999 next to a
        // lower bound of 10000.
        mTvSalary10to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSalaryLow = "10000";
                mSalaryHigh = "999999999";
                mTvSalaryFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvSalary3.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvSalary3to5.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvSalary5to10.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvSalary10to.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                indexs[1] = 4;
            }
        });
        // Experience group: positions 0 to 4, each setting one label and giving textview_bg33 to
        // one of the five experience views.
        mTvExperienceFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExperience = "不限";
                mTvExperienceFree.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                mTvExperience1.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvExperience1to3.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvexperience3to5.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvexperience5to.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                indexs[2] = 0;
            }
        });
        mTvExperience1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExperience = "1年以内工作经验";
                mTvExperienceFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvExperience1.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                mTvExperience1to3.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvexperience3to5.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvexperience5to.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                indexs[2] = 1;
            }
        });
        mTvExperience1to3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExperience = "1-3年工作经验";
                mTvExperienceFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvExperience1.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvExperience1to3.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                mTvexperience3to5.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvexperience5to.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                indexs[2] = 2;
            }
        });
        mTvexperience3to5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExperience = "3-5年工作经验";
                mTvExperienceFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvExperience1.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvExperience1to3.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvexperience3to5.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                mTvexperience5to.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                indexs[2] = 3;
            }
        });
        // Position 4, the last experience option, sets 5-10年工作经验 and is bound to the view looked
        // up as R.id.tv_experience5_10.
        mTvexperience5to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExperience = "5-10年工作经验";
                mTvExperienceFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvExperience1.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvExperience1to3.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvexperience3to5.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvexperience5to.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                indexs[2] = 4;
            }
        });
        // Education has six options, so its positions run 0 to 5 and each handler repaints all six
        // education views.
        mTvEducationFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEducation = "不限";
                mTvEducationFree.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                mTvEducationJunior.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationMiddle.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationHigh.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationCollege.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationUndergraduate.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                indexs[3] = 0;
            }
        });
        mTvEducationJunior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEducation = "初中及以下";
                mTvEducationFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationJunior.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                mTvEducationMiddle.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationHigh.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationCollege.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationUndergraduate.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                indexs[3] = 1;
            }
        });
        mTvEducationMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEducation = ("中专/中技");
                mTvEducationFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationJunior.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationMiddle.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                mTvEducationHigh.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationCollege.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationUndergraduate.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                indexs[3] = 2;
            }
        });
        mTvEducationHigh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEducation = "高中";
                mTvEducationFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationJunior.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationMiddle.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationHigh.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                mTvEducationCollege.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationUndergraduate.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                indexs[3] = 3;
            }
        });
        mTvEducationCollege.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEducation = ("大专");
                mTvEducationFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationJunior.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationMiddle.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationHigh.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationCollege.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                mTvEducationUndergraduate.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                indexs[3] = 4;
            }
        });
        // Position 5 is the highest education index. inivButton's switch has a matching case 5,
        // which is what lets a returned fourth value of 5 come back highlighted.
        mTvEducationUndergraduate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEducation = ("本科");
                mTvEducationFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationJunior.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationMiddle.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationHigh.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationCollege.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                mTvEducationUndergraduate.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                indexs[3] = 5;
            }
        });
        // The bottom confirm button is the third click exit and returns the identical result.
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("home",mHome);
                intent.putExtra("salaryLow", mSalaryLow);
                intent.putExtra("salaryHigh", mSalaryHigh);
                intent.putExtra("experience", mExperience);
                intent.putExtra("education", mEducation);

                intent.putExtra("first", indexs[0]);
                intent.putExtra("second", indexs[1]);
                intent.putExtra("third", indexs[2]);
                intent.putExtra("fourth", indexs[3]);
                ScreenActivity.this.setResult(20, intent);
                ScreenActivity.this.finish();
            }
        });
    }

    /**
     * findViewById returns null for an id absent from the inflated layout, and initEvent would
     * then throw at setOnClickListener. These lookups must therefore run after setContentView, as
     * onCreate orders them.
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_exit);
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
        // Called only after every view is assigned, because inivButton's switch cases repaint
        // those views.
        inivButton();
    }

    // Restores the previously selected filters passed in by the caller
    private void inivButton() {
        // Reads the caller's positions, with each defaulting to 0 when its extra is absent. It
        // then replays the matching option so the labels and backgrounds agree with indexs.
        // Example: an Intent with second=2 and third=4 leaves home and education at 不限, sets
        // mSalaryLow to 3000 and mSalaryHigh to 5000 with tv_salary3_5 given textview_bg33, and
        // sets mExperience to 5-10年工作经验.
        if (getIntent() != null) {
            indexs[0] = getIntent().getIntExtra("first", 0);
            indexs[1] = getIntent().getIntExtra("second", 0);
            indexs[2] = getIntent().getIntExtra("third", 0);
            indexs[3] = getIntent().getIntExtra("fourth", 0);

            // Case 0 sets nothing: the fields already hold 不限 from their initializers and the
            // views keep the backgrounds they were inflated with. A value outside the listed cases
            // also matches nothing. The labels then stay 不限 while indexs keeps that number and
            // every exit sends it back unchanged.
            switch (indexs[0]) {
                case 0:
                    break;
                case 1:
                    // Each case repeats the tap handler for the same position in initEvent. If one
                    // side's label or bounds change without the other, a restored pick returns
                    // different data from a freshly tapped one.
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
            // Salary restore, positions 1 to 4. Each case sets both bounds and the same
            // backgrounds as the matching tap handler.
            switch (indexs[1]) {
                case 0:
                    break;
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
                // Uses the same open upper bound of 999999999 as the tap handler for position 4.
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
            // Experience restore, positions 1 to 4, mirroring the experience handlers label for
            // label.
            switch (indexs[2]) {
                case 0:
                    break;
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
            // Education is the only group with a case 5, matching its six options.
            switch (indexs[3]) {
                case 0:
                    break;
                case 1:
                    mEducation = "初中及以下";
                    mTvEducationFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvEducationJunior.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                    mTvEducationMiddle.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvEducationHigh.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvEducationCollege.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvEducationUndergraduate.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    break;
                case 2:
                    mEducation = ("中专/中技");
                    mTvEducationFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvEducationJunior.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvEducationMiddle.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                    mTvEducationHigh.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvEducationCollege.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvEducationUndergraduate.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    break;
                case 3:
                    mEducation = "高中";
                    mTvEducationFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvEducationJunior.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvEducationMiddle.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvEducationHigh.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                    mTvEducationCollege.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvEducationUndergraduate.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    break;
                case 4:
                    mEducation = ("大专");
                    mTvEducationFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvEducationJunior.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvEducationMiddle.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvEducationHigh.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvEducationCollege.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                    mTvEducationUndergraduate.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    break;
                case 5:
                    mEducation = ("本科");
                    mTvEducationFree.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvEducationJunior.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvEducationMiddle.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvEducationHigh.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvEducationCollege.setBackground(getResources().getDrawable(R.drawable.textview_bg34));
                    mTvEducationUndergraduate.setBackground(getResources().getDrawable(R.drawable.textview_bg33));
                    break;
            }
        }

    }

    /**
     * Hardware back key: stores the same result as the other exits but does not call finish
     * itself. It returns super.onKeyDown, so the normal back handling still closes the screen, and
     * the result is already set by the time that happens. Other key codes skip the block and go
     * straight to super without changing the result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("home", mHome);
            intent.putExtra("salaryLow", mSalaryLow);
            intent.putExtra("salaryHigh", mSalaryHigh);
            intent.putExtra("experience", mExperience);
            intent.putExtra("education", mEducation);

            intent.putExtra("first", indexs[0]);
            intent.putExtra("second", indexs[1]);
            intent.putExtra("third", indexs[2]);
            intent.putExtra("fourth", indexs[3]);
            // Uses code 20, the same as the other exits, so the result code does not tell the
            // caller which way the user left.
            this.setResult(20, intent);
        }
        return super.onKeyDown(keyCode, event);
    }
}
