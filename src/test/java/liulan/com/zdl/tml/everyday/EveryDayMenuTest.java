/*
 * Drives EveryDayMenuActivity under Robolectric, choosing its page by the int extra "menu" (1 and
 * 3 here), after filling the stub Store with the rows that page loads. Each test seeds the Store
 * and opens the page through open. It then waits with until for the asynchronous loads to reach
 * the views, and asserts on view text, clicks and the next started activity. The signed-in user id
 * "7" goes into SPUtils before every test, and the seeded rows carry that uid so the page's
 * per-user queries match them.
 */
package liulan.com.zdl.tml.everyday;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import liulan.com.zdl.tml.AppTestBase;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.ChatRoomActivity;
import liulan.com.zdl.tml.activity.DWebViewActivity;
import liulan.com.zdl.tml.activity.EveryDayMenuActivity;
import liulan.com.zdl.tml.stub.Store;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.view.calendar.ConstantsCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The day pages as EveryDay2Activity opens them (extra "menu"): almanac and calendar, friends, pregnancy. */
public class EveryDayMenuTest extends AppTestBase {

    @Before
    public void signIn() {
        // Runs before each test; rows seeded with uid "7" match the user only because this is the
        // stored user id.
        SPUtils.getInstance().put(Contents.UID, "7");
    }

    /**
     * Builds the activity with the menu extra and runs setup (create, start, resume), so the views
     * exist but network loads may still be pending.
     */
    private static EveryDayMenuActivity open(int menu) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EveryDayMenuActivity.class).putExtra("menu", menu);
        return Robolectric.buildActivity(EveryDayMenuActivity.class, intent).setup().get();
    }

    /** The weather card opens the almanac of today; the calendar pages by month and marks a tapped day. */
    @Test
    public void almanacAndCalendar() throws Exception {
        // The fortune row is dated today in yyyy-MM-dd form, so it is the almanac for the current
        // day; suici, yi and ji are list-valued fields.
        Store.add("fortune", "date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "day", "今天",
                "nongli", "农历2024年四月廿三", "shengxiao", "龙", "suici", Arrays.asList("甲辰年", "己巳月", "丙午日"),
                "yi", Arrays.asList("嫁娶", "出行"), "ji", Arrays.asList("动土"), "chong", "冲鼠", "caishen", "西南",
                "xishen", "西北", "fushen", "正东");
        final EveryDayMenuActivity menu = open(1);
        final TextView yi = menu.findViewById(R.id.tv_yi);
        // The almanac arrives asynchronously; a non-empty yi text is the signal that the almanac
        // has been bound to the views.
        until(() -> yi.getText().length() > 0);
        // Each yi entry is followed by one space, so two entries end with a trailing space.
        assertEquals("嫁娶 出行 ", yi.getText().toString());
        // The zodiac animal goes into the first suici entry: "甲辰年" with "龙" becomes "甲辰[龙]年", and
        // the three entries are joined by spaces.
        assertEquals("甲辰[龙]年 己巳月 丙午日", ((TextView) menu.findViewById(R.id.tv_suici)).getText().toString());
        // The nongli value loses its "农历" prefix and the year up to "年", leaving only the month
        // and day.
        assertEquals("四月廿三", ((TextView) menu.findViewById(R.id.tv_nongli)).getText().toString());

        Calendar now = Calendar.getInstance();
        TextView date = menu.findViewById(R.id.tv_date);
        // Calendar.MONTH is zero-based, hence the +1 to match the header's month number.
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", date.getText().toString());
        menu.findViewById(R.id.tv_right).performClick();
        // Applies the tv_right click to a local Calendar, so the expected header rolls over into
        // the next year after December.
        now.add(Calendar.MONTH, 1);
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", date.getText().toString());
        GridView grid = menu.findViewById(R.id.gridView);
        Calendar first = (Calendar) now.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The grid is taken to start each month at its weekday column, with Sunday as column 0
        // (DAY_OF_WEEK is 1 for Sunday), and adding 14 lands on day 15. For a month starting on
        // Wednesday (DAY_OF_WEEK 4), position is 3 + 14 = 17.
        int position = first.get(Calendar.DAY_OF_WEEK) - 1 + 14;
        grid.performItemClick(null, position, position);
        // The tapped day and month are read back from static string fields of ConstantsCalendar.
        assertEquals("15", ConstantsCalendar.zDay);
        assertEquals(String.valueOf(now.get(Calendar.MONTH) + 1), ConstantsCalendar.zMonth);
    }

    /** A fortune whose year cycle is empty still shows the rest of the almanac. */
    @Test
    public void fortuneWithoutYearCycle() throws Exception {
        // Same fortune as above but with an empty suici list and no direction fields, to check
        // that the page binds the remaining fields without them.
        Store.add("fortune", "date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "day", "今天",
                "nongli", "农历2024年四月廿三", "shengxiao", "龙", "suici", Arrays.asList(),
                "yi", Arrays.asList("嫁娶"), "ji", Arrays.asList("动土"), "chong", "冲鼠");
        final EveryDayMenuActivity menu = open(1);
        final TextView yi = menu.findViewById(R.id.tv_yi);
        until(() -> yi.getText().length() > 0);
        assertEquals("嫁娶 ", yi.getText().toString());
        assertEquals("四月廿三", ((TextView) menu.findViewById(R.id.tv_nongli)).getText().toString());
        assertEquals("冲鼠", ((TextView) menu.findViewById(R.id.tv_chong)).getText().toString());
    }

    /** The friends tab lists the user's friends; a row opens the chat; delete removes the friend on the server. */
    @Test
    public void friendsListChatAndDelete() throws Exception {
        // The friend row points at this user by uid 9, which supplies the name shown in the list
        // row.
        Store.add("user", "uid", 9L, "name", "李阿姨", "avatar", "http://www.sample-host.example/a.png");
        Store.add("day_friend", "uid", "7", "friendid", 9L, "lately", "明天见");
        EveryDayMenuActivity menu = open(1);
        // Switches to the friends tab; the list adapter is set only after the friend query
        // returns, hence the wait on a non-null adapter.
        menu.findViewById(R.id.tv_friend).performClick();
        final ListView list = menu.findViewById(R.id.listView);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("李阿姨", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("明天见", ((TextView) row.findViewById(R.id.tv_message)).getText().toString());
        row.findViewById(R.id.layout_friend_item).performClick();
        // The row click starts ChatRoomActivity from the menu activity; Robolectric records the
        // intent instead of launching it.
        assertEquals(ChatRoomActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        row.findViewById(R.id.delete_layout).performClick();
        // Deleting waits for the server round trip, after which the adapter is empty and so is the
        // day_friend table.
        until(() -> list.getAdapter().getCount() == 0);
        assertTrue(Store.find("day_friend").isEmpty());
    }

    /** Menu 3 shows the pregnancy stage with its tip, next check-up and weight chart; its button opens the pregnancy web page. */
    @Test
    public void pregnancyDashboard() throws Exception {
        // Pregnancy data for uid 7: the stage with its tip, one check-up and one weight record,
        // which feed the dashboard's three parts.
        Store.add("pregnant", "uid", "7", "period", "怀孕阶段", "month", 3, "tip", "注意补充叶酸");
        Store.add("pregnant_check", "uid", "7", "time", "2024-06-01", "keypoint", "NT检查", "content", "超声", "subject", "胎儿");
        Store.add("weight_record", "uid", "7", "weight", 55.5, "time", "2024-05-01");
        final EveryDayMenuActivity menu = open(3);
        final TextView checkTime = menu.findViewById(R.id.tv_checkTime);
        until(() -> checkTime.getText().length() > 0);
        assertEquals("怀孕阶段", ((TextView) menu.findViewById(R.id.tv_period)).getText().toString());
        assertEquals("注意补充叶酸", ((TextView) menu.findViewById(R.id.tv_tip)).getText().toString());
        // The check-up time is shown after a fixed "产检时间：" prefix.
        assertEquals("产检时间：2024-06-01", checkTime.getText().toString());
        // The weight layout becomes visible only once the weight records have loaded, which is a
        // separate load from the check-up.
        until(() -> menu.findViewById(R.id.weight_layout).getVisibility() == View.VISIBLE);
        // One weight record yields one data set in the chart.
        assertEquals(1, ((com.github.mikephil.charting.charts.LineChart) menu.findViewById(R.id.chartWeight)).getData().getDataSets().size());

        menu.findViewById(R.id.tv_openPregnant).performClick();
        // The button starts the web activity from the application context, so the intent is read
        // from the application's shadow rather than the activity's.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DWebViewActivity page = Robolectric.buildActivity(DWebViewActivity.class, web).setup().get();
        // The shadow WebView records the last URL loaded, which DWebViewActivity took from the
        // started intent.
        assertEquals("https://www.app-host.example/Tmall/gravida/choice", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
