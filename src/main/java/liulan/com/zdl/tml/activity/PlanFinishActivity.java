/*
 * Shows the calendar month in which a finished plan started. A static launcher stores the plan and
 * its start date in static fields and then starts the activity. onCreate closes the page at once
 * if no plan was stored. Otherwise it binds the views and builds the month's day list, then fills
 * the header, the weekday row and the day grid. The open button passes the same plan and date to
 * PlanShowActivity and closes this page. The fields are static, so a later launch overwrites them
 * for every instance.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.MonthDayAdapter1;
import liulan.com.zdl.tml.adapter.MonthWeekAdapter1;
import liulan.com.zdl.tml.bean.SimplePlan;
import liulan.com.zdl.tml.bean.WeekDay;
import liulan.com.zdl.tml.biz.CompanyRemindBiz;

/**
 * 已经完成计划的页面
 */
public class PlanFinishActivity extends AppCompatActivity {

    private TextView mTvDate;  // 计划开始的日期
    private ImageView mIvExit;      // 退出的图标
    private String[] mWeeks = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};    // 表示星期的文字
    private GridView mGVWeek;                   // 星期
    private RecyclerView mRVMonth;        // 月份
    /**
     * These are static so that values set in startActivity can still be read in onCreate, which
     * has no Intent extras to read them from.
     */
    private static int mYear, mMonth, mDay;            // 整个计划开始日期的年、月、日
    private static SimplePlan mSimplePlan;          // 整个计划的概述

    private MonthWeekAdapter1 mWeekAdapter1;     // 一个适配器，给 GV 适配
    private MonthDayAdapter1 mMonthDayAdapter1;    // 适配月份的适配器
    private List<WeekDay> mWeekDayList;    // 月份日历一个月的星期的集合
    private ImageView mIvLike;      // 收藏的图标
    private TextView mTvFinishShow, mTvOpen;    // 完成情况、打开按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_finish);
        // With no plan set by startActivity there is nothing to show, so the page closes before
        // any view is bound.
        if (mSimplePlan == null) {
            finish();
            return;
        }
        // initView must run first, because it binds the views and fills mWeekDayList, which
        // initEvent hands to the day adapter.
        initView();
        initEvent();
    }

    private void initEvent() {
        // Pads the month to two digits, so month 3 is shown as "03".
        if (mMonth < 10) {
            mTvDate.setText(mYear + "年" + "0" + mMonth + "月");
        } else {
            mTvDate.setText(mYear + "年" + mMonth + "月");
        }
        // 退出
        mIvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 设置星期
        mWeekAdapter1 = new MonthWeekAdapter1(this, mWeeks);
        mGVWeek.setAdapter(mWeekAdapter1);


        // click is left empty, so tapping a day does nothing on this page.
        mMonthDayAdapter1 = new MonthDayAdapter1(this, mWeekDayList) {
            @Override
            public void click(int position) {

            }
        };
        mRVMonth.setAdapter(mMonthDayAdapter1);
        mTvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlanShowActivity.startActivity2(PlanFinishActivity.this, mSimplePlan, mYear, mMonth, mDay);
                finish();
            }
        });
    }

    private void initView() {
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mIvExit = (ImageView) findViewById(R.id.iv_exit);
        mGVWeek = (GridView) findViewById(R.id.gv_week);
        mRVMonth = (RecyclerView) findViewById(R.id.rv_month);
        mIvLike = (ImageView) findViewById(R.id.iv_like);
        mTvFinishShow = (TextView) findViewById(R.id.tv_showFinish);
        mTvOpen = (TextView) findViewById(R.id.tv_open);

        // Seven columns give one column per weekday, matching the seven entries of mWeeks.
        mRVMonth.setLayoutManager(new GridLayoutManager(this, 7));

        // Builds the first day of the start month in year-month-day form; month 9 gives "-09-01"
        // after the year.
        String formatStr = mYear + "-";
        if (mMonth < 10) {
            formatStr = formatStr + "0" + mMonth + "-01";
        } else {
            formatStr = formatStr + mMonth + "-01";
        }
        mWeekDayList = new CompanyRemindBiz().oneMonthDay(formatStr, mSimplePlan, 0);


    }

    /**
     * 开启这个页面
     *
     * @param simplePlan 计划
     * @param year       年
     * @param month      月
     * @param day        日
     */
    public static void startActivity(Context context, SimplePlan simplePlan, int year, int month, int day) {
        // onCreate reads these fields, so they must be set before the activity is started.
        mSimplePlan = simplePlan;
        mYear = year;
        mMonth = month;
        mDay = day;
        Intent intent = new Intent(context, PlanFinishActivity.class);
        // This flag lets a Context that is not an Activity start the page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
