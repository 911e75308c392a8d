/*
 * Shows a wheel of fixed salary values and returns the chosen one to the screen that opened it.
 * initView fills the list and configures the wheel before initEvent wires the two buttons, so the
 * wheel already has data when confirm reads its selection. Confirm puts the chosen string under
 * the "salary" extra with result code 15 and closes. Cancel closes without setting a result, so
 * the caller gets the default canceled result.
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
 * 薪资选择界面
 */
public class SalarySelectActivity extends AppCompatActivity {

    private ImageView mIvCancel;
    private ImageView mIvSure;
    private WheelView mWheelJob;
    /**
     * Salary options held as display strings; the chosen one is returned as text, not as a number.
     */
    private List<String> mSalaryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salary_select);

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
                // getSelectionItem gives the list entry at the wheel's current position, for
                // example "2500" when the second row is centred.
                String salary = mWheelJob.getSelectionItem().toString();

                Intent intent = new Intent();
                intent.putExtra("salary", salary);
                // Result code 15 lets the caller recognise this answer in onActivityResult, where
                // it reads the value back with the same "salary" key.
                setResult(15, intent);
                finish();
            }
        });
    }

    private void initView() {
        mIvCancel = (ImageView) findViewById(R.id.iv_exit);
        mIvSure = (ImageView) findViewById(R.id.iv_sure);
        mWheelJob = (WheelView) findViewById(R.id.wheelView1);

        // Values rise by 500 from 2000 to 10000, then by 1000 up to 40000: 16 plus 31 entries, 47
        // in all.
        mSalaryList = new ArrayList<>();
        mSalaryList.add("2000");
        mSalaryList.add("2500");
        mSalaryList.add("3000");
        mSalaryList.add("3500");
        mSalaryList.add("4000");
        mSalaryList.add("4500");
        mSalaryList.add("5000");
        mSalaryList.add("5500");
        mSalaryList.add("6000");
        mSalaryList.add("6500");
        mSalaryList.add("7000");
        mSalaryList.add("7500");
        mSalaryList.add("8000");
        mSalaryList.add("8500");
        mSalaryList.add("9000");
        mSalaryList.add("9500");
        mSalaryList.add("10000");
        mSalaryList.add("11000");
        mSalaryList.add("12000");
        mSalaryList.add("13000");
        mSalaryList.add("14000");
        mSalaryList.add("15000");
        mSalaryList.add("16000");
        mSalaryList.add("17000");
        mSalaryList.add("18000");
        mSalaryList.add("19000");
        mSalaryList.add("20000");
        mSalaryList.add("21000");
        mSalaryList.add("22000");
        mSalaryList.add("23000");
        mSalaryList.add("24000");
        mSalaryList.add("25000");
        mSalaryList.add("26000");
        mSalaryList.add("27000");
        mSalaryList.add("28000");
        mSalaryList.add("29000");
        mSalaryList.add("30000");
        mSalaryList.add("31000");
        mSalaryList.add("32000");
        mSalaryList.add("33000");
        mSalaryList.add("34000");
        mSalaryList.add("35000");
        mSalaryList.add("36000");
        mSalaryList.add("37000");
        mSalaryList.add("38000");
        mSalaryList.add("39000");
        mSalaryList.add("40000");

        // The selected row is drawn at size 20 and the others at 16, and setWheelSize(5) shows
        // five rows at once.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = 20;
        style.textSize = 16;
        mWheelJob.setWheelAdapter(new ArrayWheelAdapter(this));
        mWheelJob.setSkin(WheelView.Skin.Holo);
        mWheelJob.setWheelData(mSalaryList);
        mWheelJob.setStyle(style);
        mWheelJob.setWheelSize(5);
    }
}
