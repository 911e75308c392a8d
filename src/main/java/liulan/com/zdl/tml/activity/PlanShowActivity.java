/*
 * Shows one plan's detail screen: its name, icon, type and date range, a seven-column month grid
 * of days, and a switch that marks the selected day finished or unfinished. The launchers store
 * the plan, year, month and optional day in static fields before starting the activity, and
 * onCreate reads them. The month grid comes from CompanyRemindBiz.oneMonthDay, and freshView
 * rebuilds it after each navigation or toggle, then recounts the month's planned and finished days
 * and updates the month arrows. Completion is recorded by editing the plan's planinfo string and
 * sending the modified plan to CompanyRemindBiz.mMyBinder.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.MonthDayAdapter2;
import liulan.com.zdl.tml.adapter.MonthWeekAdapter2;
import liulan.com.zdl.tml.bean.SimplePlan;
import liulan.com.zdl.tml.bean.WeekDay;
import liulan.com.zdl.tml.biz.CompanyRemindBiz;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;

public class PlanShowActivity extends AppCompatActivity {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private ImageView mIvPlanPic;
    private TextView mTvName;
    private TextView mTvType;
    private ProgressBar mProgressBar;
    private TextView mTvFromDate;
    private TextView mTvToDate;
    private ImageView mIvLeft;
    private ImageView mIvRight;
    private TextView mTvMonthDate;
    private GridView mGVWeek;
    private RecyclerView mRVMonthDay;
    private RelativeLayout mSwitchLayout;
    private ImageView mIvSwitchLeft;
    private ImageView mIvSwitchRight;
    private MonthWeekAdapter2 mMonthWeekAdapter2;
    private MonthDayAdapter2 mMonthDayAdapter2;
    /**
     * Seven column labels for the week header grid, matching the seven columns of the day
     * RecyclerView set up in initView.
     */
    private String[] mWeeks = {"一", "二", "三", "四", "五", "六", "日"};
    /**
     * These static fields are written by startActivity1/startActivity2 and read by every new
     * instance, so whatever the last launch call stored is what the screen shows.
     */
    private static int mMonth;
    private static int mYear;
    private String mDateStr;
    /**
     * Day to preselect in the launch month; 0 means no day was given and initView keeps the
     * selection at index 0.
     */
    private static int mDay = 0;
    private CompanyRemindBiz mCompanyRemindBiz;
    /**
     * Cells of the displayed grid. freshView clears and refills this same list, and each
     * MonthDayAdapter2 built here is given it together with the index-based click handler.
     */
    private List<WeekDay> mWeekDayList;
    private static SimplePlan mSimplePlan;
    private TextView mTvPlanNum;
    private TextView mTvFinishNum;
    private TextView mTvProgress;
    /**
     * Counts for the displayed range, reset and recomputed by showFinishNum each time it runs.
     */
    private int mMonthNum = 0;
    private int mMonthFinishNum = 0;
    /**
     * Index into mWeekDayList of the selected cell; the switch listener acts on this cell.
     */
    private int mPosition;
    /**
     * Month offset passed to oneMonthDay together with the launch date; the arrow buttons change
     * it by one, and a new instance starts at 0.
     */
    private int mNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a plan handed in through the static launchers nothing can be shown, so the
        // activity closes before inflating its layout.
        if (mSimplePlan == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_plan_show);
        initView();
        initEvent();
    }

    private void initEvent() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle.setText(mSimplePlan.getName());
        showFinishNum();
        setPic(mSimplePlan.getName(), mIvPlanPic);
        mTvType.setText(mSimplePlan.getType());
        mTvFromDate.setText(mSimplePlan.getDatestart());
        mTvToDate.setText(mSimplePlan.getDateend());
        mIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After changing the offset, the selection moves to index 6, the last cell of the
                // first grid row. freshView is called with isSwitch false, so the finish value 3
                // is ignored.
                mNum--;
                mPosition = 6;
                freshView(mPosition, false, 3);
            }
        });
        mIvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNum++;
                mPosition = 6;
                freshView(mPosition, false, 3);
            }
        });
        // Zero-pads single-digit months, e.g. month 7 shows as "07" after the year.
        if (mMonth < 10) {
            mTvMonthDate.setText(mYear + "年" + 0 + mMonth + "月");
        } else {
            mTvMonthDate.setText(mYear + "年" + mMonth + "月");
        }
        mMonthWeekAdapter2 = new MonthWeekAdapter2(this, mWeeks);
        mGVWeek.setAdapter(mMonthWeekAdapter2);
        // Only cells whose isFinish is 1 or 0 can be selected; a click on a cell with any other
        // value does nothing.
        mMonthDayAdapter2 = new MonthDayAdapter2(this, mWeekDayList, mSimplePlan.getTime()) {
            @Override
            public void click(int position) {
                if (mWeekDayList.get(position).getIsFinish() == 1 || mWeekDayList.get(position).getIsFinish() == 0) {
                    freshView(position, false, 3);
                }
            }
        };
        mRVMonthDay.setAdapter(mMonthDayAdapter2);
        mSwitchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the selected day as "yyyy-MM-dd" plus the plan time and seconds, then
                // refuses the toggle when that moment is still in the future beyond the early
                // margin.
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                WeekDay clickWeekDay = mWeekDayList.get(mPosition);
                String clickDateStr = clickWeekDay.getYear() + "-";
                if (clickWeekDay.getMonth() < 10) {
                    clickDateStr = clickDateStr + "0" + clickWeekDay.getMonth() + "-";
                } else {
                    clickDateStr = clickDateStr + clickWeekDay.getMonth() + "-";
                }
                if (clickWeekDay.getDay() < 10) {
                    clickDateStr = clickDateStr + "0" + clickWeekDay.getDay();
                } else {
                    clickDateStr = clickDateStr + clickWeekDay.getDay();
                }
                // The pattern yyyy-MM-dd HH:mm:ss needs getTime to supply exactly the hour and
                // minute part, because ":00" is appended for the seconds.
                clickDateStr = clickDateStr + " "+mSimplePlan.getTime()+":00";
                try {
                    Date clickDate = sdf.parse(clickDateStr);
                    calendar.setTime(clickDate);
                    long clickMillis = calendar.getTimeInMillis();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    long currentInMillis = calendar.getTimeInMillis();
                    // earlyTime is read as milliseconds with a default of 0. Example: plan time
                    // 08:00 today, now 07:50, earlyTime 900000 (15 min): clickMillis is at most
                    // now plus 900000, so the toggle goes ahead. If parsing fails, the check is
                    // skipped and the toggle proceeds.
                    long earlyTime = (Long) SPUtils.getInstance().get("earlyTime", 0L);
                    // A plan cannot be completed before its scheduled time (minus the allowed early margin)
                    if (clickMillis > currentInMillis + earlyTime) {
                        T.showToast("未到计划完成时间，不能提前完成");
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The selected day is currently finished, so this branch turns it back to
                // unfinished: remove its entry from planinfo, decrement finishtimes, refresh with
                // finish value 0, then send the plan to the binder.
                if (mWeekDayList.get(mPosition).getIsFinish() == 1) {
                    mSwitchLayout.setBackground(getResources().getDrawable(R.drawable.layout_bg4));
                    mIvSwitchRight.setVisibility(View.GONE);
                    mIvSwitchLeft.setVisibility(View.VISIBLE);
                    WeekDay weekDay = mWeekDayList.get(mPosition);
                    String dateStr = weekDay.getYear() + "-";
                    if (weekDay.getMonth() < 10) {
                        dateStr = dateStr + "0" + weekDay.getMonth() + "-";
                    } else {
                        dateStr = dateStr + weekDay.getMonth() + "-";
                    }
                    if (weekDay.getDay() < 10) {
                        dateStr = dateStr + "0" + weekDay.getDay();
                    } else {
                        dateStr = dateStr + weekDay.getDay();
                    }
                    // planinfo is a sequence of 11-char entries: a yyyy-MM-dd date plus one marker char
                    String planInfo = mSimplePlan.getPlaninfo();
                    StringBuffer planBuffer = new StringBuffer(planInfo);
                    // Steps through planinfo in strides of 11 and compares only the 10 date
                    // characters. Example with two entries (22 chars) and a match in the second:
                    // index 0 has no match, startIndex becomes 11, 11+11 is not above 22, and
                    // index 11 matches.
                    int startIndex = 0;
                    while (planBuffer.length()>0) {
                        String finishStr = planBuffer.substring(startIndex, startIndex+11);
                        finishStr = finishStr.substring(0,10);
                        if (dateStr.equals(finishStr)){
                            planBuffer = planBuffer.replace(startIndex, startIndex+11, "");
                            mSimplePlan.setPlaninfo(planBuffer.toString());
                            mSimplePlan.setFinishtimes(mSimplePlan.getFinishtimes() - 1);
                            // Any mismatch between finished and total clears the plan-level
                            // finished flag, because one finished day was just removed.
                            if (mSimplePlan.getFinishtimes() != mSimplePlan.getTotaltimes()){
                                mSimplePlan.setIsfinish(false);
                            }
                            freshView(mPosition, true, 0);
                            CompanyRemindBiz.mMyBinder.toModifyPlan(mSimplePlan);
                            break;
                        }
                        startIndex = startIndex + 11;
                        // Stops once another full 11-character entry would not fit, so a search
                        // with no match ends after the last entry.
                        if (startIndex + 11 > planBuffer.length()){
                            break;
                        }
                    }
                } else if (mWeekDayList.get(mPosition).getIsFinish() == 0) {
                    mSwitchLayout.setBackground(getResources().getDrawable(R.drawable.layout_bg3));
                    mIvSwitchRight.setVisibility(View.VISIBLE);
                    mIvSwitchLeft.setVisibility(View.GONE);
                    WeekDay weekDay = mWeekDayList.get(mPosition);
                    String dateStr = weekDay.getYear() + "-";
                    if (weekDay.getMonth() < 10) {
                        dateStr = dateStr + "0" + weekDay.getMonth() + "-";
                    } else {
                        dateStr = dateStr + weekDay.getMonth() + "-";
                    }
                    if (weekDay.getDay() < 10) {
                        dateStr = dateStr + "0" + weekDay.getDay();
                    } else {
                        dateStr = dateStr + weekDay.getDay();
                    }
                    // Before appending, this consumes a copy of planinfo entry by entry. If the
                    // day is already recorded, it only redraws the day as finished and leaves the
                    // counts and the binder call untouched, so no duplicate entry is added.
                    String planInfo = mSimplePlan.getPlaninfo();
                    StringBuffer planBuffer = new StringBuffer(planInfo);
                    while (planBuffer.length()>0){
                        String finishStr = planBuffer.substring(0,11);
                        finishStr = finishStr.substring(0, 10);
                        planBuffer = planBuffer.replace(0, 11, "");
                        if (finishStr.equals(dateStr)){
                            freshView(mPosition, true, 1);
                            return;
                        }
                    }
                    // Appends the date plus a one-character marker, keeping each entry 11
                    // characters long so the fixed-stride parsers elsewhere in this class still
                    // line up.
                    planInfo = planInfo + dateStr + "是";
                    mSimplePlan.setPlaninfo(planInfo);
                    mSimplePlan.setFinishtimes(mSimplePlan.getFinishtimes() + 1);
                    // The plan counts as fully finished once finishtimes equals totaltimes.
                    if (mSimplePlan.getFinishtimes() == mSimplePlan.getTotaltimes()){
                        mSimplePlan.setIsfinish(true);
                    }
                    CompanyRemindBiz.mMyBinder.toModifyPlan(mSimplePlan);
                    freshView(mPosition, true, 1);
                }
            }
        });
    }

    /**
     * Counts, within the grid range from the first cell whose day is 1 to the last cell, how many
     * weekmonth reminder dates fall inside it (planned) and how many planinfo dates fall inside it
     * (finished), then shows both counts and the percentage. Both strings are read as 11-character
     * entries whose first 10 characters are a yyyy-MM-dd date.
     */
    private void showFinishNum() {
        mMonthNum = 0;
        mMonthFinishNum = 0;
        // The range ends at the grid's last cell, so any cells after the month that the grid shows
        // are included in both counts.
        String lastDay = mWeekDayList.get(mWeekDayList.size()-1).getDateStr();
        String firstDay = "";
        for (int i = 0; i < mWeekDayList.size(); i++) {
            if (mWeekDayList.get(i).getDay() == 1){
                firstDay = mWeekDayList.get(i).getDateStr();
                break;
            }
        }
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long lastMillis = 0;
        long firstDayMillis = 0;
        try {
            Date firstDate = sdf.parse(firstDay);
            calendar.setTime(firstDate);
            firstDayMillis = calendar.getTimeInMillis();
            Date last = sdf.parse(lastDay);
            calendar.setTime(last);
            lastMillis = calendar.getTimeInMillis();
            String weekmonth = mSimplePlan.getWeekmonth();
            StringBuffer stringBuffer = new StringBuffer(weekmonth);
            // A ParseException here ends this loop early and leaves mTvPlanNum unchanged, but the
            // finished count below still runs.
            while (stringBuffer.length()>0){
                String remind = stringBuffer.substring(0, 11);
                remind = remind.substring(0, 10);
                stringBuffer =stringBuffer.replace(0, 11, "");
                Date remindDate = sdf.parse(remind);
                calendar.setTime(remindDate);
                long remindMillis = calendar.getTimeInMillis();
                if (remindMillis <= lastMillis && remindMillis >= firstDayMillis){
                    mMonthNum++;
                }
            }
            mTvPlanNum.setText(mMonthNum+"");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Each finished entry is parsed separately, so one bad date only skips that entry.
        String planinfo = mSimplePlan.getPlaninfo();
        StringBuffer stringBuffer = new StringBuffer(planinfo);
        while (stringBuffer.length()>0){
            String finishStr = stringBuffer.substring(0, 11);
            finishStr = finishStr.substring(0, 10);
            stringBuffer = stringBuffer.replace(0, 11, "");
            try {
                Date finishdate = sdf.parse(finishStr);
                calendar.setTime(finishdate);
                long finishMillis = calendar.getTimeInMillis();
                if (finishMillis <= lastMillis && finishMillis >= firstDayMillis){
                    mMonthFinishNum++;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        mTvFinishNum.setText(mMonthFinishNum+"");
        // Integer percentage truncated toward zero, e.g. 3 finished of 8 planned gives 37.5, shown
        // as 37%.
        int progress = (int) (mMonthFinishNum*100*1.0/mMonthNum);
        mTvProgress.setText(progress+"%");
        mProgressBar.setProgress(progress);
    }

    /**
     * Re-queries the month grid for the current mNum, marks the given cell as selected (click 2)
     * and, when isSwitch is true, overrides that cell's isFinish with finish, so a toggle shows at
     * once whatever the freshly built list reported. It then sets a new adapter, restyles the
     * switch, retitles the month and recomputes the counts and arrows.
     */
    private void freshView(int position, boolean isSwitch, int finish) {
        mPosition = position;
        mWeekDayList.clear();
        // The list is refilled in place rather than replaced, because the click handlers look
        // cells up through this field.
        mWeekDayList.addAll(mCompanyRemindBiz.oneMonthDay(mDateStr, mSimplePlan, mNum));
        mWeekDayList.get(position).setClick(2);
        if (isSwitch) {
            mWeekDayList.get(position).setIsFinish(finish);
        }
        // A new adapter is built on each refresh with the same click rule as the one in initEvent.
        mMonthDayAdapter2 = new MonthDayAdapter2(this, mWeekDayList, mSimplePlan.getTime()){
            @Override
            public void click(int position) {
                if (mWeekDayList.get(position).getIsFinish() == 1 || mWeekDayList.get(position).getIsFinish() == 0) {
                    freshView(position, false, 3);
                }
            }
        };
        mRVMonthDay.setAdapter(mMonthDayAdapter2);
        WeekDay weekDay = mWeekDayList.get(position);
        // isFinish 1 shows the "on" style (layout_bg3, right knob visible); every other value
        // shows the "off" style.
        if (weekDay.getIsFinish() == 1) {
            mSwitchLayout.setBackground(getResources().getDrawable(R.drawable.layout_bg3));
            mIvSwitchRight.setVisibility(View.VISIBLE);
            mIvSwitchLeft.setVisibility(View.GONE);
        } else {
            mSwitchLayout.setBackground(getResources().getDrawable(R.drawable.layout_bg4));
            mIvSwitchRight.setVisibility(View.GONE);
            mIvSwitchLeft.setVisibility(View.VISIBLE);
        }
        // The title follows the selected cell's year and month, which after navigation can differ
        // from the launch month.
        if (weekDay.getMonth() < 10) {
            mTvMonthDate.setText(weekDay.getYear() + "年" + 0 + weekDay.getMonth() + "月");
        } else {
            mTvMonthDate.setText(weekDay.getYear() + "年" + weekDay.getMonth() + "月");
        }
        showFinishNum();
        showArrow();
    }

    /**
     * Binds views, builds the launch date, loads the first grid and sets the initial selection and
     * switch style. It must run before initEvent, which reads mWeekDayList and these views.
     */
    private void initView(){
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvPlanNum = (TextView) findViewById(R.id.tv_planNum);
        mTvFinishNum = (TextView) findViewById(R.id.tv_finish);
        mTvProgress = (TextView) findViewById(R.id.tv_progressNum);
        mIvPlanPic = (ImageView) findViewById(R.id.iv_pic);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvType = (TextView) findViewById(R.id.tv_self);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mTvFromDate = (TextView) findViewById(R.id.tv_fromDate);
        mTvToDate = (TextView) findViewById(R.id.tv_toDate);
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mIvRight = (ImageView) findViewById(R.id.iv_right);
        mTvMonthDate = (TextView) findViewById(R.id.tv_monthDate);
        mGVWeek = (GridView) findViewById(R.id.gv_week);
        mRVMonthDay = (RecyclerView) findViewById(R.id.rv_month);
        mSwitchLayout = (RelativeLayout) findViewById(R.id.switch_layout);
        mIvSwitchLeft = (ImageView) findViewById(R.id.iv_leftWhite);
        mIvSwitchRight = (ImageView) findViewById(R.id.iv_rightWhite);
        mRVMonthDay.setLayoutManager(new GridLayoutManager(this, 7));
        // The first-of-month date string for the launch month, e.g. month 3 gives the year
        // followed by "-03-01"; freshView reuses it as the base with mNum as the offset.
        mDateStr = mYear + "-";
        if (mMonth < 10) {
            mDateStr = mDateStr + "0" + mMonth + "-" + "01";
        } else {
            mDateStr = mDateStr + mMonth + "-" + "01";
        }
        mCompanyRemindBiz = new CompanyRemindBiz();
        mWeekDayList = mCompanyRemindBiz.oneMonthDay(mDateStr, mSimplePlan, mNum);
        // A day of 0 leaves the selection at index 0. Only cells of the requested month are
        // matched, so cells of the neighbouring months are never selected.
        if (mDay > 0){
            for (int i = 0; i < mWeekDayList.size(); i++) {
                if (mWeekDayList.get(i).getDay() == mDay && mWeekDayList.get(i).getMonth() == mMonth){
                    mWeekDayList.get(i).setClick(2);
                    mPosition = i;
                }
            }
        }
        // mPosition is either the matched launch day or its default 0.
        WeekDay weekDay = mWeekDayList.get(mPosition);
        if (weekDay.getIsFinish() == 1) {
            mSwitchLayout.setBackground(getResources().getDrawable(R.drawable.layout_bg3));
            mIvSwitchRight.setVisibility(View.VISIBLE);
            mIvSwitchLeft.setVisibility(View.GONE);
        } else {
            mSwitchLayout.setBackground(getResources().getDrawable(R.drawable.layout_bg4));
            mIvSwitchRight.setVisibility(View.GONE);
            mIvSwitchLeft.setVisibility(View.VISIBLE);
        }
        showArrow();
    }

    /**
     * Shows the left arrow only while the plan starts before the grid's first day-1 cell, and the
     * right arrow only while it ends after the grid's last cell, so navigation stays within the
     * plan's date range. INVISIBLE keeps the arrows' layout space.
     */
    private void showArrow() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date startDate = sdf.parse(mSimplePlan.getDatestart());
            calendar.setTime(startDate);
            long fromMillis = calendar.getTimeInMillis();
            Date toDate = sdf.parse(mSimplePlan.getDateend());
            calendar.setTime(toDate);
            long toMillis = calendar.getTimeInMillis();
            String firstDay = "";
            for (int i = 0; i < mWeekDayList.size(); i++) {
                if (mWeekDayList.get(i).getDay() == 1){
                    firstDay = mWeekDayList.get(i).getDateStr();
                    break;
                }
            }
            String lastDay = mWeekDayList.get(mWeekDayList.size()-1).getDateStr();
            Date firstDate = sdf.parse(firstDay);
            calendar.setTime(firstDate);
            long firstDayMillis = calendar.getTimeInMillis();
            Date lastDate = sdf.parse(lastDay);
            calendar.setTime(lastDate);
            long lastDayMillis = calendar.getTimeInMillis();
            // Example: the plan starts on the 20th of the month before the shown month; that date
            // is earlier than the first day-1 cell, so the left arrow appears.
            if (fromMillis < firstDayMillis){
                mIvLeft.setVisibility(View.VISIBLE);
            } else {
                mIvLeft.setVisibility(View.INVISIBLE);
            }
            if (toMillis > lastDayMillis){
                mIvRight.setVisibility(View.VISIBLE);
            } else {
                mIvRight.setVisibility(View.INVISIBLE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Also writes the name into mTvName. Names not listed here get the edit icon.
     */
    private void setPic(String name,  ImageView imageView) {
        mTvName.setText(name);
        switch (name) {
            case "学习":
                imageView.setBackgroundResource(R.mipmap.learn);
                break;
            case "健身":
                imageView.setBackgroundResource(R.mipmap.fit);
                break;
            case "跑步":
                imageView.setBackgroundResource(R.mipmap.run);
                break;
            case "修理":
                imageView.setBackgroundResource(R.mipmap.fix);
                break;
            case "吃药":
                imageView.setBackgroundResource(R.mipmap.drug);
                break;
            case "定期会议":
                imageView.setBackgroundResource(R.mipmap.meeting);
                break;
            case "聚会":
                imageView.setBackgroundResource(R.mipmap.pary);
                break;
            case "娱乐":
                imageView.setBackgroundResource(R.mipmap.game);
                break;
            case "旅行":
                imageView.setBackgroundResource(R.mipmap.fun);
                break;
            case "喝水":
                imageView.setBackgroundResource(R.mipmap.water);
                break;
            case "兴趣班":
                imageView.setBackgroundResource(R.mipmap.interest);
                break;
            case "家人":
                imageView.setBackgroundResource(R.mipmap.family);
                break;
            default:
                imageView.setBackgroundResource(R.mipmap.edit);
                break;
        }
    }

    /**
     * Resets mDay to 0 so a day chosen by an earlier startActivity2 call is not preselected.
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity Context start this screen.
     */
    public static void startActivity1(Context context, SimplePlan simplePlan, int year, int month) {
        mSimplePlan = simplePlan;
        mYear = year;
        mMonth = month;
        mDay = 0;
        Intent intent = new Intent(context, PlanShowActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same as startActivity1 but preselects the given day of the launch month in initView.
     */
    public static void startActivity2(Context context, SimplePlan simplePlan, int year, int month, int day) {
        mSimplePlan = simplePlan;
        mYear = year;
        mMonth = month;
        mDay = day;
        Intent intent = new Intent(context, PlanShowActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
