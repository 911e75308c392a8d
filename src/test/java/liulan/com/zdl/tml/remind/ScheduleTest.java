/*
 * Drives the schedule screens, CompanyHomeActivity's today list and ScheduleActivity's add form,
 * against Store records. The reminder service is bound before each test so CompanyRemindBiz's
 * static schedule cache starts with exactly one entry. Adding a schedule should raise the cache to
 * 2, and deleting should drop it to 0. Server-side results are checked by querying Store after
 * waiting for them.
 */
package liulan.com.zdl.tml.remind;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.wx.wheelview.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.CompanyHomeActivity;
import liulan.com.zdl.tml.activity.ScheduleActivity;
import liulan.com.zdl.tml.biz.CompanyRemindBiz;
import liulan.com.zdl.tml.stub.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScheduleTest extends RemindTestBase {

    /**
     * Runs after the base class's signIn. It seeds today's 晨会 schedule (isFinish 1) for uid 7,
     * binds the service, and waits until the cache holds that single entry.
     */
    @Before
    public void bind() throws Exception {
        // Formatting today's date puts the entry on the today tab. The delete test relies on this
        // because it reads row 0 of that list.
        String today = new SimpleDateFormat("MM月dd日").format(new Date()) + " 周一    08:00";
        Store.add("schedule", "uid", 7, "dateId", "2024-01-01 08:00:00", "date", today, "content", "晨会", "scheduleType", 1,
                "isFinish", 1);
        remindService();
        new CompanyRemindBiz().openRemindService(mApp);
        until(() -> CompanyRemindBiz.mMyBinder != null && CompanyRemindBiz.mScheduleList.size() == 1);
    }

    /** Today tab → add: a time picked on the wheels and typed content are saved on the server. */
    @Test
    public void addScheduleFromTheTodayTab() throws Exception {
        CompanyHomeActivity home = Robolectric.buildActivity(CompanyHomeActivity.class).setup().get();
        home.findViewById(R.id.iv_add).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ScheduleActivity.class.getName(), intent.getComponent().getClassName());
        ScheduleActivity screen = Robolectric.buildActivity(ScheduleActivity.class, intent).setup().get();
        screen.findViewById(R.id.tv_setTime).performClick();
        WheelView date = screen.findViewById(R.id.wheelView1);
        WheelView hour = screen.findViewById(R.id.wheelView2);
        // Steps the date wheel forward one entry only when monthDayWeekday() has a next one, so
        // setSelection never passes the last index.
        if (date.getSelection() + 1 < CompanyRemindBiz.monthDayWeekday().size()) date.setSelection(date.getSelection() + 1);
        // Hour index 23 corresponds to the saved time " 23:00" that is asserted below.
        hour.setSelection(23);
        screen.findViewById(R.id.tv_dateSure).performClick();
        ((EditText) screen.findViewById(R.id.et_input)).setText("买菜");
        // Confirming sends the schedule to the server. The record is then found in Store by its
        // content "买菜", not by date.
        screen.findViewById(R.id.tv_sure).performClick();

        until(() -> Store.find("schedule", "content", "买菜").size() == 1);
        String saved = String.valueOf(Store.one("schedule", "content", "买菜").get("date"));
        assertTrue(saved, saved.endsWith(" 23:00"));
        // The count of 2 is the seeded 晨会 plus the new 买菜, so the cache was refreshed after the
        // save.
        assertEquals(2, CompanyRemindBiz.mScheduleList.size());
    }

    /** Today's list shows the schedule; its delete button removes it on the server and the empty view shows. */
    @Test
    public void deleteScheduleFromTheList() throws Exception {
        CompanyHomeActivity home = Robolectric.buildActivity(CompanyHomeActivity.class).setup().get();
        ListView list = home.findViewById(R.id.listView);
        // Builds row 0, the seeded 晨会, straight from the list's adapter with no recycled view,
        // then clicks its delete_layout.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.delete_layout).performClick();

        // Deletion has to reach the server first: Store's schedule table becomes empty, and only
        // then are the emptied cache and the visible noSchedule_layout checked.
        until(() -> Store.find("schedule").isEmpty());
        assertEquals(0, CompanyRemindBiz.mScheduleList.size());
        assertEquals(View.VISIBLE, home.findViewById(R.id.noSchedule_layout).getVisibility());
    }
}
