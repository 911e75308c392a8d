/*
 * Sends and fetches schedules and plans with form POST requests, builds calendar cells and
 * wheel-picker string lists, and binds the remind service. Schedule and plan writes send the
 * object as Gson JSON in one form field, and the two fetches send only the uid. Every weekday
 * index is Monday-based, computed as (DAY_OF_WEEK + 5) % 7. The binder lives in a static field, so
 * callers must call openRemindService first; the field stays null until the system delivers the
 * connection.
 */
package liulan.com.zdl.tml.biz;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import liulan.com.zdl.tml.bean.Schedule;
import liulan.com.zdl.tml.bean.SimplePlan;
import liulan.com.zdl.tml.bean.WeekDay;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.service.RemindService;
import liulan.com.zdl.tml.util.GsonUtil;

/**
 * 日程、计划：服务器接口，日历和滚轮数据，提醒服务的 binder
 */
public class CompanyRemindBiz {
    private static final String URL = "https://health-app.example/Tmall/";
    /**
     * Index 0 is Monday. The formula (DAY_OF_WEEK + 5) % 7 maps Calendar's Sunday=1..Saturday=7 to
     * 6, 0..5.
     */
    private static final String[] WEEKS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; null until the asynchronous
     * bind from openRemindService completes.
     */
    public static RemindService.MyBinder mMyBinder;
    /**
     * These lists and flags are static, so one copy is shared by every instance of this class for
     * the life of the process.
     */
    public static List<Schedule> mAllSchedules = new ArrayList<>();
    public static List<Schedule> mScheduleList = new ArrayList<>();
    public static List<SimplePlan> mAllSimplePlans = new ArrayList<>();
    public static List<SimplePlan> mSimplePlanLists = new ArrayList<>();
    //日程修改后回到列表要刷新
    public static boolean mModifyFresh = false;
    //周视图是否点选过日期
    public static boolean mIsClick = false;

    /**
     * Static, so every call to openRemindService binds with this same connection object.
     */
    private static ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mMyBinder = (RemindService.MyBinder) service;
            Log.i("JPush", "onServiceConnected: 提醒服务已连接");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mMyBinder = null;
        }
    };

    public CompanyRemindBiz() {
    }

    /*开启提醒服务*/
    public void openRemindService(Context context) {
        // Binding through the application context ties the connection to the app rather than to
        // the calling activity.
        Context appContext = context.getApplicationContext();
        appContext.bindService(new Intent(appContext, RemindService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    /*获取所有日程*/
    public void getSchedules(String uid, CommonCallback1<List<Schedule>> commonCallback1) {
        // Each request is tagged with this instance, so OkHttpUtils can cancel all of this
        // object's requests by tag.
        OkHttpUtils.post()
                .url(URL + "getSchedules")
                .addParams("uid", uid)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    public void addSchedule(Schedule schedule, CommonCallback1<String> commonCallback1) {
        postSchedule("addSchedule", schedule, commonCallback1);
    }

    public void deleteSchedule(Schedule schedule, CommonCallback1<String> commonCallback1) {
        postSchedule("deleteSchedule", schedule, commonCallback1);
    }

    public void updateSchedule(Schedule schedule, CommonCallback1<String> commonCallback1) {
        postSchedule("updateSchedule", schedule, commonCallback1);
    }

    private void postSchedule(String path, Schedule schedule, CommonCallback1<String> commonCallback1) {
        // Add, delete and update share this method and differ only in the path. The whole object
        // goes as one form field holding its JSON.
        OkHttpUtils.post()
                .url(URL + path)
                .addParams("schedule", GsonUtil.getGson().toJson(schedule))
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    /*获取所有计划*/
    public void getSimplePlans(String uid, CommonCallback1<List<SimplePlan>> commonCallback1) {
        OkHttpUtils.post()
                .url(URL + "getSimplePlans")
                .addParams("uid", uid)
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    public void addSimplePlan(SimplePlan simplePlan, CommonCallback1<String> commonCallback1) {
        postPlan("addSimplePlan", simplePlan, commonCallback1);
    }

    public void deleteSimplePlan(SimplePlan simplePlan, CommonCallback1<String> commonCallback1) {
        postPlan("deleteSimplePlan", simplePlan, commonCallback1);
    }

    public void updateSimplePlan(SimplePlan simplePlan, CommonCallback1<String> commonCallback1) {
        postPlan("updateSimplePlan", simplePlan, commonCallback1);
    }

    private void postPlan(String path, SimplePlan simplePlan, CommonCallback1<String> commonCallback1) {
        OkHttpUtils.post()
                .url(URL + path)
                .addParams("simplePlan", GsonUtil.getGson().toJson(simplePlan))
                .tag(this)
                .build()
                .execute(commonCallback1);
    }

    /**
     * 一周七天（周一到周日），weekOffset 为离本周的周数；direction 1 选中第一天，-1 选中最后一天，0 不选
     */
    public List<WeekDay> weekDays(int weekOffset, int direction) {
        Calendar calendar = Calendar.getInstance();
        String currentDateStr = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        // Days since Monday: Monday gives 0 and Sunday gives 6.
        int week = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // Moves to the Monday of the wanted week. For example, on a Wednesday (week 2) with
        // weekOffset 1, this adds 7 - 2 = 5 days and reaches next Monday.
        calendar.add(Calendar.DATE, weekOffset * 7 - week);
        List<WeekDay> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            WeekDay weekDay = day(calendar, currentDateStr);
            weekDay.setWeek(WEEKS[i]);
            list.add(weekDay);
            // The one calendar advances a day per cell, so the cells run Monday to Sunday of that
            // week.
            calendar.add(Calendar.DATE, 1);
        }
        // Any direction other than 1 or -1 leaves every cell unclicked.
        if (direction == 1) {
            list.get(0).setClick(1);
        } else if (direction == -1) {
            list.get(6).setClick(1);
        }
        return list;
    }

    /**
     * 一个月的日历格子（周一在前，月初前补 day 为 0 的空格），isFinish：1 已完成，0 计划中未完成，3 不是计划日
     */
    public List<WeekDay> oneMonthDay(String firstOfMonth, SimplePlan simplePlan, int monthOffset) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        String currentDateStr = sdf.format(calendar.getTime());
        try {
            // If parsing fails, the calendar keeps today's date, so the month is then derived from
            // now.
            calendar.setTime(sdf.parse(firstOfMonth));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Starting at the 1st makes the loop below cover the whole target month.
        calendar.set(Calendar.DATE, 1);
        calendar.add(Calendar.MONTH, monthOffset);
        List<WeekDay> list = new ArrayList<>();
        // Number of leading blank cells. If the 1st is a Thursday (DAY_OF_WEEK 5), this is (5 + 5)
        // % 7 = 3, filling Monday to Wednesday.
        int blank = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        for (int i = 0; i < blank; i++) {
            WeekDay weekDay = new WeekDay();
            weekDay.setWeek((i + 1) + "");
            weekDay.setDateStr("");
            weekDay.setCurrentDateStr(currentDateStr);
            weekDay.setIsFinish(3);
            list.add(weekDay);
        }
        int month = calendar.get(Calendar.MONTH);
        // Stops once the calendar crosses into the next month, so 28 to 31 day cells follow the
        // blanks.
        while (calendar.get(Calendar.MONTH) == month) {
            WeekDay weekDay = day(calendar, currentDateStr);
            // Weekday as "1" (Monday) to "7" (Sunday), the same numbering the blank cells use.
            weekDay.setWeek(((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1) + "");
            // A completed date in planinfo takes precedence over a planned date in weekmonth.
            // simplePlan must not be null, since both getters are called for every day.
            if (contains(simplePlan.getPlaninfo(), weekDay.getDateStr())) {
                weekDay.setIsFinish(1);
            } else if (contains(simplePlan.getWeekmonth(), weekDay.getDateStr())) {
                weekDay.setIsFinish(0);
            } else {
                weekDay.setIsFinish(3);
            }
            list.add(weekDay);
            calendar.add(Calendar.DATE, 1);
        }
        return list;
    }

    //11 个字符一条的日期串中是否有该日期
    private static boolean contains(String dates, String dateStr) {
        if (dates == null) {
            return false;
        }
        // Entries are 10-character yyyy-MM-dd dates, each followed by one separator character. For
        // a length of 21, the loop checks offsets 0 and 11 and stops at 22, so the last entry
        // needs no trailing separator.
        for (int i = 0; i + 10 <= dates.length(); i += 11) {
            if (dates.substring(i, i + 10).equals(dateStr)) {
                return true;
            }
        }
        return false;
    }

    private static WeekDay day(Calendar calendar, String currentDateStr) {
        WeekDay weekDay = new WeekDay();
        weekDay.setYear(calendar.get(Calendar.YEAR));
        weekDay.setMonth(calendar.get(Calendar.MONTH) + 1);
        weekDay.setDay(calendar.get(Calendar.DATE));
        weekDay.setDateStr(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));
        weekDay.setCurrentDateStr(currentDateStr);
        return weekDay;
    }

    /**
     * 今年每一天："MM月dd日 周X"，下标为一年中的第几天减一
     */
    public static List<String> monthDayWeekday() {
        List<String> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Starts at 1 January and loops while the year is unchanged, giving 365 or 366 entries.
        calendar.set(year, Calendar.JANUARY, 1);
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        while (calendar.get(Calendar.YEAR) == year) {
            Date date = calendar.getTime();
            list.add(sdf.format(date) + " " + WEEKS[(calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7]);
            calendar.add(Calendar.DATE, 1);
        }
        return list;
    }

    /*日期 -> 小时*/
    public static HashMap<String, List<String>> dateHour() {
        HashMap<String, List<String>> map = new HashMap<>();
        List<String> hours = hours();
        for (String date : monthDayWeekday()) {
            // Every date key maps to the same list instance, so changing the list under one key
            // changes it under all keys.
            map.put(date, hours);
        }
        return map;
    }

    /*小时 -> 分钟*/
    public static HashMap<String, List<String>> minutes() {
        HashMap<String, List<String>> map = new HashMap<>();
        List<String> minutes = numbers(0, 59, "");
        for (String hour : hours()) {
            // All 24 hour keys, "00" to "23", share one list of "00" to "59".
            map.put(hour, minutes);
        }
        return map;
    }

    public static List<String> hours() {
        return numbers(0, 23, "");
    }

    /**
     * 年 -> 月，年为 "yyyy年"（今年起 11 年）；isAll 为 false 时今年从本月开始
     */
    public static HashMap<String, List<String>> months(boolean isAll) {
        HashMap<String, List<String>> map = new HashMap<>();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        for (int i = year; i < year + 11; i++) {
            // Keys run from this year to ten years ahead. When isAll is false, only this year
            // starts at the current month; in September, for example, it starts at "09月" and runs
            // to "12月".
            map.put(i + "年", numbers(i == year && !isAll ? month : 1, 12, "月"));
        }
        return map;
    }

    /*月 -> 日*/
    public static HashMap<String, List<String>> days() {
        HashMap<String, List<String>> map = new HashMap<>();
        // Fixed month lengths, with February given 29 for every year.
        int[] monthDays = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        for (int i = 1; i <= 12; i++) {
            // numbers(i, i, ...) is used only to build the zero-padded key, such as "03月".
            map.put(numbers(i, i, "月").get(0), numbers(1, monthDays[i - 1], "日"));
        }
        return map;
    }

    //两位数字加单位，如 "03月"
    private static List<String> numbers(int from, int to, String unit) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            // Values below 10 get a leading zero. If from is greater than to, the list is empty.
            list.add((i < 10 ? "0" + i : "" + i) + unit);
        }
        return list;
    }
}
