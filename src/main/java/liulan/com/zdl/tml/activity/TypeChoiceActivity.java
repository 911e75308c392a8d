/*
 * Lets the user pick a pet type from a fixed wheel and returns it to the opening screen. initView
 * loads seven type names into a five-row wheel. initEvent wires confirm, which returns the chosen
 * name under the "type" extra with result code 14, and cancel, which closes without setting a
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
 * 类型选择界面
 */
public class TypeChoiceActivity extends AppCompatActivity {

    private ImageView mIvCancel;
    private ImageView mIvSure;
    private WheelView mWheelType;
    private List<String> mTypeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_choice);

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
                String type = mWheelType.getSelectionItem().toString();

                Intent intent = new Intent();
                intent.putExtra("type", type);
                // Code 14, unlike the salary picker's 15, lets the caller tell which picker
                // answered; the value is read back with the "type" key.
                setResult(14, intent);
                finish();
            }
        });
    }

    private void initView() {
        mIvCancel = (ImageView) findViewById(R.id.iv_exit);
        mIvSure = (ImageView) findViewById(R.id.iv_sure);
        mWheelType = (WheelView) findViewById(R.id.wheelView1);

        // The returned text is the displayed name itself, so the caller receives one of these
        // seven strings.
        mTypeList = new ArrayList<>();
        mTypeList.add("狗狗");
        mTypeList.add("猫咪");
        mTypeList.add("鼠类");
        mTypeList.add("龙猫");
        mTypeList.add("乌龟");
        mTypeList.add("鱼");
        mTypeList.add("其他");

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = 20;
        style.textSize = 16;
        mWheelType.setWheelAdapter(new ArrayWheelAdapter(this));
        mWheelType.setSkin(WheelView.Skin.Holo);
        mWheelType.setWheelData(mTypeList);
        mWheelType.setStyle(style);
        // Five rows are visible at once, so two of the seven types are off screen until the wheel
        // is scrolled.
        mWheelType.setWheelSize(5);
    }
}
