/*
 * Lists up to six wish questions held in a static list set by openActivity, and opens an answer
 * screen for the tapped one. If the list is null when the screen is created, for example after the
 * process was restored, the screen closes at once. Otherwise showData fills row one and reveals
 * rows two to six with their separator lines, according to the list size. Tapping row one opens
 * WishAnswerActivity or WishAnswer2Activity depending on whether its question has answers. Rows
 * two to six always open WishAnswer2Activity with the question at the matching index. onDestroy
 * clears the list unless a configuration change is recreating the screen.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.WishQuestion;
import liulan.com.zdl.tml.util.StatusBarUtil;

/*
    愿望问题页面（样式2）
 */
public class WishQuestion2Activity extends AppCompatActivity {

    /**
     * Shared by showData and the click listeners, which read indexes 0 to 5 directly; assigned in
     * openActivity and cleared in onDestroy.
     */
    private static ArrayList<WishQuestion> mQuestions = null;

    private ImageView mIvBack;
    private LinearLayout mQuestionLayout1, mQuestionLayout2, mQuestionLayout3, mQuestionLayout4, mQuestionLayout5, mQuestionLayout6;
    private View mLine1, mLine2, mLine3, mLine4, mLine5, mLine6;
    private TextView mTvQuestion1, mTvQuestion2, mTvQuestion3, mTvQuestion4, mTvQuestion5, mTvQuestion6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_question2);
        // Restored after the process was killed, the list is gone and the screen closes.
        if (mQuestions == null) {
            finish();
            return;
        }
        StatusBarUtil.fullScreen(this);
        StatusBarUtil.addStatusViewWithColor(this, R.color.wish_red);
        initView();
        initEvent();
    }

    private void initEvent() {

        // Runs after initView has found the views that showData writes to.
        showData();

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mQuestionLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row one picks its target by the question's answer list: when it is null,
                // WishAnswerActivity opens without receiving the question; otherwise
                // WishAnswer2Activity gets the question.
                ArrayList<String> answerlist = mQuestions.get(0).getAnswerlist();
                if (answerlist == null) {
                    Intent intent = new Intent(WishQuestion2Activity.this, WishAnswerActivity.class);
                    startActivity(intent);
                } else {
                    WishAnswer2Activity.openActivity(WishQuestion2Activity.this, mQuestions.get(0));
                }
            }
        });

        mQuestionLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showData makes rows two to six visible only when the list reaches that index,
                // and each passes question n-1 without checking its answer list.
                WishAnswer2Activity.openActivity(WishQuestion2Activity.this, mQuestions.get(1));
            }
        });

        mQuestionLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WishAnswer2Activity.openActivity(WishQuestion2Activity.this, mQuestions.get(2));
            }
        });

        mQuestionLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WishAnswer2Activity.openActivity(WishQuestion2Activity.this, mQuestions.get(3));
            }
        });

        mQuestionLayout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WishAnswer2Activity.openActivity(WishQuestion2Activity.this, mQuestions.get(4));
            }
        });

        mQuestionLayout6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WishAnswer2Activity.openActivity(WishQuestion2Activity.this, mQuestions.get(5));
            }
        });
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mQuestionLayout1 = (LinearLayout) findViewById(R.id.question1_layout);
        mTvQuestion1 = (TextView) findViewById(R.id.tv_question1);
        mLine1 = findViewById(R.id.line_question1);
        mQuestionLayout2 = (LinearLayout) findViewById(R.id.question2_layout);
        mTvQuestion2 = (TextView) findViewById(R.id.tv_question2);
        mLine2 = findViewById(R.id.line_question2);
        mQuestionLayout3 = (LinearLayout) findViewById(R.id.question3_layout);
        mTvQuestion3 = (TextView) findViewById(R.id.tv_question3);
        mLine3 = findViewById(R.id.line_question3);
        mQuestionLayout4 = (LinearLayout) findViewById(R.id.question4_layout);
        mTvQuestion4 = (TextView) findViewById(R.id.tv_question4);
        mLine4 = findViewById(R.id.line_question4);
        mQuestionLayout5 = (LinearLayout) findViewById(R.id.question5_layout);
        mTvQuestion5 = (TextView) findViewById(R.id.tv_question5);
        mLine5 = findViewById(R.id.line_question5);
        mQuestionLayout6 = (LinearLayout) findViewById(R.id.question6_layout);
        mTvQuestion6 = (TextView) findViewById(R.id.tv_question6);
        mLine6 = findViewById(R.id.line_question6);
    }

    // 展示数据
    private void showData() {
        // Trace with four questions: row one gets its text, rows two to four and their lines are
        // made visible and filled, and rows five and six are left in their layout state; mLine1 is
        // never changed here.
        if (mQuestions != null) {
            for (int i = 0; i < mQuestions.size(); i++) {
                if (i == 0) {
                    mTvQuestion1.setText(mQuestions.get(i).getQuestion());
                }
                if (i == 1) {
                    mQuestionLayout2.setVisibility(View.VISIBLE);
                    mLine2.setVisibility(View.VISIBLE);
                    mTvQuestion2.setText(mQuestions.get(i).getQuestion());
                }
                if (i == 2) {
                    mQuestionLayout3.setVisibility(View.VISIBLE);
                    mLine3.setVisibility(View.VISIBLE);
                    mTvQuestion3.setText(mQuestions.get(i).getQuestion());
                }
                if (i == 3) {
                    mQuestionLayout4.setVisibility(View.VISIBLE);
                    mLine4.setVisibility(View.VISIBLE);
                    mTvQuestion4.setText(mQuestions.get(i).getQuestion());
                }
                if (i == 4) {
                    mQuestionLayout5.setVisibility(View.VISIBLE);
                    mLine5.setVisibility(View.VISIBLE);
                    mTvQuestion5.setText(mQuestions.get(i).getQuestion());
                }
                if (i == 5) {
                    mQuestionLayout6.setVisibility(View.VISIBLE);
                    mLine6.setVisibility(View.VISIBLE);
                    mTvQuestion6.setText(mQuestions.get(i).getQuestion());
                }
            }
        }
    }

    /**
     * The same static hand-off as the answer screen: assign the list first, then start, because
     * onCreate checks it for null.
     */
    public static void openActivity(Context context, ArrayList<WishQuestion> questions) {
        mQuestions = questions;
        Intent intent = new Intent(context, WishQuestion2Activity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static list when the screen ends, but not when a configuration change
        // recreates it; reopening needs openActivity again.
        if (!isChangingConfigurations()) {
            mQuestions = null;
        }
    }
}
