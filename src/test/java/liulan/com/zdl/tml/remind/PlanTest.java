/*
 * Robolectric tests of creating a repeating plan and of marking a plan done for today, run with
 * the remind service bound. bind() runs before each test and waits until CompanyRemindBiz holds
 * the binder, so the screens find the service. createADailyPlan walks through the choice, add and
 * time screens and checks the plan row Store received; markTodayDone seeds the same plan both in
 * Store and in CompanyRemindBiz's static list before opening its detail screen.
 */
package liulan.com.zdl.tml.remind;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.AddPlanActivity;
import liulan.com.zdl.tml.activity.ChoicePlanActivity;
import liulan.com.zdl.tml.activity.PlanShowActivity;
import liulan.com.zdl.tml.activity.TodayTimeActivity;
import liulan.com.zdl.tml.bean.SimplePlan;
import liulan.com.zdl.tml.biz.CompanyRemindBiz;
import liulan.com.zdl.tml.stub.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlanTest extends RemindTestBase {

    @Before
    public void bind() throws Exception {
        // The service is registered first; openRemindService then binds to it, and mMyBinder is
        // set once the connection arrives.
        remindService();
        new CompanyRemindBiz().openRemindService(mApp);
        until(() -> CompanyRemindBiz.mMyBinder != null);
    }

    /** Preset "吃药" → repeat rule 自定义 (every day) → time: the plan with a month of dates reaches the server. */
    @Test
    public void createADailyPlan() throws Exception {
        ChoicePlanActivity choice = Robolectric.buildActivity(ChoicePlanActivity.class).setup().get();
        choice.findViewById(R.id.iv_drug).performClick();
        Intent intent = shadowOf(choice).getNextStartedActivity();
        AddPlanActivity add = Robolectric.buildActivity(AddPlanActivity.class, intent).setup().get();
        // 自定义 shows its repeat fragment as index 1; idling commits it before its tv_next is
        // clicked.
        add.findViewById(R.id.rb_self).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        add.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.tv_next).performClick();
        intent = shadowOf(add).getNextStartedActivity();
        assertEquals(TodayTimeActivity.class.getName(), intent.getComponent().getClassName());
        TodayTimeActivity time = Robolectric.buildActivity(TodayTimeActivity.class, intent).setup().get();
        time.findViewById(R.id.tv_finish).performClick();

        // Waits until Store holds exactly one plan with this name.
        until(() -> Store.find("simplePlan", "name", "吃药").size() == 1);
        java.util.Map<String, Object> plan = Store.one("simplePlan", "name", "吃药");
        assertEquals("自定义", plan.get("type"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), plan.get("datestart"));
        // A month of daily dates holds at least 28 entries, the length of the shortest month.
        assertTrue(Integer.parseInt(String.valueOf(plan.get("totaltimes"))) >= 28);
    }

    /** Plan detail: switching today's cell on marks it done on the server and counts it. */
    @Test
    public void markTodayDone() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The Store row and the bean below carry the same fields, so the screen's list and the
        // server agree. weekmonth lists the single date today followed by a comma, with an empty
        // planinfo and a total of 1.
        Store.add("simplePlan", "uid", 7, "dateid", "2024-01-01 08:00:00", "name", "喝水", "type", "每天", "time", "00:00",
                "datestart", today, "dateend", today, "weekmonth", today + ",", "planinfo", "", "totaltimes", 1);
        SimplePlan plan = new SimplePlan();
        plan.setUid(7);
        plan.setDateid("2024-01-01 08:00:00");
        plan.setName("喝水");
        plan.setType("每天");
        plan.setTime("00:00");
        plan.setDatestart(today);
        plan.setDateend(today);
        plan.setWeekmonth(today + ",");
        plan.setTotaltimes(1);
        // The detail screen is given the same bean that sits in the shared static plan list.
        CompanyRemindBiz.mSimplePlanLists.add(plan);
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the + 1 to give the calendar month.
        PlanShowActivity.startActivity2(mApp, plan, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE));
        PlanShowActivity show = Robolectric.buildActivity(PlanShowActivity.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
        assertEquals("0", ((TextView) show.findViewById(R.id.tv_finish)).getText().toString());
        show.findViewById(R.id.switch_layout).performClick();

        // The toggle is saved by writing today's date followed by "是" into planinfo.
        until(() -> String.valueOf(Store.one("simplePlan", "name", "喝水").get("planinfo")).equals(today + "是"));
        assertEquals("1", ((TextView) show.findViewById(R.id.tv_finish)).getText().toString());
        // 1 of 1 scheduled times done, so progress reads 100%.
        assertEquals("100%", ((TextView) show.findViewById(R.id.tv_progressNum)).getText().toString());
    }
}
