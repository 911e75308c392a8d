/*
 * Picker screen asking whether the nanny is currently on duty, with 是 and 否 on a wheel. Confirm
 * returns the selected text under the isWorking extra with result code 31. Cancel just finishes,
 * so the caller gets the default RESULT_CANCELED and no data.
 */
package liulan.com.zdl.tml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import liulan.com.zdl.tml.R;

/**
 * 阿姨主页编辑：是否在岗，返回 isWorking
 */
public class IsWorking2Activity extends AppCompatActivity {

    private ImageView mIvCancel;
    private ImageView mIvSure;
    private TextView mTvTitle;
    private WheelView mWheelView;
    /**
     * The two options appear on the wheel in this order, 是 first.
     */
    private List<String> mLists = new ArrayList<>(Arrays.asList("是", "否"));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_wheel);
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
                Intent intent = new Intent();
                // The extra carries the label text itself, 是 or 否, not a boolean.
                intent.putExtra("isWorking", mWheelView.getSelectionItem().toString());
                setResult(31, intent);
                finish();
            }
        });
    }

    private void initView() {
        mIvCancel = (ImageView) findViewById(R.id.iv_exit);
        mIvSure = (ImageView) findViewById(R.id.iv_sure);
        mTvTitle = (TextView) findViewById(R.id.tv_tag);
        mWheelView = (WheelView) findViewById(R.id.wheelView1);
        mTvTitle.setText("是否在岗");
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = 20;
        style.textSize = 16;
        mWheelView.setWheelAdapter(new ArrayWheelAdapter(this));
        mWheelView.setSkin(WheelView.Skin.Holo);
        mWheelView.setWheelData(mLists);
        mWheelView.setStyle(style);
        mWheelView.setWheelSize(5);
    }
}
