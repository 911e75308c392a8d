/*
 * Two linked wheels pick a year and then a month. The month list for a year comes from a map keyed
 * by that year's text. CompanyNannyBiz supplies both lists, and the variant depends on whether a
 * positive startYear extra was passed. Confirm returns the selected year and month as strings with
 * result code 15; cancel closes without a result.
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

/**
 * 年、月两级选择：extra title 为标题；extra startYear 大于 0 时列出该年至今（含“至今”），
 * 否则列出近 60 年。返回 year、month 两个字符串
 */
public class YearMonthActivity extends AppCompatActivity {

    private ImageView mIvCancel;
    private TextView mTvTitle;
    private ImageView mIvSure;
    private WheelView mWheelYear;
    private WheelView mWheelMonth;
    private CompanyNannyBiz mNannyBiz;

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
                Intent intent = new Intent();
                intent.putExtra("year", mWheelYear.getSelectionItem().toString());
                intent.putExtra("month", mWheelMonth.getSelectionItem().toString());
                // Result code 15 is set, not RESULT_OK; WorkExperience2Activity reads the data
                // without checking this code.
                setResult(15, intent);
                finish();
            }
        });
    }

    private void initView() {
        mIvCancel = (ImageView) findViewById(R.id.iv_exit);
        mTvTitle = (TextView) findViewById(R.id.tv_tag);
        mIvSure = (ImageView) findViewById(R.id.iv_sure);
        mWheelYear = (WheelView) findViewById(R.id.wheelView1);
        mWheelMonth = (WheelView) findViewById(R.id.wheelView2);
        mNannyBiz = new CompanyNannyBiz();

        String title = getIntent().getStringExtra("title");
        mTvTitle.setText(title != null ? title : "年月");
        // A missing extra reads as 0, which selects the fixed 60-year lists.
        int startYear = getIntent().getIntExtra("startYear", 0);
        List<String> years;
        HashMap<String, List<String>> months;
        if (startYear > 0) {
            years = mNannyBiz.years(startYear);
            months = mNannyBiz.months(startYear);
        } else {
            years = mNannyBiz.year60();
            months = mNannyBiz.months();
        }

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = 20;
        style.textSize = 16;
        mWheelYear.setWheelAdapter(new ArrayWheelAdapter(this));
        mWheelYear.setSkin(WheelView.Skin.Holo);
        mWheelYear.setWheelData(years);
        mWheelYear.setStyle(style);
        mWheelYear.setWheelSize(5);

        mWheelMonth.setWheelSize(5);
        // Fills the month wheel for the initially selected year by looking up that year's text in
        // months, so the map needs a key for every year in the list.
        mWheelMonth.setWheelData(months.get(years.get(mWheelYear.getSelection())));
        mWheelMonth.setWheelAdapter(new ArrayWheelAdapter(this));
        mWheelMonth.setSkin(WheelView.Skin.Holo);
        mWheelMonth.setStyle(style);
        // Links the month wheel to the year wheel using the same months map keyed by year text.
        mWheelYear.join(mWheelMonth);
        mWheelYear.joinDatas(months);
    }
}
