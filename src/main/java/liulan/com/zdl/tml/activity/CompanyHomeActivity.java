/*
 * Builds the company home screen, which switches between a "today" fragment and a "plan" fragment
 * and offers a year/month wheel picker for the plan view. initView must run before initEvent: it
 * binds the views, restores or adds both fragments, and fills the wheels that initEvent's
 * listeners read. The picker's cancel and confirm handlers reach into the plan fragment's public
 * fields (mFlag, mIvUpDown, mTvDate) and, on confirm, ask it for that month's plans. A drag
 * listener on the delete area logs each drag phase.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.DragEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.biz.CompanyRemindBiz;
import liulan.com.zdl.tml.fragment.CompanyPlanFragment;
import liulan.com.zdl.tml.fragment.CompanyTodayFragment;

public class CompanyHomeActivity extends AppCompatActivity {

    private RadioGroup mRadioGroup;
    public LinearLayout mWheelLayout;
    private TextView mTvCancel;
    private TextView mTvSure;

    private WheelView mWheelYear;
    private WheelView mWheelMonth;

    private List<String> mListYear;
    private List<String> mListMonth;

    private CompanyTodayFragment mCompanyTodayFragment = new CompanyTodayFragment();   //今日
    private CompanyPlanFragment mCompanyPlanFragment = new CompanyPlanFragment();     //计划


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_home);

        initView();
        initEvent();

    }

    /**
     * Attaches the handlers to views bound in initView, so it must be called after initView or the
     * fields are still null.
     */
    private void initEvent() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching tabs only hides one fragment and shows the other, so both keep their
                // state. Any other checked id does nothing.
                switch (checkedId){
                    case R.id.rb_plan:
                        getSupportFragmentManager().beginTransaction()
                                .hide(mCompanyTodayFragment)
                                .show(mCompanyPlanFragment)
                                .commit();
                        break;
                    case R.id.rb_today:
                        getSupportFragmentManager().beginTransaction()
                                .show(mCompanyTodayFragment)
                                .hide(mCompanyPlanFragment)
                                .commit();
                        break;
                }
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel resets the plan fragment's flag, hides the picker and sets its arrow icon
                // back to "down". INVISIBLE keeps the picker's space in the layout.
                mCompanyPlanFragment.mFlag=false;
                mWheelLayout.setVisibility(View.INVISIBLE);
                mCompanyPlanFragment.mIvUpDown.setBackground(getResources().getDrawable(R.drawable.down));

            }
        });
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCompanyPlanFragment.mFlag=false;
                mWheelLayout.setVisibility(View.INVISIBLE);
                mCompanyPlanFragment.mIvUpDown.setBackground(getResources().getDrawable(R.drawable.down));
                String year = mWheelYear.getSelectionItem().toString();

                // Expects the selected month item to start with a two-digit number. For "03",
                // parseInt gives 3, so the title shows the year item plus "3月", while the padded
                // "03" is kept for the query key.
                String monthNumber = mWheelMonth.getSelectionItem().toString().substring(0,2);
                String month= Integer.parseInt(monthNumber)+"月";

                mCompanyPlanFragment.mTvDate.setText(year+month);

                // Takes the first four characters of the year item, which is the number before
                // "年". The key passed to monthPlans is therefore four digits, "-", then the
                // two-digit month.
                String replace = year.substring(0, 4);
                String date=replace+"-"+monthNumber;

                mCompanyPlanFragment.monthPlans(date,false);
            }
        });

        //删除区拖拽监听
        mDeleteLayout.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                Log.i("JPush", "onDrag: 删除区。。。。。。");
                // Every action only logs. Returning true for all of them, ACTION_DRAG_STARTED
                // included, keeps this view receiving the later events of the same drag.
                switch (event.getAction()){
                    case DragEvent.ACTION_DRAG_STARTED:
                        Log.i("JPush", "onDrag: 开始拖动");
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        Log.i("JPush", "onDrag: 进入到删除区");
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        Log.i("JPush", "onDrag: 从删除区移除");
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        Log.i("JPush", "onDrag: 结束拖动");
                        break;
                    case DragEvent.ACTION_DROP:
                        Log.i("JPush", "onDrag: 删除区释放");
                        break;
                }
                return true;
            }
        });
    }
    /**
     * Assigned in initView; initEvent dereferences it.
     */
    private LinearLayout mDeleteLayout;


    private void initView() {
        //删除区
        mDeleteLayout = (LinearLayout) findViewById(R.id.delete_layout);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_tab);
        mWheelLayout = (LinearLayout) findViewById(R.id.wheelView_layout);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvSure = (TextView) findViewById(R.id.tv_sure);

        mWheelYear = (WheelView) findViewById(R.id.wheelView);
        mWheelMonth = (WheelView) findViewById(R.id.wheelView2);

        // After the activity is recreated, the fragment manager already holds fragments tagged
        // "today" and "plan". Reusing them replaces the fresh instances from the field
        // initializers and avoids adding a second copy of each.
        CompanyTodayFragment todayFragment = (CompanyTodayFragment) getSupportFragmentManager().findFragmentByTag("today");
        CompanyPlanFragment planFragment = (CompanyPlanFragment) getSupportFragmentManager().findFragmentByTag("plan");
        if (todayFragment != null && planFragment != null) {
            mCompanyTodayFragment = todayFragment;
            mCompanyPlanFragment = planFragment;
        } else {
            // On a first start both fragments go into the same container and the plan one is
            // hidden, so "today" is what shows first.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, mCompanyTodayFragment, "today")
                    .add(R.id.container,mCompanyPlanFragment, "plan")
                    .hide(mCompanyPlanFragment)
                    .commit();
        }

        mListYear = new ArrayList<String>();
        mListMonth = new ArrayList<String>();

        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Eleven year items: the current year and the next ten, each ending in "年".
        for(int i=year;i<year+11;i++){
            mListYear.add(i+"年");
        }

        // Builds "" followed by "01" to "12": i == 0 adds an empty entry and i < 10 gets a leading
        // zero.
        for (int i=0;i<=12;i++){
            if (i==0){
                mListMonth.add("");
            }else if(i<10){
                mListMonth.add("0"+i);
            }else{
                mListMonth.add(i+"");
            }
        }

        WheelView.WheelViewStyle style=new WheelView.WheelViewStyle();
        style.selectedTextSize=20;
        style.textSize=16;

        mWheelYear.setWheelSize(3);  //设置显示的list数据的个数
        mWheelMonth.setWheelSize(3);

        mWheelYear.setWheelAdapter(new ArrayWheelAdapter(this));
        mWheelYear.setSkin(WheelView.Skin.Holo);
        mWheelYear.setWheelData(mListYear);
        mWheelYear.setStyle(style);

        // The month wheel's first data comes from the map returned by
        // CompanyRemindBiz.months(true), using the year item selected at that moment as the key.
        mWheelMonth.setWheelData(CompanyRemindBiz.months(true).get(mListYear.get(mWheelYear.getSelection())));
        mWheelMonth.setWheelAdapter(new ArrayWheelAdapter(this));
        mWheelMonth.setSkin(WheelView.Skin.Holo);
        mWheelMonth.setStyle(style);

        // Joining the wheels with that same year-keyed map makes the month wheel's data follow the
        // year selection.
        mWheelYear.join(mWheelMonth);
        mWheelYear.joinDatas(CompanyRemindBiz.months(true));
    }

    /**
     * Opens this screen from any Context with no extras.
     */
    public static void startActivity(Context context){
        Intent intent=new Intent(context,CompanyHomeActivity.class);
        context.startActivity(intent);
    }
}
