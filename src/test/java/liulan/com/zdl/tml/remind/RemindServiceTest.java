/*
 * Checks that CompanyRemindBiz.openRemindService, given the RemindService binder that
 * remindService() registers, stores the binder and fills the static schedule and simple-plan
 * caches for the signed-in uid 7. Records are seeded in Store first. The test then waits on all
 * three static fields before asserting on them.
 */
package liulan.com.zdl.tml.remind;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import liulan.com.zdl.tml.biz.CompanyRemindBiz;
import liulan.com.zdl.tml.stub.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class RemindServiceTest extends RemindTestBase {

    /** Message 506 calls openRemindService: the service loads the user's schedules and plans and its binder is kept. */
    @Test
    public void openRemindServiceLoadsTheUsersRemindersAndKeepsTheBinder() throws Exception {
        // The schedule date is tomorrow, in the "MM月dd日 周一    09:30" shape that the date field
        // holds. The weekday text is fixed and is not derived from the date.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        String date = new SimpleDateFormat("MM月dd日").format(tomorrow.getTime()) + " 周一    09:30";
        Store.add("schedule", "uid", 7, "dateId", "2024-01-01 08:00:00", "date", date, "content", "开会", "scheduleType", 1);
        // The same schedule for uid 8 must not reach the cache, so the size check of 1 below
        // proves that only uid 7's entry arrives.
        Store.add("schedule", "uid", 8, "dateId", "2024-01-01 08:00:00", "date", date, "content", "别人的", "scheduleType", 1);
        // This one plan for uid 7 starts and ends on 2099-01-01. It has an empty planinfo and
        // totaltimes 1.
        Store.add("simplePlan", "uid", 7, "dateid", "2024-01-01 08:00:00", "name", "喝水", "type", "每天", "time", "09:00",
                "datestart", "2099-01-01", "dateend", "2099-01-01", "weekmonth", "2099-01-01,", "planinfo", "", "totaltimes", 1);
        // The binder has to be registered with the shadow application before openRemindService
        // runs, so that its bindService call has something to hand back.
        remindService();
        // Precondition: signIn in the base class cleared the binder, so a non-null value later
        // comes only from openRemindService.
        assertNull(CompanyRemindBiz.mMyBinder);

        new CompanyRemindBiz().openRemindService(mApp);
        until(() -> CompanyRemindBiz.mMyBinder != null && CompanyRemindBiz.mScheduleList.size() == 1
                && CompanyRemindBiz.mSimplePlanLists.size() == 1);
        assertNotNull(CompanyRemindBiz.mMyBinder);
        assertEquals("开会", CompanyRemindBiz.mScheduleList.get(0).getContent());
        assertEquals("喝水", CompanyRemindBiz.mSimplePlanLists.get(0).getName());
        // The uid sent to the server is the "7" that signIn put in SPUtils, read back from the
        // first recorded /Tmall/getSchedules request.
        assertEquals("7", Store.received("/Tmall/getSchedules").get(0).p("uid"));
    }
}
