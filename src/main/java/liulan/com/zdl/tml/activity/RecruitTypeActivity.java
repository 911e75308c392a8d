/*
 * Full-screen picker with a wheel of two recruitment types. Confirming returns the chosen text in
 * the "recruitType" extra with result code 11; the cancel icon closes the screen without setting a
 * result.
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

/**
 * 招聘类型选择界面
 */

public class RecruitTypeActivity extends AppCompatActivity {

    private WheelView mWheelRecruit;
    private ImageView mIvCancel;
    private ImageView mIvSure;

    /**
     * Options shown on the wheel, in display order.
     */
    private List<String> mRecruitType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_type);

        initView();
        initEvent();
    }

    private void initEvent() {

        mIvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mIvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads whichever entry the wheel currently has selected.
                String recruitType = mWheelRecruit.getSelectionItem().toString();
                Intent intent = new Intent();
                intent.putExtra("recruitType",recruitType);
                // The result code is 11, not RESULT_OK, so the caller must check for 11.
                setResult(11,intent);
                finish();
            }
        });
    }

    private void initView() {
        mIvCancel = (ImageView) findViewById(R.id.iv_exit);
        mIvSure = (ImageView) findViewById(R.id.iv_sure);
        mWheelRecruit = (WheelView)findViewById(R.id.wheelView1);

        mRecruitType = new ArrayList<>();
        mRecruitType.add("个人");
        mRecruitType.add("公司");

        // The selected entry is drawn at size 20 and the others at size 16.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = 20;
        style.textSize = 16;

        mWheelRecruit.setWheelAdapter(new ArrayWheelAdapter(this));
        mWheelRecruit.setSkin(WheelView.Skin.Holo);
        mWheelRecruit.setWheelData(mRecruitType);  // 数据集合
        mWheelRecruit.setStyle(style);// 样式
        // Sets the wheel's visible size to 5, larger than the two options.
        mWheelRecruit.setWheelSize(5);
    }
}
