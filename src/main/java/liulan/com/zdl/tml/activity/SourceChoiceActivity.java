/*
 * Wheel picker for a pet's source with five fixed choices, built on the activity_weight_choice
 * layout. Confirming returns the selected text under "source" with result code 14, while the exit
 * icon finishes without a result. initView must run before initEvent because the listeners use the
 * views it looks up.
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
 * 爱宠来源选择界面
 */
public class SourceChoiceActivity extends AppCompatActivity {

    private ImageView mIvCancel;
    private ImageView mIvSure;
    private WheelView mWheelSource;
    private List<String> mSourceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_choice);

        initView();
        initEvent();
    }

    private void initEvent() {
        mIvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mIvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the text of the row the wheel currently rests on.
                String source = mWheelSource.getSelectionItem().toString();

                Intent intent = new Intent();
                intent.putExtra("source", source);
                // Result code 14 identifies this picker's answer to the caller.
                setResult(14, intent);

                finish();
            }
        });
    }

    private void initView() {
        mIvCancel = (ImageView) findViewById(R.id.iv_exit);
        mIvSure = (ImageView) findViewById(R.id.iv_sure);

        mWheelSource = (WheelView) findViewById(R.id.wheelView1);
        // The order here is the order shown on the wheel; the returned value is the text itself,
        // not its index.
        mSourceList = new ArrayList<>();
        mSourceList.add("个人送养");
        mSourceList.add("救助站");
        mSourceList.add("流浪动物");
        mSourceList.add("宠物店");
        mSourceList.add("其他");

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = 20;
        style.textSize = 16;
        mWheelSource.setWheelAdapter(new ArrayWheelAdapter(this));
        mWheelSource.setSkin(WheelView.Skin.Holo);
        mWheelSource.setWheelData(mSourceList);
        mWheelSource.setStyle(style);
        // Five visible rows, the same as the number of choices.
        mWheelSource.setWheelSize(5);
    }
}
