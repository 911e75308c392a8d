/*
 * Lets the user pick a work-experience range from a wheel and returns it to the caller. initView
 * fills the wheel with five fixed labels and sets its style. The confirm button returns the
 * selected label in the "experience" extra with result code 11. The cancel button finishes without
 * setting a result.
 */
package liulan.com.zdl.tml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

import liulan.com.zdl.tml.R;

public class ExperienceActivity extends AppCompatActivity {

    private WheelView mWheelExperience;
    private ImageView mIvCancel;
    private ImageView mIvSure;
    private List<String> mExperience;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience);

        initView();
        initEvent();
    }

    private void initEvent() {
        mIvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExperienceActivity.this.finish();
            }
        });

        mIvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected label is returned as text, not as an index, so the caller receives
                // one of the five strings listed in initView.
                String experience = mWheelExperience.getSelectionItem().toString();

                Intent intent = new Intent();
                intent.putExtra("experience",experience);
                // Result code 11 is used rather than RESULT_OK, so a caller must compare against
                // 11 in onActivityResult before reading the extra.
                setResult(11,intent);
                ExperienceActivity.this.finish();
            }
        });
    }

    private void initView() {
        mIvCancel = (ImageView) findViewById(R.id.iv_exit);
        mIvSure = (ImageView) findViewById(R.id.iv_sure);
        mWheelExperience = (WheelView) findViewById(R.id.wheelView1);

        mExperience = new ArrayList<>();
        mExperience.add("无工作经验");
        mExperience.add("1年以内工作经验");
        mExperience.add("1-3年工作经验");
        mExperience.add("3-5年工作经验");
        mExperience.add("5-10年工作经验");

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        // The selected row is drawn at size 20 and the other rows at 16, so the current choice
        // stands out.
        style.selectedTextSize = 20;
        style.textSize = 16;

        mWheelExperience.setWheelAdapter(new ArrayWheelAdapter(this));
        mWheelExperience.setSkin(WheelView.Skin.Holo);
        mWheelExperience.setWheelData(mExperience);
        mWheelExperience.setStyle(style);

        // Five visible rows match the five entries, so the whole list shows at once.
        mWheelExperience.setWheelSize(5);

    }
}
