/*
 * Shows a wheel picker with two choices and returns the selected one to the activity that started
 * it. onCreate runs initView to build the views and the wheel data, then initEvent to wire the two
 * buttons. That order matters because the listeners use fields that initView assigns. Cancel
 * closes without a result, while confirm reads the wheel's current item and hands it back under
 * the "vaccine" extra.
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

public class VaccineChoiceActivity extends AppCompatActivity {

    private ImageView mIvCancel;
    private ImageView mIvSure;
    private WheelView mWheelVaccine;
    private List<String> mVaccineList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vaccine_choice);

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

                // The selected item is the list string itself, so the caller receives exactly one
                // of the two entries added in initView, not an index.
                String vaccine = mWheelVaccine.getSelectionItem().toString();

                Intent intent = new Intent();
                intent.putExtra("vaccine",vaccine);
                // The caller must check for result code 14 to pick up the extra; cancel finishes
                // without setting any result.
                setResult(14,intent);

                finish();

            }
        });
    }

    private void initView() {

        mIvCancel = ((ImageView) findViewById(R.id.iv_exit));
        mIvSure = ((ImageView) findViewById(R.id.iv_sure));

        mWheelVaccine = ((WheelView) findViewById(R.id.wheelView1));
        mVaccineList = new ArrayList<>();
        mVaccineList.add("有");
        mVaccineList.add("没有");

        WheelView.WheelViewStyle style =new WheelView.WheelViewStyle();
        style.selectedTextSize=20;
        style.textSize=16;
        mWheelVaccine.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        mWheelVaccine.setSkin(WheelView.Skin.Holo); // Holo皮肤
        mWheelVaccine.setWheelData(mVaccineList);  // 数据集合
        mWheelVaccine.setStyle(style);
        mWheelVaccine.setWheelSize(5);

    }
}
