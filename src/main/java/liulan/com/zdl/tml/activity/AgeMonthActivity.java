/*
 * Lets the user pick an age and a month on two linked wheels whose data comes from
 * CompanyNannyBiz. Confirming returns both selected strings as "age" and "month" extras with
 * result code 10. Cancelling finishes with no result set, so the caller gets the default cancelled
 * result.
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

import java.util.HashMap;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.biz.CompanyNannyBiz;

public class AgeMonthActivity extends AppCompatActivity {

    private ImageView mIvCancel;
    private TextView mTvTitle;
    private ImageView mIvSure;

    private WheelView mWheelAge;
    private WheelView mWheelMonth;
    private CompanyNannyBiz mCompanyNannyBiz;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_year_month3);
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
                String age = mWheelAge.getSelectionItem().toString();
                String month = mWheelMonth.getSelectionItem().toString();
                Intent intent = new Intent();
                intent.putExtra("age", age);
                intent.putExtra("month", month);
                // Callers must check for result code 10 rather than RESULT_OK to read these
                // extras.
                setResult(10, intent);
                finish();

            }
        });
    }

    private void initView() {
        mIvCancel = (ImageView) findViewById(R.id.iv_exit);
        mTvTitle = (TextView) findViewById(R.id.tv_tag);
        mIvSure = (ImageView) findViewById(R.id.iv_sure);

        mWheelAge = (WheelView) findViewById(R.id.wheelView1);
        mWheelMonth = (WheelView) findViewById(R.id.wheelView2);
        mCompanyNannyBiz = new CompanyNannyBiz();
        // The month map is keyed by the age strings, so each age has its own month list.
        List<String> ages = mCompanyNannyBiz.age100();
        HashMap<String, List<String>> months = mCompanyNannyBiz.month2();
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = 20;
        style.textSize = 16;

        mWheelAge.setWheelAdapter(new ArrayWheelAdapter(this));
        mWheelAge.setSkin(WheelView.Skin.Holo);
        mWheelAge.setWheelData(ages);
        mWheelAge.setStyle(style);
        // Both wheels show five rows at a time.
        mWheelAge.setWheelSize(5);

        mWheelMonth.setWheelSize(5);
        // The month wheel starts with the list for the age currently selected, which is looked up
        // by the age string at that selection index.
        mWheelMonth.setWheelData(months.get(ages.get(mWheelAge.getSelection())));
        mWheelMonth.setWheelAdapter(new ArrayWheelAdapter(this));
        mWheelMonth.setSkin(WheelView.Skin.Holo);
        mWheelMonth.setStyle(style);

        // Once linked, changing the age replaces the month wheel's data with that age's entry in
        // the months map.
        mWheelAge.join(mWheelMonth);
        mWheelAge.joinDatas(months);
    }
}
