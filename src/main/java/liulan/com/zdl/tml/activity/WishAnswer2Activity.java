/*
 * Shows one question with up to six answers. The question arrives through a static field that
 * openActivity sets before starting the screen, not through Intent extras. initEvent fills the
 * question text and answers: the first answer view is always used, and views two to six are made
 * visible only as the list reaches them. onDestroy clears the field unless a configuration change
 * is recreating the screen.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.WishQuestion;
import liulan.com.zdl.tml.util.StatusBarUtil;

/*
    愿望答案页面（样式2）
 */
public class WishAnswer2Activity extends AppCompatActivity {

    /**
     * Set only by openActivity and read in initEvent; if it is null when the screen is created,
     * the layout's default texts stay.
     */
    private static WishQuestion mWishQuestion = null;

    private ImageView mIvBack;
    private TextView mTvQuestion;
    private TextView mTvAnswer1;
    private TextView mTvAnswer2;
    private TextView mTvAnswer3;
    private TextView mTvAnswer4;
    private TextView mTvAnswer5;
    private TextView mTvAnswer6;

    private String TAG = "JPush";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_answer2);
        StatusBarUtil.fullScreen(this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        initView();
        initEvent();
    }

    private void initEvent() {

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The question text is set only when the answer list is non-null, so a question without
        // answers shows none of its data.
        if (mWishQuestion != null && mWishQuestion.getAnswerlist() != null) {
            // 设置数据
            mTvQuestion.setText(mWishQuestion.getQuestion());
            ArrayList<String> answerList = mWishQuestion.getAnswerlist();
            // Trace with three answers: i=0 fills answer1, and i=1 and i=2 reveal and fill answer2
            // and answer3; views four to six keep their layout state, and entries past index 5
            // match no branch.
            for (int i = 0; i < answerList.size(); i++) {
                if (i == 0) mTvAnswer1.setText(answerList.get(i));
                if (i == 1) {
                    mTvAnswer2.setVisibility(View.VISIBLE);
                    mTvAnswer2.setText(answerList.get(i));
                }
                if (i == 2) {
                    mTvAnswer3.setVisibility(View.VISIBLE);
                    mTvAnswer3.setText(answerList.get(i));
                }
                if (i == 3) {
                    mTvAnswer4.setVisibility(View.VISIBLE);
                    mTvAnswer4.setText(answerList.get(i));
                }
                if (i == 4) {
                    mTvAnswer5.setVisibility(View.VISIBLE);
                    mTvAnswer5.setText(answerList.get(i));
                }
                if (i == 5) {
                    mTvAnswer6.setVisibility(View.VISIBLE);
                    mTvAnswer6.setText(answerList.get(i));
                }
            }
        }
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvQuestion = (TextView) findViewById(R.id.tv_question);
        mTvAnswer1 = (TextView) findViewById(R.id.tv_answer1);
        mTvAnswer2 = (TextView) findViewById(R.id.tv_answer2);
        mTvAnswer3 = (TextView) findViewById(R.id.tv_answer3);
        mTvAnswer4 = (TextView) findViewById(R.id.tv_answer4);
        mTvAnswer5 = (TextView) findViewById(R.id.tv_answer5);
        mTvAnswer6 = (TextView) findViewById(R.id.tv_answer6);
    }

    /**
     * The field must be assigned before startActivity because onCreate reads it; a second call
     * while an instance is open replaces the shared question.
     */
    public static void openActivity(Context context, WishQuestion question) {
        mWishQuestion = question;
        Intent intent = new Intent(context, WishAnswer2Activity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the question held by the static field, unless a configuration change recreates
        // the screen; a later launch has to set it again through openActivity.
        if (!isChangingConfigurations()) {
            mWishQuestion = null;
        }
    }
}
