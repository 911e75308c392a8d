/*
 * Seeds schedule and plan rows in the Store stub, starts the remind service through open, then
 * taps through real activities built by Robolectric and checks what is shown or written back. The
 * calendar tests pick days relative to the current week, while the plan tests go through
 * ChoicePlanActivity, AddPlanActivity's rule fragments and the time pickers before checking the
 * saved simplePlan row. The reminder tests advance the main looper's clock so the service's timers
 * fire and start reminder screens. The static lists and binder on CompanyRemindBiz are how the
 * tests know loading has finished, so each test passes open the number of rows it seeded.
 */
package liulan.com.zdl.tml.remind;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.AddPlanActivity;
import liulan.com.zdl.tml.activity.ChoicePlanActivity;
import liulan.com.zdl.tml.activity.CompanyHomeActivity;
import liulan.com.zdl.tml.activity.PlanFinishActivity;
import liulan.com.zdl.tml.activity.PlanRemindActivity;
import liulan.com.zdl.tml.activity.PlanShowActivity;
import liulan.com.zdl.tml.activity.RingActivity;
import liulan.com.zdl.tml.activity.ScheduleActivity;
import liulan.com.zdl.tml.activity.ScheduleRemindActivity;
import liulan.com.zdl.tml.activity.ScheduleShowActivity;
import liulan.com.zdl.tml.activity.SelfRingActivity;
import liulan.com.zdl.tml.activity.TimeActivity;
import liulan.com.zdl.tml.activity.TodayTimeActivity;
import liulan.com.zdl.tml.bean.DrugDay;
import liulan.com.zdl.tml.bean.WeekDay;
import liulan.com.zdl.tml.biz.CompanyRemindBiz;
import liulan.com.zdl.tml.biz.RemindBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.stub.Store;
import liulan.com.zdl.tml.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The calendar tabs, schedule detail and editing, the plan rules, the plan list and the due reminders. */
public class RemindJobsTest extends RemindTestBase {
    /**
     * Same pattern as WeekDay.getDateStr and the plan fields datestart, dateend and weekmonth, so
     * their strings compare directly.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");


    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // The decor view covers the whole window, so ids inside fragments are also found.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String schedule(Calendar c, String time) {
        // Builds a schedule's date field as month and day, the fixed weekday text 周一, four spaces
        // and the time; the weekday text does not follow the real day.
        return new SimpleDateFormat("MM月dd日").format(c.getTime()) + " 周一    " + time;
    }

    /** Message 506's service, once the user's schedules and plans have loaded. */
    private void open(int schedules, int plans) throws Exception {
        // Pass exactly the counts seeded for the user, or the wait below never ends.
        remindService();
        new CompanyRemindBiz().openRemindService(mApp);
        until(() -> CompanyRemindBiz.mMyBinder != null && CompanyRemindBiz.mScheduleList.size() == schedules
                && CompanyRemindBiz.mSimplePlanLists.size() == plans);
    }

    /** Tap another day of the week, fling to the next week, back to today; open a schedule and edit it. */
    @Test
    public void weekStripShowsTheDaysSchedulesThenOneIsOpenedAndEdited() throws Exception {
        // Index 0 offsets give the current week's days.
        List<WeekDay> week = new CompanyRemindBiz().weekDays(0, 0);
        String today = DAY.format(new Date());
        int other = 0;
        // Moves forward to the first day that is not today and whose string starts with today's
        // year, so the tapped day differs from today but lies in the same year.
        while (week.get(other).getDateStr().equals(today) || !week.get(other).getDateStr().startsWith(today.substring(0, 4))) {
            other++;
        }
        Calendar day = Calendar.getInstance();
        day.setTime(DAY.parse(week.get(other).getDateStr()));
        // One schedule today at 08:00 and one on the chosen day; the dateId values only serve as
        // keys.
        Store.add("schedule", "uid", 7, "dateId", "2024-01-01 08:00:00", "date", schedule(Calendar.getInstance(), "08:00"),
                "content", "晨会", "scheduleType", 1, "isFinish", 1);
        Store.add("schedule", "uid", 7, "dateId", "2024-01-02 08:00:00", "date", schedule(day, "10:00"), "content", "看牙",
                "scheduleType", 1, "isFinish", 1);
        open(2, 0);
        CompanyHomeActivity home = Robolectric.buildActivity(CompanyHomeActivity.class).setup().get();
        GridView grid = home.findViewById(R.id.gridView);
        ListView list = home.findViewById(R.id.listView);

        // Selecting another day shows the date bar and lists only that day's schedule.
        grid.performItemClick(grid.getAdapter().getView(other, null, grid), other, other);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_dateShow).getVisibility());
        assertEquals("看牙", text(list.getAdapter().getView(0, null, list), R.id.tv_mark));

        long t = SystemClock.uptimeMillis();
        // A synthetic right-to-left swipe from x 600 to 100 within 20 ms, all three events sharing
        // down time t so the grid reads them as one fling.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 20, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 400, 20, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 20, 0));
        // The first day of the next week, whose year and month the title must now show.
        WeekDay monday = new CompanyRemindBiz().weekDays(1, 1).get(0);
        assertEquals(monday.getYear() + "年" + monday.getMonth() + "月", text(home, R.id.tv_date));
        // The next week has no schedules, so the empty layout shows.
        assertEquals(View.VISIBLE, home.findViewById(R.id.noSchedule_layout).getVisibility());

        home.findViewById(R.id.tv_toToday).performClick();
        // Going back to today hides the date bar, and row 0 is today's schedule, labelled 今天.
        assertEquals(View.GONE, home.findViewById(R.id.ll_dateShow).getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("今天", text(row, R.id.tv_timeDay));
        row.findViewById(R.id.ll_itemSchedule).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        ScheduleShowActivity show = Robolectric.buildActivity(ScheduleShowActivity.class, intent).setup().get();
        assertEquals("晨会", text(show, R.id.tv_content));

        show.findViewById(R.id.tv_edit).performClick();
        ActivityController<ScheduleActivity> edit = Robolectric.buildActivity(ScheduleActivity.class,
                shadowOf(show).getNextStartedActivity()).setup();
        EditText input = edit.get().findViewById(R.id.et_input);
        assertEquals("晨会", input.getText().toString());
        input.setText("晨会改到九点");
        edit.get().findViewById(R.id.tv_sure).performClick();
        // Destroying the editor after confirming ends the screen, as leaving it would.
        edit.destroy();
        until(() -> Store.find("schedule", "content", "晨会改到九点").size() == 1);
        // The shared list is refreshed too, not only the stored row.
        assertEquals("晨会改到九点", CompanyRemindBiz.mScheduleList.get(0).getContent());
    }

    /** Only "提醒定制" of the mini programs opens a screen; there the user records a ring of their own. */
    @Test
    public void ringSelfRecordsTheUsersOwnRing() throws Exception {
        CompanyHomeActivity home = Robolectric.buildActivity(CompanyHomeActivity.class).setup().get();
        RecyclerView programs = home.findViewById(R.id.recyclerView);
        // Holders are created and bound by hand instead of laying out the RecyclerView; position 0
        // is the birthday program, which starts nothing.
        RecyclerView.ViewHolder birthday = programs.getAdapter().createViewHolder(programs, 0);
        programs.getAdapter().bindViewHolder(birthday, 0);
        assertEquals("生日", text(birthday.itemView, R.id.tv_name));
        birthday.itemView.performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        RecyclerView.ViewHolder self = programs.getAdapter().createViewHolder(programs, 0);
        // Position 5 is the only program that opens a screen here.
        programs.getAdapter().bindViewHolder(self, 5);
        self.itemView.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SelfRingActivity.class.getName(), intent.getComponent().getClassName());

        SelfRingActivity ring = Robolectric.buildActivity(SelfRingActivity.class, intent).setup().get();
        // The first tap starts recording and relabels the button; the second stops it and saves
        // the ring.
        ring.findViewById(R.id.tv_record).performClick();
        assertEquals("录音中，轻触结束", text(ring, R.id.tv_record));
        ring.findViewById(R.id.tv_record).performClick();
        assertEquals("已设为提醒铃声", ShadowToast.getTextOfLatestToast());
        // The recording's path is kept in SPUtils under someRing, in the voice folder as an amr
        // file.
        String path = (String) SPUtils.getInstance().get("someRing", "");
        assertTrue(path, path.contains("/voice/") && path.endsWith(".amr"));
    }

    /** The rule page of a preset plan, opened from ChoicePlanActivity. */
    private ActivityController<AddPlanActivity> preset(int icon) {
        // Tapping a preset icon starts the rule page with that plan's name already set.
        ChoicePlanActivity choice = Robolectric.buildActivity(ChoicePlanActivity.class).setup().get();
        choice.findViewById(icon).performClick();
        return Robolectric.buildActivity(AddPlanActivity.class, shadowOf(choice).getNextStartedActivity()).setup();
    }

    /** Sets the time on TodayTimeActivity as opened by a plan page: 23:xx, one month. */
    private void finishTime(Intent intent) {
        // Wheel selection 23 sets the hour; finishing the picker is what lets the plan be saved.
        assertEquals(TodayTimeActivity.class.getName(), intent.getComponent().getClassName());
        TodayTimeActivity time = Robolectric.buildActivity(TodayTimeActivity.class, intent).setup().get();
        ((WheelView) time.findViewById(R.id.wheelView1)).setSelection(23);
        time.findViewById(R.id.tv_finish).performClick();
    }

    /** A custom name (≤6 characters), the ring picked in RingActivity, every 2 days; the rule page then closes. */
    @Test
    public void customPlanWithItsRingEveryTwoDays() throws Exception {
        // The service must be bound with empty lists before the plan is saved.
        open(0, 0);
        ChoicePlanActivity choice = Robolectric.buildActivity(ChoicePlanActivity.class).setup().get();
        EditText name = choice.findViewById(R.id.et_input);
        // Seven characters, one over the six-character limit, so the toast shows and nothing
        // starts.
        name.setText("每天读书半小时");
        choice.findViewById(R.id.tv_create).performClick();
        assertEquals("计划名称最多6个字符", ShadowToast.getTextOfLatestToast());
        name.setText("读书");
        choice.findViewById(R.id.tv_create).performClick();
        ActivityController<AddPlanActivity> controller = Robolectric.buildActivity(AddPlanActivity.class, shadowOf(choice).getNextStartedActivity()).setup();
        AddPlanActivity add = controller.get();
        assertEquals("读书", text(add, R.id.tv_name));

        add.findViewById(R.id.ringSet).performClick();
        // The ring picker is started for a result.
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        RingActivity ring = Robolectric.buildActivity(RingActivity.class, pick).setup().get();
        ListView rings = ring.findViewById(R.id.listView);
        rings.performItemClick(rings.getAdapter().getView(1, null, rings), 1, 1);
        ring.findViewById(R.id.iv_back).performClick();
        // The result comes back cancelled with no data, yet the saved plan still carries the ring
        // tapped in the list, so the pick does not travel in the result intent.
        shadowOf(add).receiveResult(pick, Activity.RESULT_CANCELED, null);

        add.findViewById(R.id.rb_interval).performClick();
        View interval = add.findViewById(R.id.interval_layout);
        assertEquals(View.VISIBLE, interval.getVisibility());
        ((WheelView) interval.findViewById(R.id.wheelView2)).setSelection(1);
        interval.findViewById(R.id.tv_next).performClick();
        finishTime(shadowOf(add).getNextStartedActivity());
        // Pausing and resuming mimics returning from the time picker, at which point the rule page
        // finishes.
        controller.pause().resume();
        assertTrue(add.isFinishing());                             // the rule page closes, as on the other tabs

        until(() -> Store.find("simplePlan", "name", "读书").size() == 1);
        Map<String, Object> plan = Store.one("simplePlan", "name", "读书");
        assertEquals("间隔", plan.get("type"));
        assertEquals("清晨", plan.get("ring"));
        assertEquals("清晨铃声", plan.get("ringname"));
        Calendar second = Calendar.getInstance();
        second.add(Calendar.DATE, 2);
        // The saved dates begin with today and two days later, for example the 10th followed by
        // the 12th.
        assertTrue(String.valueOf(plan.get("weekmonth")).startsWith(DAY.format(new Date()) + "," + DAY.format(second.getTime()) + ","));
    }

    /** The "今天" page (type 每天) picks a time for today on TimeActivity; the rule page then closes. */
    @Test
    public void oneDayPlanGetsATimeToday() throws Exception {
        // 23:59 today must lie ahead (a passed time is not planned): from 23:58 on, wait for the new day
        Calendar now = Calendar.getInstance();
        // From 23:58 the test sleeps until just past midnight, for example at 23:58:30 (2 × 60000
        // − 30 × 1000 + 1000 = 91000 ms), ending at 00:00:01.
        if (now.get(Calendar.HOUR_OF_DAY) == 23 && now.get(Calendar.MINUTE) >= 58) {
            Thread.sleep((60 - now.get(Calendar.MINUTE)) * 60000L - now.get(Calendar.SECOND) * 1000L + 1000);
        }
        // Today is read only after the possible wait, so it names the day the plan is made on.
        String today = DAY.format(new Date());
        open(0, 0);
        ActivityController<AddPlanActivity> add = preset(R.id.iv_water);
        // Fragment 0 is the daily page, whose next button opens TimeActivity.
        add.get().getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.tv_next).performClick();
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(TimeActivity.class.getName(), intent.getComponent().getClassName());
        TimeActivity time = Robolectric.buildActivity(TimeActivity.class, intent).setup().get();
        ((WheelView) time.findViewById(R.id.wheelView1)).setSelection(23);
        ((WheelView) time.findViewById(R.id.wheelView2)).setSelection(59);
        time.findViewById(R.id.tv_finish).performClick();
        add.pause().resume();
        assertTrue(add.get().isFinishing());

        until(() -> Store.find("simplePlan", "name", "喝水").size() == 1);
        Map<String, Object> plan = Store.one("simplePlan", "name", "喝水");
        assertEquals("每天", plan.get("type"));
        assertEquals("23:59", plan.get("time"));
        // A single-day plan lists only today, followed by a comma.
        assertEquals(today + ",", plan.get("weekmonth"));
    }

    /** Weekly (每周): no weekday ticked is refused; Mondays are planned. */
    @Test
    public void weeklyPlanOnTickedWeekdays() throws Exception {
        open(0, 0);
        AddPlanActivity add = preset(R.id.iv_run).get();
        add.findViewById(R.id.rb_week).performClick();
        // Idling lets the fragment transaction commit, so fragment 2, the weekly page, has a view.
        shadowOf(Looper.getMainLooper()).idle();
        View page = add.getSupportFragmentManager().getFragments().get(2).getView();
        // With no weekday ticked the page refuses and shows the toast.
        page.findViewById(R.id.tv_next).performClick();
        assertEquals("请选择每周提醒的日子", ShadowToast.getTextOfLatestToast());
        ((CheckBox) page.findViewById(R.id.cb_week1)).setChecked(true);
        page.findViewById(R.id.tv_next).performClick();
        finishTime(shadowOf(mApp).getNextStartedActivity());

        until(() -> Store.find("simplePlan", "name", "跑步").size() == 1);
        Map<String, Object> plan = Store.one("simplePlan", "name", "跑步");
        assertEquals("每周", plan.get("type"));
        Calendar start = Calendar.getInstance();
        start.setTime(DAY.parse(String.valueOf(plan.get("datestart"))));
        // The plan starts on its first Monday.
        assertEquals(Calendar.MONDAY, start.get(Calendar.DAY_OF_WEEK));
    }

    /** Days of the month, at most 14; the 1st and the 15th are planned. */
    @Test
    public void monthlyPlanOnChosenDays() throws Exception {
        open(0, 0);
        AddPlanActivity add = preset(R.id.iv_meeting).get();
        add.findViewById(R.id.rb_month).performClick();
        // Fragment 3 is the monthly page, shown after the transaction commits.
        shadowOf(Looper.getMainLooper()).idle();
        View page = add.getSupportFragmentManager().getFragments().get(3).getView();
        // The day checkboxes are found by their resource names, cb_day1 to cb_day15; ticking 15
        // exceeds the limit of 14.
        for (int d = 1; d <= 15; d++) {
            ((CheckBox) page.findViewById(add.getResources().getIdentifier("cb_day" + d, "id", add.getPackageName()))).setChecked(true);
        }
        page.findViewById(R.id.tv_next).performClick();
        assertEquals("最多选中14天", ShadowToast.getTextOfLatestToast());
        // Unticking days 2 to 14 leaves the 1st and the 15th.
        for (int d = 2; d <= 14; d++) {
            ((CheckBox) page.findViewById(add.getResources().getIdentifier("cb_day" + d, "id", add.getPackageName()))).setChecked(false);
        }
        page.findViewById(R.id.tv_next).performClick();
        finishTime(shadowOf(mApp).getNextStartedActivity());

        until(() -> Store.find("simplePlan", "name", "定期会议").size() == 1);
        Map<String, Object> plan = Store.one("simplePlan", "name", "定期会议");
        assertEquals("每月", plan.get("type"));
        // Within the one-month window set by finishTime, each of the two chosen days occurs once,
        // so there are two reminders in total.
        assertEquals(2L, ((Number) plan.get("totaltimes")).longValue());
        // The pattern requires exactly two entries, each on day 01 or 15 and each followed by a
        // comma.
        assertTrue(String.valueOf(plan.get("weekmonth")).matches("(\\d{4}-\\d\\d-(01|15),){2}"));
    }

    /** The plan tab lists this month's plans; a finished one opens its month, an open one its detail. */
    @Test
    public void planListOpensTheFinishedMonthOrTheDetail() throws Exception {
        String today = DAY.format(new Date());
        // The first plan is done (planinfo marks today with 是, 1 of 1 finished, isfinish true) and
        // shows 100%; the second, with nothing marked and 2 in total, shows 0%.
        Store.add("simplePlan", "uid", 7, "dateid", "2024-01-01 08:00:00", "name", "喝水", "type", "每天", "time", "00:00",
                "datestart", today, "dateend", today, "weekmonth", today + ",", "planinfo", today + "是", "totaltimes", 1,
                "finishtimes", 1, "isfinish", true);
        Store.add("simplePlan", "uid", 7, "dateid", "2024-01-02 08:00:00", "name", "跑步", "type", "每天", "time", "00:00",
                "datestart", today, "dateend", today, "weekmonth", today + ",", "planinfo", "", "totaltimes", 2);
        // Both plans must be loaded before the plan tab builds its list.
        open(0, 2);
        CompanyHomeActivity home = Robolectric.buildActivity(CompanyHomeActivity.class).setup().get();
        home.findViewById(R.id.rb_plan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Fragment 1 is the plan tab, whose view exists once the looper has been idled.
        View tab = home.getSupportFragmentManager().getFragments().get(1).getView();
        RecyclerView plans = tab.findViewById(R.id.recyclerView);
        assertEquals(2, plans.getAdapter().getItemCount());
        RecyclerView.ViewHolder[] rows = new RecyclerView.ViewHolder[2];
        for (int i = 0; i < 2; i++) {
            rows[i] = plans.getAdapter().createViewHolder(plans, 0);
            plans.getAdapter().bindViewHolder(rows[i], i);
        }
        assertEquals("100%", text(rows[0].itemView, R.id.tv_progressNum));
        assertEquals("0%", text(rows[1].itemView, R.id.tv_progressNum));

        rows[0].itemView.performClick();
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(PlanFinishActivity.class.getName(), intent.getComponent().getClassName());
        PlanFinishActivity month = Robolectric.buildActivity(PlanFinishActivity.class, intent).setup().get();
        // The title shows the current year and month taken from today's string.
        assertEquals(today.substring(0, 4) + "年" + today.substring(5, 7) + "月", text(month, R.id.tv_date));
        // The month grid holds at least one cell per day, so at least 28.
        assertTrue(((RecyclerView) month.findViewById(R.id.rv_month)).getAdapter().getItemCount() >= 28);
        // From the month page the finished plan's detail opens, showing 1 done.
        month.findViewById(R.id.tv_open).performClick();
        PlanShowActivity done = Robolectric.buildActivity(PlanShowActivity.class, shadowOf(month).getNextStartedActivity()).setup().get();
        assertEquals("1", text(done, R.id.tv_finish));

        // An unfinished plan opens its detail directly.
        rows[1].itemView.performClick();
        PlanShowActivity open = Robolectric.buildActivity(PlanShowActivity.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
        assertEquals("跑步", text(open, R.id.tv_title));

        // the year wheel: next year has no plans
        tab.findViewById(R.id.date_layout).performClick();
        ((WheelView) home.findViewById(R.id.wheelView)).setSelection(1);
        home.findViewById(R.id.tv_sure).performClick();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.noPlan_layout).getVisibility());
    }

    /** At the due time the service pops the schedule's and the plan's reminder screens. */
    @Test
    public void dueSchedulesAndPlansPopTheirReminders() throws Exception {
        Calendar due = Calendar.getInstance();
        // Due two minutes ahead; the plan's dates follow due rather than today, so a due time past
        // midnight still lands on the right day.
        due.add(Calendar.MINUTE, 2);
        String hhmm = new SimpleDateFormat("HH:mm").format(due.getTime());
        Store.add("schedule", "uid", 7, "dateId", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                "date", schedule(due, hhmm), "content", "开会", "scheduleType", 1, "isFinish", 0);
        Store.add("simplePlan", "uid", 7, "dateid", "2024-01-01 08:00:00", "name", "喝水", "type", "每天", "time", hhmm,
                "datestart", DAY.format(due.getTime()), "dateend", DAY.format(due.getTime()),
                "weekmonth", DAY.format(due.getTime()) + ",", "planinfo", "", "totaltimes", 1);
        open(1, 1);
        // Nothing is shown at load time, before the due minute.
        assertNull(shadowOf(mApp).getNextStartedActivity());

        // Advancing the main looper clock by three minutes passes the due minute, so timers posted
        // there fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        Intent first = shadowOf(mApp).getNextStartedActivity();
        Intent second = shadowOf(mApp).getNextStartedActivity();
        // The two screens may start in either order, so they are told apart by class name.
        Intent scheduleIntent = first.getComponent().getClassName().equals(ScheduleRemindActivity.class.getName()) ? first : second;
        Intent planIntent = scheduleIntent == first ? second : first;
        ScheduleRemindActivity schedule = Robolectric.buildActivity(ScheduleRemindActivity.class, scheduleIntent).setup().get();
        assertEquals("开会", text(schedule, R.id.tv_content));
        assertEquals(PlanRemindActivity.class.getName(), planIntent.getComponent().getClassName());
        PlanRemindActivity plan = Robolectric.buildActivity(PlanRemindActivity.class, planIntent).setup().get();
        assertEquals("喝水", text(plan, R.id.tv_name));
    }

    /** A custom plan already begun, with today marked done, still reminds on the next day. */
    @Test
    public void customPlanFinishedTodayRemindsTomorrow() throws Exception {
        Calendar day = Calendar.getInstance();
        String today = DAY.format(day.getTime());
        // From today the calendar steps back one day, forward two to tomorrow, then forward two
        // more to the end date; for example, if today is the 10th, the dates are the 9th, the 11th
        // and the 13th.
        day.add(Calendar.DATE, -1);
        String yesterday = DAY.format(day.getTime());
        day.add(Calendar.DATE, 2);
        String tomorrow = DAY.format(day.getTime());
        day.add(Calendar.DATE, 2);
        // Yesterday, today and tomorrow are planned, today is already marked done, and five
        // reminders are planned in all.
        Store.add("simplePlan", "uid", 7, "dateid", "2024-01-01 08:00:00", "name", "吃药", "type", "自定义", "time", "12:00",
                "datestart", yesterday, "dateend", DAY.format(day.getTime()),
                "weekmonth", yesterday + "," + today + "," + tomorrow + ",", "planinfo", today + ",", "totaltimes", 5);
        open(0, 1);

        // Two days of looper time pass tomorrow's 12:00, whatever the current hour.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(2));
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertNotNull("no reminder was posted", intent);
        assertEquals(PlanRemindActivity.class.getName(), intent.getComponent().getClassName());
    }

    /** Today's drug tasks of a user (a public call; nothing in the app calls it yet). */
    @Test
    public void todaysDrugTasksOfTheUser() throws Exception {
        Store.add("drugDay", "uid", 7, "name", "阿司匹林", "onenum", 1, "unit", "片", "time", "08:00");
        // The other user's row must be left out of the result.
        Store.add("drugDay", "uid", 8, "name", "别人的", "onenum", 1, "unit", "片", "time", "08:00");
        // The callback stores its list here; onError leaves it empty.
        final List<?>[] got = new List<?>[1];
        new RemindBiz().drugRemind("7", new CommonCallback1<List<DrugDay>>() {
            @Override
            public void onSuccess(List<DrugDay> response) {
                got[0] = response;
            }

            @Override
            public void onError(Exception e) {
            }
        });
        until(() -> got[0] != null);
        // Only uid 7's row is returned.
        assertEquals(1, got[0].size());
        assertEquals("阿司匹林", ((DrugDay) got[0].get(0)).getName());
    }
}
