/*
 * Final step of adding a repeating reminder. A static launcher stores the rule (daily, chosen
 * weekdays, month days, or an interval) in static fields and starts the screen, where the user
 * picks hour, minute and a span of 1 to 12 months. On confirm, plan walks day by day from today to
 * the end of the span, asks isRemindDay about each date and packs the matches into a SimplePlan.
 * That plan is added to CompanyRemindBiz.mSimplePlanLists and passed to the binder.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.SimplePlan;
import liulan.com.zdl.tml.biz.CompanyRemindBiz;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;

/**
 * 重复计划的提醒时间和持续时长：按类型（自定义每天、每周、每月、间隔）从今天起算出全部提醒日期，添加计划
 */
public class TodayTimeActivity extends AppCompatActivity {

    /**
     * Static so a launcher can hand the rule over before the Activity exists; values set by one
     * launcher stay until that launcher runs again.
     */
    private static String mRemindType;
    private static String mPlanName;
    /**
     * Index 0 is Monday and 6 is Sunday; see the conversion in isRemindDay.
     */
    private static boolean[] mWeeks;          //每周：周一到周日
    private static int[] mMonthDays;          //每月：第几号，0 为未选
    private static boolean mLastDay;          //每月：最后一天
    private static String mUnit;              //间隔：天、周、月
    private static int mNum;                  //间隔：数量
    private TextView mTvTitle;
    private TextView mTvFinish;
    private WheelView mWheelHour;
    private WheelView mWheelMinute;
    private WheelView mWheelMonths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_time);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvFinish = (TextView) findViewById(R.id.tv_finish);
        mWheelHour = (WheelView) findViewById(R.id.wheelView1);
        mWheelMinute = (WheelView) findViewById(R.id.wheelView2);
        mWheelMonths = (WheelView) findViewById(R.id.wheelView3);
        // mPlanName and mRemindType must already have been set by one of the startActivity
        // methods.
        mTvTitle.setText(mPlanName + "（" + mRemindType + "）");

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = 20;
        style.textSize = 16;
        mWheelHour.setWheelAdapter(new ArrayWheelAdapter(this));
        mWheelHour.setSkin(WheelView.Skin.Holo);
        mWheelHour.setWheelData(CompanyRemindBiz.hours());
        mWheelHour.setStyle(style);
        mWheelMinute.setWheelAdapter(new ArrayWheelAdapter(this));
        mWheelMinute.setSkin(WheelView.Skin.Holo);
        // Minute choices depend on the hour, so the minute wheel is first filled from the minute
        // list keyed by the currently selected hour item.
        mWheelMinute.setWheelData(CompanyRemindBiz.minutes().get(CompanyRemindBiz.hours().get(mWheelHour.getSelection())));
        mWheelMinute.setStyle(style);
        // Links the wheels so that turning the hour wheel swaps the minute wheel to the list keyed
        // by the new hour.
        mWheelHour.join(mWheelMinute);
        mWheelHour.joinDatas(CompanyRemindBiz.minutes());
        List<String> months = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            months.add(i + "个月");
        }
        mWheelMonths.setWheelAdapter(new ArrayWheelAdapter(this));
        mWheelMonths.setSkin(WheelView.Skin.Holo);
        mWheelMonths.setWheelData(months);
        mWheelMonths.setStyle(style);

        mTvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the binder the plan cannot be sent, so nothing is added and the user is
                // asked to log in again.
                if (CompanyRemindBiz.mMyBinder == null) {
                    T.showToast("请您重新登录后，添加计划");
                    return;
                }
                // Time is sent as "hour:minute" from the two wheel items; month selection index 0
                // is "1个月", so one is added to get the number of months.
                SimplePlan simplePlan = plan(mWheelHour.getSelectionItem() + ":" + mWheelMinute.getSelectionItem(),
                        mWheelMonths.getSelection() + 1);
                // A rule can match no day in the span, for example a weekly rule with no day
                // ticked; such a plan is not added.
                if (simplePlan.getTotaltimes() == 0) {
                    T.showToast("这段时间内没有提醒日期");
                    return;
                }
                // Stored in the local list and sent to the binder; the screen closes only after
                // both steps.
                CompanyRemindBiz.mSimplePlanLists.add(simplePlan);
                CompanyRemindBiz.mMyBinder.toAddPlan(simplePlan);
                finish();
            }
        });
    }

    /**
     * 从今天起 months 个月内按规则取提醒日期，每个日期写成 "yyyy-MM-dd,"
     */
    private SimplePlan plan(String time, int months) {
        // Dates are compared as "yyyy-MM-dd" strings; the fixed-width, zero-padded form makes
        // string order equal date order.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar day = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        // The span ends one day before the same date a number of months later: starting on the
        // 15th with months = 1, the last day checked is the 14th of the next month.
        end.add(Calendar.MONTH, months);
        end.add(Calendar.DATE, -1);
        String endStr = sdf.format(end.getTime());
        StringBuilder weekmonth = new StringBuilder();
        String first = null;
        String last = null;
        int total = 0;
        // Days since today, counted from 0, used by the interval rules.
        int index = 0;
        // The loop includes endStr itself; day keeps the current clock time, but only its date
        // part is compared.
        while (sdf.format(day.getTime()).compareTo(endStr) <= 0) {
            if (isRemindDay(day, index)) {
                String dateStr = sdf.format(day.getTime());
                weekmonth.append(dateStr).append(",");
                if (first == null) {
                    first = dateStr;
                }
                last = dateStr;
                total++;
            }
            day.add(Calendar.DATE, 1);
            index++;
        }
        SimplePlan simplePlan = new SimplePlan();
        // Falls back to "0" when no uid is stored.
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        simplePlan.setUid(Long.parseLong(uid));
        simplePlan.setDateid(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        simplePlan.setName(mPlanName);
        simplePlan.setType(mRemindType);
        simplePlan.setTime(time);
        // first and last stay null when no day matched; onClick rejects that case through the zero
        // total.
        simplePlan.setDatestart(first);
        simplePlan.setDateend(last);
        simplePlan.setWeekmonth(weekmonth.toString());
        simplePlan.setTotaltimes(total);
        simplePlan.setFinishtimes(0);
        simplePlan.setWxremind((boolean) SPUtils.getInstance().get("wxRemind", false));
        // Ring path and name are read from static fields of AddPlanActivity.
        simplePlan.setRing(AddPlanActivity.mRingPath);
        simplePlan.setRingname(AddPlanActivity.mRingName);
        return simplePlan;
    }

    //index 为离今天的天数
    private boolean isRemindDay(Calendar day, int index) {
        switch (mRemindType) {
            case "每周":
                // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7; adding 5 modulo 7 maps Monday
                // (2) to 0 and Sunday (1) to 6, matching mWeeks.
                return mWeeks[(day.get(Calendar.DAY_OF_WEEK) + 5) % 7];
            case "每月":
                int date = day.get(Calendar.DATE);
                // getActualMaximum gives the length of that month, so "last day" falls on the 30th
                // in a 30-day month and on the 28th or 29th in February.
                if (mLastDay && date == day.getActualMaximum(Calendar.DATE)) {
                    return true;
                }
                // Unselected slots hold 0, which never equals a day of the month, so they never
                // match.
                for (int monthDay : mMonthDays) {
                    if (monthDay == date) {
                        return true;
                    }
                }
                return false;
            case "间隔":
                if (mUnit.equals("天")) {
                    // Every mNum days counting today: with mNum = 3 the matches are days 0, 3, 6
                    // and so on.
                    return index % mNum == 0;
                } else if (mUnit.equals("周")) {
                    // Weeks become 7 * mNum days; mNum = 2 matches every 14th day starting today.
                    return index % (mNum * 7) == 0;
                }
                // Any other unit is treated as months. The day must share today's day-of-month and
                // be a multiple of mNum months away, so with mNum = 2 the matches fall on today's
                // date now, two months later, and so on; a month lacking that day-of-month gets no
                // match.
                Calendar today = Calendar.getInstance();
                int monthsApart = (day.get(Calendar.YEAR) - today.get(Calendar.YEAR)) * 12
                        + day.get(Calendar.MONTH) - today.get(Calendar.MONTH);
                return day.get(Calendar.DATE) == today.get(Calendar.DATE) && monthsApart % mNum == 0;
            default:
                // Types not handled above, such as the custom daily rule, remind on every day.
                return true;
        }
    }

    /**
     * Shared by the four launchers; each first stores its rule-specific fields, then this sets the
     * name and type and opens the screen.
     */
    private static void start(Context context, String type, String name) {
        mRemindType = type;
        mPlanName = name;
        context.startActivity(new Intent(context, TodayTimeActivity.class));
    }

    /*每天（自定义）*/
    public static void startActivity1(Context context, String type, String name) {
        start(context, type, name);
    }

    /*每月*/
    public static void startActivity2(Context context, int[] monthDays, boolean lastDay, String type, String name) {
        mMonthDays = monthDays;
        mLastDay = lastDay;
        start(context, type, name);
    }

    /*间隔*/
    public static void startActivity3(Context context, String type, String name, String unit, int num) {
        mUnit = unit;
        mNum = num;
        start(context, type, name);
    }

    /*每周*/
    public static void startActivity4(Context context, boolean[] weeks, String type, String name) {
        mWeeks = weeks;
        start(context, type, name);
    }
}
