/*
 * Checks that employer, nanny and housekeeping-partner users who have no stored identity are sent
 * to the matching create form, and that completing it stores the record and opens that role's
 * home. Each test signs in its own uid and starts from the screen that runs the check. It fills
 * the form with fill(), follows each started intent through opened(), and then reads the Store
 * record. signIn, until and the ID constants are inherited.
 */
package liulan.com.zdl.tml.profiles;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.CreateEmployerActivity;
import liulan.com.zdl.tml.activity.CreateHousekeepingActivity;
import liulan.com.zdl.tml.activity.CreateNannyActivity;
import liulan.com.zdl.tml.activity.EmployerActivity;
import liulan.com.zdl.tml.activity.EveryDayMenuActivity;
import liulan.com.zdl.tml.activity.HousekeepingActivity;
import liulan.com.zdl.tml.activity.NannyActivity;
import liulan.com.zdl.tml.stub.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Creating an employer, housekeeping-partner or nanny identity when the ID number is missing. */
public class CreateIdentityTest extends ProfileTestBase {

    /** Fills the form and taps 完成. */
    static void fill(Activity form, String name, String id, String phone) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_IDCard)).setText(id);
        ((EditText) form.findViewById(R.id.et_phone)).setText(phone);
        // Each call submits once, so a form refused on the first fill can be filled again in the
        // same test.
        form.findViewById(R.id.tv_finish).performClick();
    }

    /**
     * Asserts the intent targets the expected screen before building it, so a wrong navigation
     * fails here with both class names.
     */
    static <T extends Activity> T opened(Intent next, Class<T> screen) {
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void employerHomeAsksForTheIdentityFirst() throws Exception {
        signIn("21");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EmployerActivity.openActivity(host, false);
        EmployerActivity home = opened(shadowOf(host).getNextStartedActivity(), EmployerActivity.class);
        // With no employer record, the search tap shows a toast and starts CreateEmployerActivity.
        home.findViewById(R.id.search_layout).performClick();
        assertEquals("请先完善雇主身份信息", ShadowToast.getTextOfLatestToast());
        CreateEmployerActivity form = opened(shadowOf(home).getNextStartedActivity(), CreateEmployerActivity.class);
        fill(form, "王五", "110105199003070018", "13800138000");
        // This ID number is refused, and the form stays open for the second try.
        assertEquals("身份证号码不合理", ShadowToast.getTextOfLatestToast());
        fill(form, "王五", ID_MAN, "13800138000");
        until(form::isFinishing);
        Map<String, Object> e = Store.one("employerInfo", "uid", 21);
        assertEquals(ID_MAN, e.get("idNumber"));
        // The age is expected to be the current year minus 1990; the cast makes the expected value
        // a Long, so the stored age must be a Long to compare equal.
        assertEquals((long) (Calendar.getInstance().get(Calendar.YEAR) - 1990), e.get("age"));
        // Once saved, the form opens the employer home.
        assertEquals(EmployerActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nannyHomeAsksForTheIdentityFirst() throws Exception {
        signIn("22");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NannyActivity.openActivity(host, false);
        NannyActivity home = opened(shadowOf(host).getNextStartedActivity(), NannyActivity.class);
        home.findViewById(R.id.search_layout).performClick();
        assertEquals("请先完善阿姨身份信息", ShadowToast.getTextOfLatestToast());
        CreateNannyActivity form = opened(shadowOf(home).getNextStartedActivity(), CreateNannyActivity.class);
        fill(form, "李芳", ID_WOMAN, "13900139000");
        until(form::isFinishing);
        Map<String, Object> n = Store.one("nannyInfo", "uid", 22);
        assertEquals(ID_WOMAN, n.get("idnumber"));
        // The form has no gender field, so 女 must come from the ID number itself.
        assertEquals("女", n.get("gender"));
        assertEquals(NannyActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    /** The partner's home opens no form: its start is the 天天 page (EveryDayMenuActivity, menu 5) of a partner. */
    @Test
    public void partnerWithoutIdentityTappingARecruitCreatesIt() throws Exception {
        signIn("23");
        // The user row gives uid 23 the partner role, and the single recruit row becomes the only
        // list item.
        Store.add("user", "uid", 23, "role", "家政合伙人");
        Store.add("recruit", "uid", 99, "jobtype", "保姆", "salary", "5000", "position", "北京市");
        EveryDayMenuActivity day = Robolectric.buildActivity(EveryDayMenuActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EveryDayMenuActivity.class).putExtra("menu", 5)).setup().get();
        final ListView list = day.findViewById(R.id.listView_data);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The ListView is never laid out, so the row view is built straight from the adapter and
        // its item_layout is clicked.
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_layout).performClick();
        CreateHousekeepingActivity form = opened(shadowOf(day).getNextStartedActivity(), CreateHousekeepingActivity.class);
        fill(form, "赵敏", ID_MAN, "13700137000");
        until(form::isFinishing);
        Map<String, Object> h = Store.one("housekeepingInfo", "uid", 23);
        assertEquals(ID_MAN, h.get("idnumber"));
        // 男 here also comes from the ID number.
        assertEquals("男", h.get("gender"));
        assertEquals(HousekeepingActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }
}
