/*
 * Builds a 42-cell lunar month grid. The constructor folds the month offset into a valid year and
 * month and finds the weekday of the 1st. It then steps back to the preceding Sunday and fills
 * every cell with "day.lunar" text from LunarCalendar. getView splits that text again, greys days
 * outside the month, and colours festival names. It also highlights today and the day held in
 * ConstantsCalendar. Callers turn cell indexes into dates with getDateByClickItem and the shown
 * year and month.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.view.calendar.ConstantsCalendar;
import liulan.com.zdl.tml.view.calendar.LunarCalendar;

/**
 * 农历月历：6 行 7 列（周日在前），每格“公历日.农历日”，上月和下月的日子为灰色。当月日子在格子
 * getStartPositon()-7 到 getEndPosition()-7 之间；今天和选中的日子（ConstantsCalendar）另有底色。
 */
public class CalendarAdapter2 extends BaseAdapter {
    /**
     * A lunar text that matches one of these names exactly gets a tomato-coloured lunar line.
     */
    private static final String[] FESTIVALS = {"春节", "元宵", "端午", "七夕", "中秋", "重阳", "腊八", "小年", "除夕"};
    private LayoutInflater mInflater;
    private Resources mResources;
    /**
     * 42 = 6 weeks × 7 days, enough for the longest case: a 31-day month whose 1st is a Saturday
     * needs 6 + 31 = 37 cells.
     */
    private String[] mDayNumber = new String[42];
    private int mShowYear;
    private int mShowMonth;
    /**
     * Weekday of the 1st, 0 for Sunday to 6 for Saturday; it is also the index of the 1st in
     * mDayNumber.
     */
    private int mDayOfWeek;
    private int mDaysOfMonth;
    private int mCurrentYear;
    private int mCurrentMonth;
    private int mCurrentDay;

    /**
     * 显示 year_c 年 month_c 月往后 jumpYear 年 jumpMonth 个月的那个月；year_c、month_c、day_c 为今天
     */
    public CalendarAdapter2(Context context, Resources rs, int jumpMonth, int jumpYear, int year_c, int month_c, int day_c) {
        mInflater = LayoutInflater.from(context);
        mResources = rs;
        mCurrentYear = year_c;
        mCurrentMonth = month_c;
        mCurrentDay = day_c;
        int year = year_c + jumpYear;
        int month = month_c + jumpMonth;
        // Folds out-of-range months into the year, e.g. month_c 11 with jumpMonth 3 gives 14,
        // which becomes month 2 of the next year; month 0 becomes 12 of the previous year.
        while (month < 1) {
            month += 12;
            year--;
        }
        while (month > 12) {
            month -= 12;
            year++;
        }
        mShowYear = year;
        mShowMonth = month;
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields so only the set date is used.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // DAY_OF_WEEK is 1 for Sunday, so subtracting 1 gives the number of leading cells taken
        // from the previous month.
        mDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        mDaysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        LunarCalendar lunarCalendar = new LunarCalendar();
        // Moves back to the Sunday on or before the 1st; e.g. a month starting on Wednesday (3)
        // starts the grid three days earlier.
        calendar.add(Calendar.DAY_OF_MONTH, -mDayOfWeek);
        for (int i = 0; i < mDayNumber.length; i++) {
            int y = calendar.get(Calendar.YEAR);
            int m = calendar.get(Calendar.MONTH) + 1;
            int d = calendar.get(Calendar.DAY_OF_MONTH);
            // Each cell stores the solar day and lunar text joined by a dot, which getView splits
            // apart again.
            mDayNumber[i] = d + "." + lunarCalendar.getLunarDate(y, m, d, false);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    @Override
    public int getCount() {
        return mDayNumber.length;
    }

    @Override
    public Object getItem(int position) {
        return mDayNumber[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_calendar2, parent, false);
        }
        TextView tvDay = (TextView) convertView.findViewById(R.id.tv_day);
        TextView tvLunar = (TextView) convertView.findViewById(R.id.tv_lunar);
        // If nothing follows the dot, the lunar line is left empty.
        String[] parts = mDayNumber[position].split("\\.");
        String day = parts[0];
        String lunar = parts.length > 1 ? parts[1] : "";
        tvDay.setText(day);
        tvLunar.setText(lunar);
        // Uses the range mDayOfWeek up to mDayOfWeek + mDaysOfMonth - 1, without the 7 that
        // getStartPositon adds.
        boolean inMonth = position >= mDayOfWeek && position < mDayOfWeek + mDaysOfMonth;
        tvDay.setTextColor(inMonth ? Color.parseColor("#333333") : Color.parseColor("#cccccc"));
        tvLunar.setTextColor(Color.parseColor("#999999"));
        for (String festival : FESTIVALS) {
            if (festival.equals(lunar)) {
                tvLunar.setTextColor(mResources.getColor(R.color.tomato));
            }
        }
        // Reset first, because a recycled view may still carry an earlier highlight.
        convertView.setBackgroundColor(Color.TRANSPARENT);
        if (inMonth) {
            // Today is matched by shown year, month and day text. The selected-day check runs
            // after it, so a day that is both gets the selected colour.
            if (mShowYear == mCurrentYear && mShowMonth == mCurrentMonth && day.equals(String.valueOf(mCurrentDay))) {
                convertView.setBackgroundColor(Color.parseColor("#d6ecfa"));
            }
            if (String.valueOf(mShowYear).equals(ConstantsCalendar.zYear) && String.valueOf(mShowMonth).equals(ConstantsCalendar.zMonth)
                    && day.equals(ConstantsCalendar.zDay)) {
                convertView.setBackgroundColor(Color.parseColor("#ffd54f"));
            }
        }
        return convertView;
    }

    public int getStartPositon() {
        // Index of the 1st plus 7, e.g. a month starting on Wednesday gives 3 + 7 = 10.
        return mDayOfWeek + 7;
    }

    public int getEndPosition() {
        // Index of the last day plus 7, e.g. a Wednesday start with 30 days gives 3 + 30 + 7 - 1 =
        // 39.
        return mDayOfWeek + mDaysOfMonth + 7 - 1;
    }

    /**
     * 格子里的“公历日.农历日”
     */
    public String getDateByClickItem(int position) {
        // position is a raw index into the 42 cells, without the 7 offset of getStartPositon.
        return mDayNumber[position];
    }

    public String getShowYear() {
        return String.valueOf(mShowYear);
    }

    public String getShowMonth() {
        return String.valueOf(mShowMonth);
    }
}
