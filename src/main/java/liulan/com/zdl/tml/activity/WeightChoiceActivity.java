/*
 * Presents a wheel picker of three weight classes and returns the chosen label to the activity
 * that started it. initView fills the list and styles the wheel before initEvent attaches the
 * cancel and confirm listeners that read it. Cancel just closes. Confirm reads the wheel's current
 * string and sends it back under the "weight" extra.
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

public class WeightChoiceActivity extends AppCompatActivity {

    private ImageView mIvCancel;
    private ImageView mIvSure;
    private WheelView mWheelWeight;
    private List<String> mWeightList;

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

                // getSelectionItem yields the label string as it was added, for example the middle
                // entry with its kg range, not an index.
                String weight = mWheelWeight.getSelectionItem().toString();

                Intent intent = new Intent();
                intent.putExtra("weight",weight);
                // Result code 14 is the one the caller has to match; the extra is read back with
                // the key "weight".
                setResult(14,intent);

                finish();
            }
        });
    }

    private void initView() {

        mIvCancel = ((ImageView) findViewById(R.id.iv_exit));
        mIvSure = ((ImageView) findViewById(R.id.iv_sure));

        mWheelWeight = ((WheelView) findViewById(R.id.wheelView1));
        mWeightList = new ArrayList<>();
        mWeightList.add("小型(<10kg)");
        mWeightList.add("中型(11-30kg)");
        mWeightList.add("大型(>30kg)");

        // The selected row's text is drawn at size 20 against 16 for the others, so the current
        // choice stands out.
        WheelView.WheelViewStyle style =new WheelView.WheelViewStyle();
        style.selectedTextSize=20;
        style.textSize=16;
        mWheelWeight.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        mWheelWeight.setSkin(WheelView.Skin.Holo); // Holo皮肤
        mWheelWeight.setWheelData(mWeightList);  // 数据集合
        mWheelWeight.setStyle(style);
        mWheelWeight.setWheelSize(5);

    }
}
