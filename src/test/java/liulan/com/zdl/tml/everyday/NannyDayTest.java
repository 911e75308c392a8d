/*
 * Opens EveryDayMenuActivity with menu 5 for a signed-in employer and checks the nanny page it
 * shows, then ConsultDetailActivity for an article opened from it. Setup stores uid 7 as a user
 * with the employer role, plus that user's employer info. Each test seeds the payNanny, jobWanted
 * or nannyConsult rows it needs. The read-aloud test clicks the play view and advances the main
 * looper clock with idleFor, then reads progress and the end state back from SPUtils.
 */
package liulan.com.zdl.tml.everyday;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import liulan.com.zdl.tml.AppTestBase;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.ConsultDetailActivity;
import liulan.com.zdl.tml.activity.EmployerActivity;
import liulan.com.zdl.tml.activity.EveryDayMenuActivity;
import liulan.com.zdl.tml.activity.NannySelfActivity;
import liulan.com.zdl.tml.stub.Store;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The nanny day page (menu 5) of an employer: the contract summary, the job-wanted list and an article read aloud. */
public class NannyDayTest extends AppTestBase {
    private Application mApp;

    @Before
    public void signIn() {
        mApp = RuntimeEnvironment.getApplication();
        SPUtils.getInstance().put(Contents.UID, "7");
        // The identity line reports this employer role as "雇主身份".
        Store.add("user", "uid", 7L, "name", "小王", "role", "雇主");
        Store.add("employerInfo", "uid", 7L, "idNumber", "340102199001011234");
    }

    /**
     * Reads a TextView's text under any root view, so it serves both whole pages and list rows.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Role, days since the contract began, salary; a job seeker opens the nanny's page. */
    @Test
    public void employerSummaryAndJobSeekers() throws Exception {
        Calendar start = Calendar.getInstance();
        // A contract that started two days ago is reported as day 3, so the day count includes the
        // start day.
        start.add(Calendar.DAY_OF_MONTH, -2);
        // Only this row has agreement 1; the agreement 0 row has no start date or salary, and the
        // summary asserted below contains only this row's values.
        Store.add("payNanny", "uid", 9L, "name", "李桂花", "employeruid", 7L, "agreement", 1, "salary", 3500,
                "employertime", new SimpleDateFormat("yyyy-MM-dd").format(start.getTime()), "salarytime", "2024-01-30");
        Store.add("payNanny", "uid", 11L, "name", "张秀英", "employeruid", 7L, "agreement", 0);
        Store.add("jobWanted", "uid", 9L, "name", "李桂花", "job", "保姆/", "salary", "5000");

        Intent intent = new Intent(mApp, EveryDayMenuActivity.class).putExtra("menu", 5);
        EveryDayMenuActivity menu = Robolectric.buildActivity(EveryDayMenuActivity.class, intent).setup().get();
        View page = menu.findViewById(R.id.tv_employInfo).getRootView();
        // The salary text is the last to fill, so the wait keys on it starting with "保姆".
        until(() -> text(page, R.id.tv_salaryInfo).startsWith("保姆"));
        assertEquals("雇主身份", text(page, R.id.tv_identity));
        assertEquals("当前处于与 李阿姨 确立雇主关系的第3天", text(page, R.id.tv_employInfo));
        assertEquals("保姆：李阿姨\n雇佣开始时间：" + new SimpleDateFormat("yyyy-MM-dd").format(start.getTime())
                + "\n发放工资时间：2024-01-30\n薪资：3500.00", text(page, R.id.tv_salaryInfo));
        menu.findViewById(R.id.tv_openNanny).performClick();
        // The page starts EmployerActivity from the application context, so the next started
        // activity is read from the application's shadow.
        assertEquals(EmployerActivity.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());

        final ListView seekers = menu.findViewById(R.id.listView_data);
        until(() -> seekers.getAdapter() != null);
        assertEquals("求职列表", text(page, R.id.tv_dataTitle));
        // Clicking a job-wanted row starts NannySelfActivity.
        seekers.getAdapter().getView(0, null, seekers).findViewById(R.id.item_layout).performClick();
        Intent self = shadowOf(mApp).getNextStartedActivity();
        assertEquals(NannySelfActivity.class.getName(), self.getComponent().getClassName());
    }

    /** An employer article opens on tap and is read aloud, paused and resumed. */
    @Test
    public void articleReadAloud() throws Exception {
        // The content holds a backslash and an n as two characters; the detail page shows them as
        // a real line break.
        Store.add("nannyConsult", "type", "employer", "title", "如何与阿姨相处", "content", "第一，尊重。\\n第二，沟通。");
        Intent intent = new Intent(mApp, EveryDayMenuActivity.class).putExtra("menu", 5);
        EveryDayMenuActivity menu = Robolectric.buildActivity(EveryDayMenuActivity.class, intent).setup().get();
        final ListView articles = menu.findViewById(R.id.listView_article);
        until(() -> articles.getAdapter() != null);
        View row = articles.getAdapter().getView(0, null, articles);
        assertEquals("如何与阿姨相处", text(row, R.id.tv_title));
        row.performClick();
        Intent open = shadowOf(mApp).getNextStartedActivity();
        assertEquals(ConsultDetailActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<ConsultDetailActivity> screen = Robolectric.buildActivity(ConsultDetailActivity.class, open).setup();
        ConsultDetailActivity detail = screen.get();
        assertEquals("如何与阿姨相处", text(detail.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("第一，尊重。\n第二，沟通。", text(detail.getWindow().getDecorView(), R.id.tv_content));
        // ENDREAD is reset to "0" so the final check sees the value written by this reading.
        SPUtils.getInstance().put(Contents.ENDREAD, "0");
        View play = detail.findViewById(R.id.iv_playPic);
        play.performClick();
        // While reading, the play view shows the pause image, and it returns to the play image
        // when paused.
        assertEquals(R.mipmap.pausearticle, shadowOf(play.getBackground()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        play.performClick();
        assertEquals(R.mipmap.playarticle, shadowOf(play.getBackground()).getCreatedFromResId());
        // Progress read right after pausing must be unchanged two seconds later, so reading does
        // not advance while paused.
        Object read = SPUtils.getInstance().get(Contents.PROGRESS, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(read, SPUtils.getInstance().get(Contents.PROGRESS, 0));
        play.performClick();
        // Resuming and running the clock for five seconds lets the short text finish, which stores
        // "end" under ENDREAD.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("end", SPUtils.getInstance().get(Contents.ENDREAD, "0"));
        // Runs the remaining lifecycle so the detail screen is torn down at the end of the test.
        screen.pause().stop().destroy();
    }
}
