/*
 * Drives the housekeeping partner's screens under Robolectric against the Store stub. Records are
 * seeded with Store.add, each screen is built from the intent its caller started, and the test
 * then clicks views and waits with until() for stored fields or shown text. Sub-screens started
 * for a result go through started() and back() from the base class, which keep a stack of pending
 * intents, so each back() must pair with the latest started(). Some pages reload their data after
 * a delay, so later() advances the main looper's clock before their text is checked.
 */
package liulan.com.zdl.tml.profiles;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.HealthCardActivity;
import liulan.com.zdl.tml.activity.HousekeepingSelfActivity;
import liulan.com.zdl.tml.activity.HousekeepingSelfEditActivity;
import liulan.com.zdl.tml.activity.IDCard4Activity;
import liulan.com.zdl.tml.activity.NannyCommentActivity;
import liulan.com.zdl.tml.activity.SalarySelectActivity;
import liulan.com.zdl.tml.activity.Signature3Activity;
import liulan.com.zdl.tml.stub.Store;

import static liulan.com.zdl.tml.profiles.EmployerProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The housekeeping partner's profile, its editing and all comments, health-card photos, salary picker. */
public class HousekeepingProfileTest extends ProfileTestBase {

    /**
     * The partner sees her own page, edits its signature through a sub-screen, then answers the
     * one seeded comment from the full comment list.
     */
    @Test
    public void partnerProfileEditedAndCommentAnswered() throws Exception {
        // uid 9 is both the signed-in user and the owner of the seeded records, so the page opens
        // as the partner's own.
        signIn("9");
        Store.add("housekeepingInfo", "uid", 9, "name", "赵敏", "gender", "女", "phone", "13700137000", "wxstr", "wx_zhaomin", "anutwork", "保姆/月嫂");
        Map<String, Object> c = Store.add("comment", "uid", 9, "type", "housekeeping", "name", "钱军", "redheart", 4, "content", "介绍的阿姨很靠谱");
        AppCompatHost host = Robolectric.buildActivity(AppCompatHost.class).setup().get();
        // openActivity only starts an intent from the host; the page is then built from that
        // intent so its extras reach onCreate.
        HousekeepingSelfActivity.openActivity(host, "9");
        final HousekeepingSelfActivity page = Robolectric.buildActivity(HousekeepingSelfActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The name is shown as surname plus a title taken from the gender: 赵敏 with 女 gives 赵女士.
        until(() -> "赵女士".equals(text(page, R.id.tv_name)));
        assertEquals("保姆/月嫂", text(page, R.id.tv_recruitType));
        // The WeChat id is masked with one asterisk per character: wx_zhaomin has ten characters,
        // so ten asterisks.
        assertEquals("**********", text(page, R.id.tv_wx));
        assertEquals("介绍的阿姨很靠谱", text(page, R.id.tv_evaluate));

        page.findViewById(R.id.tv_edit).performClick();
        HousekeepingSelfEditActivity edit = started(page, HousekeepingSelfEditActivity.class);
        until(() -> "wx_zhaomin".equals(text(edit, R.id.et_wx)));
        // The signature screen is started for a result, and back() hands its result to the edit
        // screen before that screen is saved, so the saved record can carry the signature.
        edit.findViewById(R.id.tv_signature).performClick();
        Signature3Activity sig = started(edit, Signature3Activity.class);
        ((EditText) sig.findViewById(R.id.et_signature)).setText("用心服务每个家庭");
        sig.findViewById(R.id.tv_save).performClick();
        back(edit, sig);
        edit.findViewById(R.id.tv_save).performClick();
        // Saving writes to the store and then finishes the edit screen; both are awaited before
        // its result goes back to the page.
        until(() -> "用心服务每个家庭".equals(Store.one("housekeepingInfo", "uid", 9).get("signature")));
        until(edit::isFinishing);
        back(page, edit);
        // The page shows the new signature only after its delayed reload, so 600 ms of main-looper
        // time run first.
        later(600);
        until(() -> "用心服务每个家庭".equals(text(page, R.id.tv_signature)));

        page.findViewById(R.id.tv_lookAll).performClick();
        // tv_lookAll starts the list with a plain start, not for a result, so the intent is taken
        // with getNextStartedActivity instead of started().
        Intent all = shadowOf(page).getNextStartedActivity();
        NannyCommentActivity comments = Robolectric.buildActivity(NannyCommentActivity.class, all).setup().get();
        ExpandableListView lv = comments.findViewById(R.id.expandableListView);
        // Group 0 is the single seeded comment; its view is built straight from the adapter and
        // its evaluate text clicked to open the reply dialog.
        lv.getExpandableListAdapter().getGroupView(0, true, null, lv).findViewById(R.id.tv_evaluate).performClick();
        // The dialog fragment is committed asynchronously, so the main looper is drained before it
        // is looked up by its tag input.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment input = (DialogFragment) comments.getSupportFragmentManager().findFragmentByTag("input");
        ((EditText) input.getDialog().findViewById(R.id.et_input)).setText("谢谢您的信任");
        input.getDialog().findViewById(R.id.tv_send).performClick();
        // The reply is tied to the comment by the id the store assigned, read back from the map
        // Store.add returned.
        until(() -> !Store.find("commentReply", "commentid", c.get("id")).isEmpty());
        assertEquals("谢谢您的信任", Store.one("commentReply", "commentid", c.get("id")).get("content"));
        // The stored reply also appears as the comment group's single child.
        assertEquals(1, lv.getExpandableListAdapter().getChildrenCount(0));
    }

    /** The partner's ID photos go up through IDCard4Activity into the partner's own record. */
    @Test
    public void partnerIdPhotosUploaded() throws Exception {
        signIn("9");
        Store.add("housekeepingInfo", "uid", 9, "name", "赵敏", "wxstr", "wx_zhaomin");
        final HousekeepingSelfEditActivity edit = Robolectric.buildActivity(HousekeepingSelfEditActivity.class).setup().get();
        until(() -> "wx_zhaomin".equals(text(edit, R.id.et_wx)));
        edit.findViewById(R.id.tv_IDCard).performClick();
        IDCard4Activity id = started(edit, IDCard4Activity.class);
        id.findViewById(R.id.IDCardFront).performClick();
        // pickPhoto answers the picker the screen opened most recently, so each pickPhoto must
        // follow its own tap.
        pickPhoto(id, "front.png");
        id.findViewById(R.id.IDCardBack).performClick();
        pickPhoto(id, "back.png");
        id.findViewById(R.id.tv_finish).performClick();
        // The partner record's photo fields are named idfronturl and idbackurl in lower case,
        // unlike the nanny record's idfrontUrl and idbackUrl.
        until(() -> Store.one("housekeepingInfo", "uid", 9).get("idbackurl") != null);
        assertTrue(Store.file(String.valueOf(Store.one("housekeepingInfo", "uid", 9).get("idfronturl"))).data.length > 0);
        // No request reaches the nanny endpoint, so the photos are stored only in
        // housekeepingInfo.
        assertTrue(Store.received("/Tmall/nanny/addNannyInfo").isEmpty());
    }

    /**
     * The front photo's path arrives as the showHealthFront extra instead of through a picker;
     * finishing uploads it and creates the nanny record for uid 8.
     */
    @Test
    public void healthCardPhotoUploadedFromJobWantedFlow() throws Exception {
        signIn("8");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), HealthCardActivity.class)
                .putExtra("showHealthFront", photo("hfront.png").getAbsolutePath());
        HealthCardActivity card = Robolectric.buildActivity(HealthCardActivity.class, in).setup().get();
        card.findViewById(R.id.tv_finish).performClick();
        // Result code 32 is already set right after the click, while the store write and the
        // success toast are awaited afterwards.
        assertEquals(32, shadowOf(card).getResultCode());
        until(() -> Store.one("nannyInfo", "uid", 8) != null);
        assertTrue(Store.file(String.valueOf(Store.one("nannyInfo", "uid", 8).get("healthFrontUrl"))).data.length > 0);
        until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void salaryPickerReturnsTheChosenAmount() {
        SalarySelectActivity s = Robolectric.buildActivity(SalarySelectActivity.class).setup().get();
        // wheel steps the selection from row 0 up to the first row whose item equals 6000; the
        // sure button then returns it as the salary extra with result code 15.
        wheel(s, R.id.wheelView1, "6000");
        s.findViewById(R.id.iv_sure).performClick();
        assertEquals(15, shadowOf(s).getResultCode());
        assertEquals("6000", shadowOf(s).getResultIntent().getStringExtra("salary"));
    }

    /** Stands for a screen that opens the page. */
    public static class AppCompatHost extends android.support.v7.app.AppCompatActivity {
    }
}
