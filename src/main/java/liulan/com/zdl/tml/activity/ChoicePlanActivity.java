/*
 * Lets the user choose a plan to add, either by typing a custom name or by tapping one of twelve
 * preset icons, and passes the choice to AddPlanActivity. Each choice sends a name and a type
 * number, 0 for a custom name and 1 to 12 for the presets. This screen then finishes, so back
 * navigation skips it.
 */
package liulan.com.zdl.tml.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.util.T;

//选择计划
public class ChoicePlanActivity extends AppCompatActivity {

    private ImageView mIvBack;
    private EditText mEtInput;
    private TextView mTvCreate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_plan);
        initView();
        initEvent();
    }

    private void initEvent(){
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEtInput.getText().toString().trim();
                // Names longer than six characters are refused with a toast and the screen stays
                // open. Length counts UTF-16 units, so "定期会议" counts as 4. A name of zero to six
                // characters, empty included, is passed on with type 0.
                if (content.length() > 6){
                    T.showToast("计划名称最多6个字符");
                } else {
                    AddPlanActivity.startActivity(ChoicePlanActivity.this, content, 0);
                    // Finishing after the start removes this chooser from the back stack.
                    finish();
                }
            }
        });
    }

    private void initView(){
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mEtInput = (EditText) findViewById(R.id.et_input);
        mTvCreate = (TextView) findViewById(R.id.tv_create);
    }


    /**
     * Nothing in this class registers this method; a public void method taking a View is the form
     * that a layout's android:onClick attribute calls. Each known icon id sends a fixed plan name
     * and its number, from 1 for iv_learn to 12 for iv_party, and any other id does nothing.
     */
    public void myClick(View v) {
        switch (v.getId()) {
            case R.id.iv_learn:
                AddPlanActivity.startActivity(this, "学习", 1);
                finish();
                break;
            case R.id.iv_game:
                AddPlanActivity.startActivity(this, "娱乐", 2);
                finish();
                break;
            case R.id.iv_fit:
                AddPlanActivity.startActivity(this, "健身", 3);
                finish();
                break;
            case R.id.iv_water:
                AddPlanActivity.startActivity(this, "喝水", 4);
                finish();
                break;
            case R.id.iv_family:
                AddPlanActivity.startActivity(this, "家人", 5);
                finish();
                break;
            case R.id.iv_run:
                AddPlanActivity.startActivity(this, "跑步", 6);
                finish();
                break;
            case R.id.iv_drug:
                AddPlanActivity.startActivity(this, "吃药", 7);
                finish();
                break;
            case R.id.iv_meeting:
                AddPlanActivity.startActivity(this, "定期会议", 8);
                finish();
                break;
            case R.id.iv_interest:
                AddPlanActivity.startActivity(this, "兴趣班", 9);
                finish();
                break;
            case R.id.iv_fun:
                AddPlanActivity.startActivity(this, "旅行", 10);
                finish();
                break;
            case R.id.iv_fix:
                AddPlanActivity.startActivity(this, "修理", 11);
                finish();
                break;
            case R.id.iv_party:
                AddPlanActivity.startActivity(this, "聚会", 12);
                finish();
                break;
        }
    }



}
