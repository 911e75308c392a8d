/*
 * Runs reminder scheduling in a bound Android service. On creation it fetches every schedule and
 * plan for the stored user id through CompanyRemindBiz, caches them in that class's static lists,
 * and posts delayed Runnables that open ScheduleRemindActivity or PlanRemindActivity at each
 * reminder time minus the "earlyTime" preference. Schedules go on mHandler and plans on
 * mPlanHandler. Clients call MyBinder: an add posts one reminder, while delete, modify and
 * time-type changes clear a whole handler and re-post every cached entry before calling the
 * server. Recurring plans keep their plan and end time in fields that self-rescheduling Runnables
 * read.
 */
package liulan.com.zdl.tml.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import liulan.com.zdl.tml.activity.PlanRemindActivity;
import liulan.com.zdl.tml.activity.ScheduleRemindActivity;
import liulan.com.zdl.tml.bean.Schedule;
import liulan.com.zdl.tml.bean.SimplePlan;
import liulan.com.zdl.tml.biz.CompanyRemindBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;

/**
 * The typeBiz argument of addSchedule and addPlan tells who called: 1 comes from MyBinder's add
 * methods and is the only value that sends an add to the server, 2 comes from modifySchedule, 3
 * from delete and time-type rebuilds, and 4 from the initial load in onCreate.
 */
public class RemindService extends Service {
    /**
     * Log tag used by the plan paths; the schedule paths pass the same text as a literal.
     */
    private String TAG = "JPush";

    /**
     * Holds only schedule reminders, so removeCallbacksAndMessages(null) on it cancels every
     * pending schedule reminder without touching plans. Created at field initialisation, it posts
     * to the looper of the thread that constructs the service.
     */
    private Handler mHandler = new Handler();
    /**
     * Network layer for fetching, adding, updating and deleting. Its static lists mScheduleList
     * and mSimplePlanLists are the cache that every rebuild in this class iterates.
     */
    private CompanyRemindBiz mRemindBiz = new CompanyRemindBiz();
    //计划提醒
    private Handler mPlanHandler = new Handler();
    /**
     * Plan shown by remindRunnable. The custom-type branch of addPlan sets it, so each custom plan
     * added replaces the previous one here.
     */
    private SimplePlan mDaySimplePlan = new SimplePlan();
    /**
     * Plan shown and rescheduled by weekRunnable, replaced by each weekly plan passed to addPlan.
     */
    private SimplePlan mWeekSimplePlan = new SimplePlan();
    /**
     * Highest week offset tried when searching weekly dates, set to totaltimes / 7 + 2. For
     * totaltimes 20 it is 2 + 2 = 4, so shifts of 0, 7, 14, 21 and 28 days are tried.
     */
    private int mWeekNum;
    /**
     * Plan shown and rescheduled by monthRunnable, replaced by each monthly plan passed to
     * addPlan.
     */
    private SimplePlan mMonthSimplePlan = new SimplePlan();
    /**
     * Plan shown and rescheduled by intervalRunnable, replaced by each interval plan passed to
     * addPlan.
     */
    private SimplePlan mIntervalSimplePlan = new SimplePlan();

    /**
     * Daily repeat for the custom plan. It shows mDaySimplePlan, then re-posts itself one day
     * later (1000*60*60*24 = 86,400,000 ms) for as long as the current time is still before
     * mDayEndMillis. It does not consult the finished dates in planinfo; only addPlan does that
     * when it picks the first day.
     */
    private Runnable remindRunnable = new Runnable() {
        @Override
        public void run() {
            PlanRemindActivity.startActivity(getApplicationContext(),mDaySimplePlan);
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTimeInMillis(System.currentTimeMillis());
            final long currentTimeMillis1 = mCalendar.getTimeInMillis();
            if (mDayEndMillis>currentTimeMillis1){
                mPlanHandler.postDelayed(remindRunnable,1000*60*60*24);
            }

        }
    };
    /**
     * End of the custom plan's range in milliseconds: its end date at the plan's time of day, set
     * by addPlan and read by remindRunnable.
     */
    private long mDayEndMillis;

    /**
     * Shows mWeekSimplePlan, then finds the next weekly date to fire at. For each week offset i
     * from 0 to mWeekNum it walks the listed dates shifted by i * 7 days, and it posts itself for
     * the first one that lies between now and mWeekEndMillis and still has a positive delay after
     * the early lead. isHave carries a hit out of the inner loop so that the offset loop stops
     * too.
     */
    private Runnable weekRunnable = new Runnable() {
        @Override
        public void run() {
            PlanRemindActivity.startActivity(getApplicationContext(),mWeekSimplePlan);
            // Read on every run, so a changed lead time applies to the next occurrence even
            // without a rebuild.
            long early = (long) SPUtils.getInstance().get("earlyTime", 0l);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            boolean isHave = false;
            // Offsets are tried in order, so every listed date at shift 0 is tried before any date
            // at shift 7 days.
            for (int i = 0; i <= mWeekNum; i++) {
                // The list is rebuilt for each offset because the inner loop consumes it. Each
                // entry takes 11 characters: a yyyy-MM-dd date followed by one separator
                // character.
                StringBuffer mBuffer = new StringBuffer(mWeekSimplePlan.getWeekmonth());
                while (true) {
                    String weeddate = mBuffer.substring(0, 11);
                    weeddate = weeddate.substring(0, 10);
                    // The chunk is removed before parsing, so a failed parse still moves on
                    // through the list.
                    mBuffer = mBuffer.replace(0, 11, "");
                    weeddate = weeddate + " " + mWeekSimplePlan.getTime() + ":00";
                    try {
                        Date mDate = simpleDateFormat.parse(weeddate);
                        Calendar mCalendar = Calendar.getInstance();
                        mCalendar.setTime(mDate);
                        // Shifts by whole weeks. Calendar.add rolls over months and years, so
                        // adding 14 days to the 25th of a 30-day month lands on the 9th of the
                        // next month.
                        mCalendar.add(Calendar.DATE, i * 7);
                        long weekTimeMillis = mCalendar.getTimeInMillis();
                        mCalendar.setTimeInMillis(System.currentTimeMillis());
                        final long currentTimeMillis = mCalendar.getTimeInMillis();
                        // Dates before now or after the end are skipped. For a date 1,800,000 ms
                        // away with earlyTime 600,000 the delay is 1,200,000 ms, while an
                        // earlyTime of 1,800,000 or more gives a delay of zero or less and the
                        // date is passed over.
                        if (weekTimeMillis <= mWeekEndMillis && weekTimeMillis >= currentTimeMillis) {
                            final long time = weekTimeMillis - currentTimeMillis - early;
                            if (time > 0) {
                                Log.i(TAG, "run: 每周再次开启日期：" + weeddate);
                                isHave = true;
                                mPlanHandler.postDelayed(weekRunnable, time);
                                break;
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        continue;
                    }
                    // Stops the walk once every listed date has been taken from the buffer.
                    if (mBuffer == null || mBuffer.equals("") || mBuffer.length() == 0) {
                        break;
                    }
                }
                if (isHave) {
                    break;
                }
            }

        }
    };
    /**
     * End of the weekly plan's range, its end date at the plan's time of day in milliseconds;
     * weekRunnable ignores any later date.
     */
    private long mWeekEndMillis;
    /**
     * Shows mMonthSimplePlan, then walks its listed dates once, with no shift, and posts itself
     * for the first one between now and mMonthEndMillis whose delay after the early lead is
     * positive. If none qualifies, no further monthly reminder is posted.
     */
    private Runnable monthRunnable = new Runnable() {
        @Override
        public void run() {
            PlanRemindActivity.startActivity(getApplicationContext(),mMonthSimplePlan);
            long early = (long) SPUtils.getInstance().get("earlyTime", 0l);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Dates are used exactly as listed; unlike weekRunnable, no weekly shift is added, so
            // the list alone decides every occurrence.
            StringBuffer mBuffer = new StringBuffer(mMonthSimplePlan.getWeekmonth());
            while (true) {
                String monthdate = mBuffer.substring(0, 11);
                monthdate = monthdate.substring(0, 10);
                mBuffer = mBuffer.replace(0, 11, "");
                monthdate = monthdate + " " + mMonthSimplePlan.getTime() + ":00";
                try {
                    Date mDate = simpleDateFormat.parse(monthdate);
                    Calendar mCalendar = Calendar.getInstance();
                    mCalendar.setTime(mDate);
                    long monthTimeMillis = mCalendar.getTimeInMillis();
                    mCalendar.setTimeInMillis(System.currentTimeMillis());
                    final long currentTimeMillis = mCalendar.getTimeInMillis();
                    // The first qualifying entry in list order wins, which is the earliest only
                    // when the list is in date order.
                    if (monthTimeMillis <= mMonthEndMillis && monthTimeMillis >= currentTimeMillis) {
                        final long time = monthTimeMillis - currentTimeMillis - early;
                        if (time > 0) {
                            Log.i(TAG, "run: 每月再次开启日期：" + monthdate);
                            mPlanHandler.postDelayed(monthRunnable, time);
                            break;
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    continue;
                }
                if (mBuffer == null || mBuffer.equals("") || mBuffer.length() == 0) {
                    break;
                }
            }

        }
    };
    /**
     * End of the monthly plan's range in milliseconds, set by addPlan and read by monthRunnable.
     */
    private long mMonthEndMillis;
    /**
     * Shows mIntervalSimplePlan and, like monthRunnable, posts itself for the first listed date
     * between now and mIntervalEndMillis that still has a positive delay after the early lead;
     * with none left, no further interval reminder is posted.
     */
    private Runnable intervalRunnable = new Runnable() {
        @Override
        public void run() {
            PlanRemindActivity.startActivity(getApplicationContext(),mIntervalSimplePlan);
            long early = (long) SPUtils.getInstance().get("earlyTime", 0l);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            StringBuffer mBuffer = new StringBuffer(mIntervalSimplePlan.getWeekmonth());
            while (true) {
                String intervaldate = mBuffer.substring(0, 11);
                intervaldate = intervaldate.substring(0, 10);
                mBuffer = mBuffer.replace(0, 11, "");
                intervaldate = intervaldate + " " + mIntervalSimplePlan.getTime() + ":00";
                try {
                    Date mDate = simpleDateFormat.parse(intervaldate);
                    Calendar mCalendar = Calendar.getInstance();
                    mCalendar.setTime(mDate);
                    long intervalTimeMillis = mCalendar.getTimeInMillis();
                    mCalendar.setTimeInMillis(System.currentTimeMillis());
                    final long currentTimeMillis = mCalendar.getTimeInMillis();
                    // The same range and lead test as the monthly case, applied to the interval
                    // plan's own end time.
                    if (intervalTimeMillis <= mIntervalEndMillis && intervalTimeMillis >= currentTimeMillis) {
                        final long time = intervalTimeMillis - currentTimeMillis - early;
                        if (time > 0) {
                            Log.i(TAG, "run: 间隔再次开启日期：" + intervaldate);
                            mPlanHandler.postDelayed(intervalRunnable, time);
                            break;
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    continue;
                }
                if (mBuffer == null || mBuffer.equals("") || mBuffer.length() == 0) {
                    break;
                }
            }

        }
    };
    /**
     * End of the interval plan's range in milliseconds, set by addPlan and read by
     * intervalRunnable.
     */
    private long mIntervalEndMillis;


    /**
     * Loads both data sets for the UID stored in preferences (default "0") and posts reminders for
     * whatever is still ahead. The two requests are independent, so their callbacks may finish in
     * either order; each fills only its own cache and handler.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Clearing first means no reminder from before this load stays pending on either handler.
        mHandler.removeCallbacksAndMessages(null);
        mPlanHandler.removeCallbacksAndMessages(null);
        Log.i("JPush", "test: 服务被创建，注册时间：" + System.currentTimeMillis());
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        //此处直接根据UID前往获取所有日程
        mRemindBiz.getSchedules(uid, new CommonCallback1<List<Schedule>>() {
            @Override
            public void onError(Exception e) {
                // A failed fetch leaves the caches as they were and posts no reminders of that
                // kind.
                Log.i("JPush", "onError: 日程数据获取失败：" + e.toString());
            }

            @Override
            public void onSuccess(List<Schedule> response) {
                if (response != null) {
                    if (response != null) {
                        Log.i("JPush", "onSuccess: 日程总数据获取结果：" + response.size());
                    }
                    // The full response is kept in mAllSchedules, while mScheduleList gets only
                    // the entries whose date parsed; those are the ones later rebuilds re-post.
                    CompanyRemindBiz.mAllSchedules = response;
                    for (int i = 0; i < response.size(); i++) {
                        Schedule schedule = response.get(i);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Calendar mCalendar = Calendar.getInstance();
                        int year = mCalendar.get(Calendar.YEAR);
                        // A schedule made this year for an earlier month, e.g. made in December
                        // for January, lies in the next year.
                        if ((year + "-" + schedule.getDate().substring(0, 2)).compareTo(schedule.getDateId().substring(0, 7)) < 0) {
                            year++;
                        }

                        // Builds a yyyy-MM-dd HH:mm:ss string from getDate(): characters 0-1 give
                        // the month, 3-4 the day, and the last six characters supply the time, to
                        // which seconds are appended.
                        String ordinaryDate = year + "-" + schedule.getDate().substring(0, 2) + "-" + schedule.getDate().substring(3, 5) + " " + schedule.getDate().substring(schedule.getDate().length() - 6) + ":00";
                        //普通日程设置
                        try {
                            Date netRemindDate = simpleDateFormat.parse(ordinaryDate);
                            mCalendar.setTime(netRemindDate);
                            final long remindtimeMillis1 = mCalendar.getTimeInMillis();
                            mCalendar.setTimeInMillis(System.currentTimeMillis());
                            final long currentTimeMillis1 = mCalendar.getTimeInMillis();
                            // Only future schedules get a reminder, with typeBiz 4 so that no add
                            // goes to the server. addSchedule recomputes the year from getDateId()
                            // rather than from the current year, so the time it posts can differ
                            // from the one tested here.
                            if (remindtimeMillis1 - currentTimeMillis1 > 0) {
                                addSchedule(schedule, 4);
                            }
                            // Past schedules are still cached so that delete and modify rebuilds
                            // see them; addSchedule drops them again through its own time check.
                            CompanyRemindBiz.mScheduleList.add(schedule);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        //此处为根据UID获取所有计划
        mRemindBiz.getSimplePlans(uid, new CommonCallback1<List<SimplePlan>>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 计划数据获取失败：" + e.toString());
            }

            @Override
            public void onSuccess(List<SimplePlan> response) {
                if (response != null) {
                    if (response != null) {
                        Log.i("JPush", "onSuccess: 计划总数据获取结果：" + response.size());
                    }

                    // As with schedules, the full response is kept separately from
                    // mSimplePlanLists, which holds only plans whose end time parsed.
                    CompanyRemindBiz.mAllSimplePlans = response;
                    for (int i = 0; i < response.size(); i++) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        SimplePlan simplePlan = response.get(i);
                        // Plans are filtered on their end date at the plan's time of day rather
                        // than on the start date, because a recurring plan can still have
                        // occurrences left after it has begun.
                        String ordinaryDate = simplePlan.getDateend() + " " + simplePlan.getTime() + ":00";
                        //结束时间未过的计划才设置提醒
                        try {
                            Date netRemindDate = simpleDateFormat.parse(ordinaryDate);
                            Calendar mCalendar = Calendar.getInstance();
                            mCalendar.setTime(netRemindDate);
                            final long remindtimeMillis1 = mCalendar.getTimeInMillis();
                            final long currentTimeMillis1 = System.currentTimeMillis();
                            if (remindtimeMillis1 - currentTimeMillis1 > 0) {
                                // addPlan picks the first pending occurrence itself; typeBiz 4
                                // keeps it from sending an add to the server.
                                addPlan(simplePlan, 4);
                            }
                            // Cached even when the end has passed, so a later rebuild sees the
                            // plan, and addPlan skips it again.
                            CompanyRemindBiz.mSimplePlanLists.add(simplePlan);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            Log.i(TAG, "onSuccess: 获取计划时间解析失败：" + e.toString());
                        }
                    }
                }
            }
        });
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A new MyBinder for each bind. It holds no state, so every instance drives the same
        // service and the same handlers.
        return new MyBinder();
    }

    /**
     * Entry points for bound clients. The add calls use typeBiz 1, the only value that also sends
     * the item to the server; delete and modify go straight to the methods that rebuild and sync.
     */
    public class MyBinder extends Binder {
        public void toAddSchedule(Schedule schedule) {
            addSchedule(schedule, 1);
        }

        public void toDeleteSchedule(Schedule schedule) {
            deleteSchedule(schedule);
        }

        public void toModifySchedule(Schedule schedule) {
            modifySchedule(schedule);
        }

        public void toAddPlan(SimplePlan simplePlan) {
            addPlan(simplePlan, 1);
        }

        public void toDeletePlan(SimplePlan simplePlan) {
            deletePlan(simplePlan);
        }

        public void toModifyPlan(SimplePlan simplePlan) {
            modifyPlan(simplePlan);
        }

        /**
         * Used when the reminder lead time changes. It rebuilds every pending reminder so the new
         * earlyTime preference applies to all of them.
         */
        public void toModifyTimeType() {
            modifyTimeType();
        }

    }

    /**
     * Posts one reminder on mHandler that fires earlyTime ms before the schedule's date. Finished
     * schedules and times already inside the lead window get none. Only typeBiz 1 sends the
     * schedule to the server, and that call comes after the early returns, so a new schedule that
     * is past or finished is not sent.
     */
    public void addSchedule(final Schedule schedule, int typeBiz) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar mCalendar = Calendar.getInstance();
        // The year comes from the first four characters of getDateId(), which starts with yyyy-MM.
        int year = Integer.parseInt(schedule.getDateId().substring(0, 4));
        // A month before the month the schedule was made in lies in the next year.
        if (schedule.getDate().substring(0, 2).compareTo(schedule.getDateId().substring(5, 7)) < 0) {
            year++;
        }

        // The same layout as in onCreate: month from characters 0-1, day from 3-4, time from the
        // last six characters, plus ":00".
        String ordinaryDate = year + "-" + schedule.getDate().substring(0, 2) + "-" + schedule.getDate().substring(3, 5) + " " + schedule.getDate().substring(schedule.getDate().length() - 6) + ":00";
        //普通日程设置
        try {
            Date netRemindDate = simpleDateFormat.parse(ordinaryDate);
            mCalendar.setTime(netRemindDate);
            final long remindtimeMillis1 = mCalendar.getTimeInMillis();
            mCalendar.setTimeInMillis(System.currentTimeMillis());
            final long currentTimeMillis1 = mCalendar.getTimeInMillis();

            long interval = remindtimeMillis1 - currentTimeMillis1;
            long earlyTime = (long) SPUtils.getInstance().get("earlyTime", 0l);
            // Example: a schedule 1,800,000 ms ahead with earlyTime 600,000 gives a delay of
            // 1,200,000 ms; with earlyTime at 1,800,000 or more the delay is zero or less and
            // nothing is posted.
            interval = interval - earlyTime;

            if (interval <= 0)
                return;
            // A schedule with isFinish 1 gets no reminder, so marking it finished and rebuilding
            // cancels it.
            if (schedule.getIsFinish() == 1) return;
            Log.i("JPush", "addSchedule: 添加提醒，提醒间隔时间：" + interval);
            // Each reminder is its own anonymous Runnable and no reference is kept, so one
            // reminder can only be cancelled by clearing mHandler entirely, which is why delete
            // and modify rebuild everything.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ScheduleRemindActivity.startActivity(getApplicationContext(), schedule);
                }
            }, interval);
        } catch (ParseException e) {
            // A parse failure posts nothing but does not return, so typeBiz 1 still reaches the
            // server call below.
            e.printStackTrace();
        }

        if (typeBiz == 1) {
            //在这里请求增加的接口
            mRemindBiz.addSchedule(schedule, new CommonCallback1<String>() {
                @Override
                public void onError(Exception e) {
                    Log.i("JPush", "onError: 日程添加失败：" + e.toString());
                }

                @Override
                public void onSuccess(String response) {
                    Log.i("JPush", "onSuccess: 日程添加成功：" + response);
                }
            });
        }
    }

    /**
     * Cancels every schedule reminder, drops the first cached schedule whose dateId matches,
     * re-posts the rest with typeBiz 3, and then asks the server to delete. Matching uses dateId
     * alone, and the loop breaks after one removal.
     */
    public void deleteSchedule(Schedule schedule) {
        //清空所有已经设置的本地消息，无论是否发生异常
        mHandler.removeCallbacksAndMessages(null);
        //接下来重新设置所有现存的日程，被删除的日程不再设置
        List<Schedule> scheduleList = CompanyRemindBiz.mScheduleList;
        for (int i = 0; i < scheduleList.size(); i++) {
            if (schedule.getDateId().equals(scheduleList.get(i).getDateId())) {
                scheduleList.remove(i);
                break;
            }
        }
        // Because everything is re-posted after the removal, the deleted schedule is the only one
        // whose reminder is lost; past and finished entries are filtered out again by addSchedule.
        for (int i = 0; i < scheduleList.size(); i++) {
            addSchedule(scheduleList.get(i), 3);
        }
        //请求删除接口
        mRemindBiz.deleteSchedule(schedule, new CommonCallback1<String>() {
            @Override
            public void onError(Exception e) {
                Log.i("JPush", "onError: 日程删除失败：" + e.toString());
            }

            @Override
            public void onSuccess(String response) {

            }
        });
    }

    /**
     * Copies the editable fields onto the cached schedule with the same dateId, so the cached
     * object, not the argument, is what the rebuilt reminders use. It then re-posts every schedule
     * with typeBiz 2 and sends the update. When no cached entry matches, the rebuild still runs on
     * the old data.
     */
    public void modifySchedule(final Schedule schedule) {
        //清空所有已经设置的本地消息，无论是否发生异常
        mHandler.removeCallbacksAndMessages(null);
        //接下来重新设置所有现存的日程
        List<Schedule> scheduleList = CompanyRemindBiz.mScheduleList;
        for (int i = 0; i < scheduleList.size(); i++) {
            if (schedule.getDateId().equals(scheduleList.get(i).getDateId())) {
                Schedule schedule1 = scheduleList.get(i);
                schedule1.setDate(schedule.getDate());
                schedule1.setTag(schedule.getTag());
                schedule1.setType(schedule.getType());
                schedule1.setRing(schedule.getRing());
                schedule1.setRingName(schedule.getRingName());
                schedule1.setContent(schedule.getContent());
                schedule1.setScheduleType(schedule.getScheduleType());
                // isFinish is copied too, so marking a schedule finished here cancels its reminder
                // through addSchedule's isFinish check during the rebuild.
                schedule1.setIsFinish(schedule.getIsFinish());
                schedule1.setWxRemind(schedule.isWxRemind());
                break;
            }
        }
        for (int i = 0; i < scheduleList.size(); i++) {
            addSchedule(scheduleList.get(i), 2);
        }
        //请求修改接口
        mRemindBiz.updateSchedule(schedule, new CommonCallback1<String>() {
            @Override
            public void onError(Exception e) {
                Log.i("JPush", "onError: 修改日程失败：" + e.toString());
            }

            @Override
            public void onSuccess(String response) {
                Log.i("JPush", "onSuccess: 修改日程成功：" + response);
            }
        });
    }

    /**
     * Schedules a plan according to its getType() label, reading the earlyTime lead once. The "每天"
     * case posts one reminder at the start date; "自定义" uses remindRunnable, "每周" weekRunnable,
     * "每月" monthRunnable and "间隔" intervalRunnable, and each of these re-posts itself. Several
     * branches return early, which also skips the server add at the end; any other label posts
     * nothing and goes straight to that add.
     */
    public void addPlan(final SimplePlan simplePlan, int typeBiz) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        long earlyTime = (long) SPUtils.getInstance().get("earlyTime", 0l);
        switch (simplePlan.getType()) {
            case "每天":
                // Only the start date matters for this type; the end date is never read.
                String ordinaryDate = simplePlan.getDatestart() + " " + simplePlan.getTime() + ":00";
                try {
                    Date netRemindDate = simpleDateFormat.parse(ordinaryDate);
                    calendar.setTime(netRemindDate);
                    long remindtimeMillis1 = calendar.getTimeInMillis();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    long currentTimeMillis1 = calendar.getTimeInMillis();
                    long interval = remindtimeMillis1 - currentTimeMillis1 - earlyTime;
                    // A start time already inside the lead window gives no reminder and also skips
                    // the server add.
                    if (interval <= 0) return;
                    String planinfo = simplePlan.getPlaninfo();
                    // A plan with any finished dates recorded in planinfo gets no reminder in this
                    // branch.
                    if (planinfo != null && planinfo.length() > 0) {
                        return;
                    }
                    // One one-off Runnable, so this type yields a single reminder at datestart.
                    mPlanHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PlanRemindActivity.startActivity(getApplicationContext(),simplePlan);
                        }
                    }, interval);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case "自定义":
                // Stored before parsing, so remindRunnable shows this plan even when a later step
                // returns.
                mDaySimplePlan = simplePlan;
                String ordinaryDate1 = simplePlan.getDateend() + " " + simplePlan.getTime() + ":00";
                String ordinaryDate2 = simplePlan.getDatestart() + " " + simplePlan.getTime() + ":00";
                try {
                    Date netRemindDate = simpleDateFormat.parse(ordinaryDate1);
                    Calendar mCalendar = Calendar.getInstance();
                    mCalendar.setTime(netRemindDate);
                    long remindtimeMillis1 = mCalendar.getTimeInMillis();
                    // mDayEndMillis bounds remindRunnable's daily re-posting.
                    mDayEndMillis = remindtimeMillis1;

                    Date netRemindDate1 = simpleDateFormat.parse(ordinaryDate2);
                    mCalendar.setTime(netRemindDate1);
                    long remindtimeMillis2 = mCalendar.getTimeInMillis();
                    mCalendar.setTimeInMillis(System.currentTimeMillis());
                    final long currentTimeMillis1 = mCalendar.getTimeInMillis();
                    // Once the end time has passed, nothing is posted and the method returns at
                    // the end of this branch.
                    if (currentTimeMillis1 <= remindtimeMillis1) {
                        // Builds today's date at the plan's time of day, zero-padding month and
                        // day so the string has the same shape as the planinfo entries;
                        // Calendar.MONTH is zero-based, hence the + 1.
                        int year = mCalendar.get(Calendar.YEAR);
                        int month = mCalendar.get(Calendar.MONTH) + 1;
                        int day = mCalendar.get(Calendar.DATE);
                        String date2;

                        date2 = year + "-";
                        if (month < 10) {
                            date2 = date2 + "0" + month + "-";
                        } else {
                            date2 = date2 + month + "-";
                        }
                        if (day < 10) {
                            date2 = date2 + "0" + day;
                        } else {
                            date2 = date2 + day;
                        }

                        date2 = date2 + " " + simplePlan.getTime() + ":00";
                        Date netRemindDate2 = simpleDateFormat.parse(date2);
                        mCalendar.setTime(netRemindDate2);
                        long currentDataMillis = mCalendar.getTimeInMillis();
                        // Taken when the plan has not begun yet (now plus lead is before the
                        // start). If today's date is not among the finished dates, the first
                        // reminder is posted for the start minus the lead: a start 172,800,000 ms
                        // ahead with earlyTime 600,000 gives 172,200,000 ms.
                        if (currentTimeMillis1 + earlyTime < remindtimeMillis2) {
                            //需要判断是否已经完成计划，若已完成，则不必执行下列逻辑
                            String weekmonth = simplePlan.getPlaninfo();
                            boolean isHas = false;
                            // planinfo uses the same 11-character layout as the weekmonth lists: a
                            // date in its first ten characters followed by one separator.
                            StringBuffer stringBuffer = new StringBuffer(weekmonth);
                            while (stringBuffer.length() > 0) {
                                String intervaldate = stringBuffer.substring(0, 11);
                                intervaldate = intervaldate.substring(0, 10);
                                intervaldate = intervaldate + " " + simplePlan.getTime() + ":00";
                                stringBuffer = stringBuffer.replace(0, 11, "");

                                if (intervaldate.equals(date2)) {
                                    isHas = true;
                                    break;
                                }
                            }
                            if (isHas) {
                                //包含则不再执行逻辑
                            } else {
                                //不包含则开始提醒
                                mPlanHandler.postDelayed(remindRunnable, remindtimeMillis2 - (currentTimeMillis1 + earlyTime));
                                //只有早于时间区间的才会进入到这一条逻辑中
                                if (typeBiz == 1) {
                                    mRemindBiz.addSimplePlan(simplePlan, new CommonCallback1<String>() {
                                        @Override
                                        public void onError(Exception e) {
                                            Log.i(TAG, "onError: 计划添加失败：" + e.toString());
                                        }

                                        @Override
                                        public void onSuccess(String response) {
                                            Log.i(TAG, "onSuccess: 计划添加成功：" + response);
                                        }
                                    });
                                }
                                return;
                            }
                        }

                        // Walks forward a day at a time from today's time of day until past the
                        // end, skipping days whose delay is not positive or that planinfo lists as
                        // finished, and posts remindRunnable for the first remaining day. Example:
                        // now 09:00, plan time 08:30, no lead: today's delay is negative, so the
                        // next day at 08:30 is tried, a delay of 84,600,000 ms.
                        while (true) {
                            if (currentDataMillis > remindtimeMillis1) {
                                //超过结束日期后不再进行提醒
                                return;
                            }
                            long interval = currentDataMillis - currentTimeMillis1 - earlyTime;
                            if (interval <= 0) {
                                // Moves the candidate to the same time on the next day by adding
                                // 86,400,000 ms.
                                currentDataMillis = currentDataMillis + 1000 * 60 * 60 * 24;
                                continue;
                            }
                            String weekmonth = simplePlan.getPlaninfo();
                            boolean isHas = false;
                            StringBuffer stringBuffer = new StringBuffer(weekmonth);
                            while (stringBuffer.length() > 0) {
                                String intervaldate = stringBuffer.substring(0, 11);
                                intervaldate = intervaldate.substring(0, 10);
                                intervaldate = intervaldate + " " + simplePlan.getTime() + ":00";
                                stringBuffer = stringBuffer.replace(0, 11, "");

                                // format() gives yyyy-MM-dd HH:mm:ss, so a finished day is
                                // recognised only when the planinfo entry built above agrees with
                                // it character for character.
                                if (intervaldate.equals(simpleDateFormat.format(new Date(currentDataMillis)))) {
                                    isHas = true;
                                    break;
                                }
                            }
                            if (isHas) {
                                //包含则不再执行逻辑
                            } else {
                                mPlanHandler.postDelayed(remindRunnable, interval);
                                if (typeBiz == 1) {
                                    mRemindBiz.addSimplePlan(simplePlan, new CommonCallback1<String>() {
                                        @Override
                                        public void onError(Exception e) {
                                            Log.i(TAG, "onError: 计划添加失败：" + e.toString());
                                        }

                                        @Override
                                        public void onSuccess(String response) {
                                            Log.i(TAG, "onSuccess: 计划添加成功：" + response);
                                        }
                                    });
                                }
                                return;
                            }
                            currentDataMillis = currentDataMillis + 1000 * 60 * 60 * 24;
                        }
                    }
                    // Reached when the end has passed or no day qualifies; the custom branch's
                    // typeBiz 1 add happens only inside the two blocks above that post a reminder.
                    return;
                } catch (ParseException e) {
                    e.printStackTrace();
                    Log.i(TAG, "addPlan: 自定义类型添加计划时间转化异常：" + e.toString());
                }

                break;
            case "每周":
                mWeekSimplePlan = simplePlan;
                // Sets how many week offsets the search below and weekRunnable will try.
                mWeekNum = simplePlan.getTotaltimes() / 7 + 2;
                String weeddate1 = simplePlan.getDateend() + " " + simplePlan.getTime() + ":00";
                String weeddate2 = simplePlan.getDatestart() + " " + simplePlan.getTime() + ":00";
                try {
                    Date netRemindDate = simpleDateFormat.parse(weeddate1);
                    Calendar mCalendar = Calendar.getInstance();
                    mCalendar.setTime(netRemindDate);
                    long remindtimeMillis1 = mCalendar.getTimeInMillis();
                    // mWeekEndMillis bounds every later weekRunnable search.
                    mWeekEndMillis = remindtimeMillis1;
                    Date netRemindDate1 = simpleDateFormat.parse(weeddate2);
                    mCalendar.setTime(netRemindDate1);
                    long remindtimeMillis2 = mCalendar.getTimeInMillis();
                    mCalendar.setTimeInMillis(System.currentTimeMillis());
                    final long currentTimeMillis1 = mCalendar.getTimeInMillis();
                    // Once the end time has passed, nothing is posted and the return skips the
                    // server add.
                    if (currentTimeMillis1 <= remindtimeMillis1) {
                        //取全部日期
                        boolean isHave = false;
                        // Tries each week offset in turn. For one offset it walks every listed
                        // date, and the first date that, once shifted, is in range, more than
                        // earlyTime ahead and not in planinfo gets weekRunnable.
                        for (int i = 0; i <= mWeekNum; i++) {
                            String weekmonth = simplePlan.getWeekmonth();
                            StringBuffer stringBuffer = new StringBuffer(weekmonth);
                            while (true) {
                                String weeddate = stringBuffer.substring(0, 11);
                                weeddate = weeddate.substring(0, 10);
                                stringBuffer = stringBuffer.replace(0, 11, "");
                                weeddate = weeddate + " " + simplePlan.getTime() + ":00";

                                Date netRemindDate2 = simpleDateFormat.parse(weeddate);
                                mCalendar.setTime(netRemindDate2);
                                mCalendar.add(Calendar.DATE, i * 7);
                                long weekTimeMillis = mCalendar.getTimeInMillis();
                                // Rejects dates before the start, after the end, or already past.
                                if (weekTimeMillis < remindtimeMillis2 || weekTimeMillis > remindtimeMillis1 || weekTimeMillis < currentTimeMillis1) {
                                } else {
                                    long interval = weekTimeMillis - currentTimeMillis1 - earlyTime;
                                    if (interval > 0) {
                                        //不包含则执行逻辑
                                        String weekmonth1 = simplePlan.getPlaninfo();
                                        boolean isHas = false;
                                        StringBuffer stringBuffer2 = new StringBuffer(weekmonth1);
                                        while (stringBuffer2.length() > 0) {
                                            String intervaldate = stringBuffer2.substring(0, 11);
                                            intervaldate = intervaldate.substring(0, 10);
                                            intervaldate = intervaldate + " " + simplePlan.getTime() + ":00";
                                            stringBuffer2 = stringBuffer2.replace(0, 11, "");

                                            // The finished-date check compares planinfo with the
                                            // listed date string before the week shift, so it
                                            // matches only the unshifted date.
                                            if (intervaldate.equals(weeddate)) {
                                                isHas = true;
                                                break;
                                            }
                                        }
                                        if (isHas) {
                                            //包含则不再执行逻辑
                                        } else {
                                            isHave = true;
                                            mPlanHandler.postDelayed(weekRunnable, interval);
                                            // Leaves the date walk; isHave then ends the offset
                                            // loop, so at most one weekly reminder is posted per
                                            // call.
                                            break;
                                        }
                                    }
                                }
                                if (stringBuffer == null || stringBuffer.equals("") || stringBuffer.length() == 0) {
                                    break;
                                }
                            }
                            if (isHave) {
                                break;
                            }

                        }
                    } else {
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case "每月":
                mMonthSimplePlan = simplePlan;
                String monthdate1 = simplePlan.getDateend() + " " + simplePlan.getTime() + ":00";
                String monthdate2 = simplePlan.getDatestart() + " " + simplePlan.getTime() + ":00";
                try {
                    Date netRemindDate = simpleDateFormat.parse(monthdate1);
                    Calendar mCalendar = Calendar.getInstance();
                    mCalendar.setTime(netRemindDate);
                    long remindtimeMillis1 = mCalendar.getTimeInMillis();
                    // mMonthEndMillis bounds every later monthRunnable search.
                    mMonthEndMillis = remindtimeMillis1;
                    Date netRemindDate1 = simpleDateFormat.parse(monthdate2);
                    mCalendar.setTime(netRemindDate1);
                    long remindtimeMillis2 = mCalendar.getTimeInMillis();
                    mCalendar.setTimeInMillis(System.currentTimeMillis());
                    final long currentTimeMillis1 = mCalendar.getTimeInMillis();
                    if (currentTimeMillis1 <= remindtimeMillis1) {
                        //取全部日期
                        String weekmonth = simplePlan.getWeekmonth();
                        StringBuffer stringBuffer = new StringBuffer(weekmonth);
                        // Walks the listed dates once in order and posts monthRunnable for the
                        // first one that is inside the start-end range, not yet past, more than
                        // earlyTime ahead and not in planinfo.
                        while (true) {
                            String monthdate = stringBuffer.substring(0, 11);
                            monthdate = monthdate.substring(0, 10);
                            stringBuffer = stringBuffer.replace(0, 11, "");
                            monthdate = monthdate + " " + simplePlan.getTime() + ":00";

                            Date netRemindDate2 = simpleDateFormat.parse(monthdate);
                            mCalendar.setTime(netRemindDate2);
                            long monthTimeMillis = mCalendar.getTimeInMillis();
                            if (monthTimeMillis < remindtimeMillis2 || monthTimeMillis > remindtimeMillis1 || monthTimeMillis < currentTimeMillis1) {
                            } else {
                                long interval = monthTimeMillis - currentTimeMillis1 - earlyTime;
                                if (interval > 0) {
                                    //不包含则执行逻辑
                                    String weekmonth1 = simplePlan.getPlaninfo();
                                    boolean isHas = false;
                                    StringBuffer stringBuffer2 = new StringBuffer(weekmonth1);
                                    while (stringBuffer2.length() > 0) {
                                        String intervaldate = stringBuffer2.substring(0, 11);
                                        intervaldate = intervaldate.substring(0, 10);
                                        intervaldate = intervaldate + " " + simplePlan.getTime() + ":00";
                                        stringBuffer2 = stringBuffer2.replace(0, 11, "");

                                        if (intervaldate.equals(monthdate)) {
                                            isHas = true;
                                            break;
                                        }
                                    }
                                    if (isHas) {
                                        //包含则不再执行逻辑
                                    } else {
                                        mPlanHandler.postDelayed(monthRunnable, interval);
                                        // Stops at the first posted date, so at most one monthly
                                        // reminder is pending per call.
                                        break;
                                    }
                                }
                            }
                            if (stringBuffer == null || stringBuffer.equals("") || stringBuffer.length() == 0) {
                                break;
                            }
                        }
                    } else {
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case "间隔":
                mIntervalSimplePlan = simplePlan;
                String intervaldate1 = simplePlan.getDateend() + " " + simplePlan.getTime() + ":00";
                String intervaldate2 = simplePlan.getDatestart() + " " + simplePlan.getTime() + ":00";
                try {
                    Date netRemindDate = simpleDateFormat.parse(intervaldate1);
                    Calendar mCalendar = Calendar.getInstance();
                    mCalendar.setTime(netRemindDate);
                    long remindtimeMillis1 = mCalendar.getTimeInMillis();
                    // mIntervalEndMillis bounds every later intervalRunnable search.
                    mIntervalEndMillis = remindtimeMillis1;
                    Date netRemindDate1 = simpleDateFormat.parse(intervaldate2);
                    mCalendar.setTime(netRemindDate1);
                    long remindtimeMillis2 = mCalendar.getTimeInMillis();
                    mCalendar.setTimeInMillis(System.currentTimeMillis());
                    final long currentTimeMillis1 = mCalendar.getTimeInMillis();
                    if (currentTimeMillis1 <= remindtimeMillis1) {
                        Log.i(TAG, "addPlan: 全部日期：" + simplePlan.getWeekmonth());
                        //取全部日期
                        String weekmonth = simplePlan.getWeekmonth();
                        StringBuffer stringBuffer = new StringBuffer(weekmonth);
                        // The same single ordered walk as the monthly case, posting
                        // intervalRunnable for the first qualifying listed date.
                        while (true) {
                            String intervaldate = stringBuffer.substring(0, 11);
                            intervaldate = intervaldate.substring(0, 10);
                            stringBuffer = stringBuffer.replace(0, 11, "");
                            intervaldate = intervaldate + " " + simplePlan.getTime() + ":00";

                            Date netRemindDate2 = simpleDateFormat.parse(intervaldate);
                            mCalendar.setTime(netRemindDate2);
                            long intervalTimeMillis = mCalendar.getTimeInMillis();
                            if (intervalTimeMillis < remindtimeMillis2 || intervalTimeMillis > remindtimeMillis1 || intervalTimeMillis < currentTimeMillis1) {
                            } else {
                                long interval = intervalTimeMillis - currentTimeMillis1 - earlyTime;
                                if (interval > 0) {
                                    //不包含则执行逻辑
                                    String weekmonth1 = simplePlan.getPlaninfo();
                                    boolean isHas = false;
                                    StringBuffer stringBuffer2 = new StringBuffer(weekmonth1);
                                    while (stringBuffer2.length() > 0) {
                                        String finishedDate = stringBuffer2.substring(0, 11);
                                        finishedDate = finishedDate.substring(0, 10);
                                        finishedDate = finishedDate + " " + simplePlan.getTime() + ":00";
                                        stringBuffer2 = stringBuffer2.replace(0, 11, "");

                                        // Unlike the weekly case there is no shift, so the
                                        // finished-date check compares the exact date that would
                                        // be scheduled.
                                        if (finishedDate.equals(intervaldate)) {
                                            isHas = true;
                                            break;
                                        }
                                    }
                                    if (isHas) {
                                        //包含则不再执行逻辑
                                    } else {
                                        mPlanHandler.postDelayed(intervalRunnable, interval);
                                        break;
                                    }
                                }
                            }
                            if (stringBuffer == null || stringBuffer.equals("") || stringBuffer.length() == 0) {
                                break;
                            }
                        }
                    } else {
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
        }
        // Not reached when a branch returns early, nor by the "自定义" branch unless parsing fails,
        // because that branch makes its own add call.
        if (typeBiz == 1) {
            //在这里请求增加的接口
            mRemindBiz.addSimplePlan(simplePlan, new CommonCallback1<String>() {
                @Override
                public void onError(Exception e) {
                    Log.i(TAG, "onError: 计划添加失败：" + e.toString());
                }

                @Override
                public void onSuccess(String response) {
                    Log.i(TAG, "onSuccess: 计划添加成功：" + response);
                }
            });
        }
    }

    /**
     * Cancels every plan reminder, including the self-repeating Runnables, removes the first
     * cached plan with the same dateid, re-posts all remaining plans with typeBiz 3, and asks the
     * server to delete. Since each recurring type keeps one plan in its field, the rebuild leaves
     * each type's Runnable on the last plan of that type in list order.
     */
    public void deletePlan(final SimplePlan simplePlan) {
        //清空所有已经设置的本地消息，无论是否发生异常
        mPlanHandler.removeCallbacksAndMessages(null);
        //接下来重新设置所有现存的计划，被删除的计划不再设置
        List<SimplePlan> simplePlanLists = CompanyRemindBiz.mSimplePlanLists;
        for (int i = 0; i < simplePlanLists.size(); i++) {
            if (simplePlan.getDateid().equals(simplePlanLists.get(i).getDateid())) {
                simplePlanLists.remove(i);
                break;
            }
        }
        // Every remaining plan runs through addPlan again, so the finished dates and time window
        // are re-evaluated against the current time.
        for (int i = 0; i < simplePlanLists.size(); i++) {
            addPlan(simplePlanLists.get(i), 3);
        }
        //请求删除接口
        mRemindBiz.deleteSimplePlan(simplePlan, new CommonCallback1<String>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 计划删除失败：" + e.toString());
            }

            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "onSuccess: 计划删除成功：" + response);
            }
        });
    }

    /**
     * Copies the progress fields (planinfo, finishtimes, isfinish, wxremind) onto the cached plan
     * with the same dateid and sends the update, without touching mPlanHandler. Reminders already
     * posted stay as they are, and new finished dates take effect only at the next rebuild through
     * addPlan.
     */
    public void modifyPlan(final SimplePlan simplePlan) {
        //此处不做重新设置，只将数据更新
        List<SimplePlan> simplePlanList = CompanyRemindBiz.mSimplePlanLists;
        for (int i = 0; i < simplePlanList.size(); i++) {
            if (simplePlan.getDateid().equals(simplePlanList.get(i).getDateid())) {
                simplePlanList.get(i).setPlaninfo(simplePlan.getPlaninfo());
                simplePlanList.get(i).setFinishtimes(simplePlan.getFinishtimes());
                simplePlanList.get(i).setIsfinish(simplePlan.isIsfinish());
                simplePlanList.get(i).setWxremind(simplePlan.isWxremind());
                break;
            }
        }
        //请求修改接口
        mRemindBiz.updateSimplePlan(simplePlan, new CommonCallback1<String>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 计划修改失败：" + e.toString());
            }

            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "onSuccess: 计划修改成功：" + response);
            }
        });
    }

    /**
     * Re-posts every cached plan and then every schedule with typeBiz 3, so the earlyTime value
     * that addPlan and addSchedule read is applied to all of them, and nothing is sent to the
     * server.
     */
    public void modifyTimeType() {
        //需要先取消所有的日程设置
        mPlanHandler.removeCallbacksAndMessages(null);
        List<SimplePlan> simplePlanLists = CompanyRemindBiz.mSimplePlanLists;
        for (int i = 0; i < simplePlanLists.size(); i++) {
            addPlan(simplePlanLists.get(i), 3);
        }
        // Schedules are cleared only here, after the plans are rebuilt; the two handlers are
        // separate, so a schedule reminder is never cancelled by the plan rebuild.
        mHandler.removeCallbacksAndMessages(null);
        List<Schedule> scheduleList = CompanyRemindBiz.mScheduleList;
        for (int i = 0; i < scheduleList.size(); i++) {
            addSchedule(scheduleList.get(i), 3);
        }
    }
}
