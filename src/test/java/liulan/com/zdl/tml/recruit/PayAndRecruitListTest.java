/*
 * Tests the employer's salary bills and recruit posts in Robolectric against the in-memory Store,
 * signed in as uid 22. Each test seeds Store rows, builds the screen with setup(), and waits with
 * until() for the asynchronous load before it asserts. The bills test checks that only uid 22's
 * bills count toward the balance. The recruit test runs one post through its whole life: publish,
 * edit after a recreate, then long-press selection and delete. Results of screens started for a
 * result are handed back by hand through receiveResult.
 */
package liulan.com.zdl.tml.recruit;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Map;

import liulan.com.zdl.tml.AppTestBase;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.EmployerPayAdvanceActivity;
import liulan.com.zdl.tml.activity.PublishRecruitActivity;
import liulan.com.zdl.tml.activity.RecruitListActivity;
import liulan.com.zdl.tml.stub.Store;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The employer's salary bills and own recruit posts with publish, edit and batch delete. */
public class PayAndRecruitListTest extends AppTestBase {

    /**
     * Runs before each test, so every screen sees uid 22 as the signed-in user and loads only that
     * user's rows.
     */
    @Before
    public void signIn() {
        SPUtils.getInstance().put(Contents.UID, "22");
    }

    /** Bills of this employer only; the balance is paid in minus paid out, never below 0. */
    @Test
    public void billsAndBalance() throws Exception {
        // Two bills belong to uid 22: a type-2 deposit of 5000 and a type-1 payout of 4200. The
        // 900 bill on the third line belongs to uid 23 and must not be counted.
        Store.add("salaryBill", "employeruid", 22, "salarytype", 2, "money", 5000.0, "time", "2024-05-01 10:20:30", "employerportrait", "/p/22.png");
        Store.add("salaryBill", "employeruid", 22, "salarytype", 1, "money", 4200.0, "time", "2024-05-15 09:00:00", "nannyname", "李梅", "employerportrait", "/p/22.png");
        Store.add("salaryBill", "employeruid", 23, "salarytype", 2, "money", 900.0, "time", "2024-05-02 10:00:00", "employerportrait", "/p/23.png");
        EmployerPayAdvanceActivity a = Robolectric.buildActivity(EmployerPayAdvanceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EmployerPayAdvanceActivity.class)).setup().get();
        final TextView balance = a.findViewById(R.id.tv_salary);
        // The balance must read 5000 - 4200 = 800. Counting uid 23's 900 bill would change the
        // figure, so the same wait both covers the load and checks the filter.
        until(() -> "¥ 800.0".equals(balance.getText().toString()));
        ListView lv = a.findViewById(R.id.listView);
        assertEquals(2, lv.getAdapter().getCount());
        // Index 1 is the type-1 payout. Its title keeps only the first character of the stored
        // nanny name, and its amount carries a minus sign where deposits carry a plus.
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("支出-李阿姨薪资", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("-4200.0", ((TextView) row.findViewById(R.id.tv_salary)).getText().toString());
    }

    /** A bill whose employer has no portrait still shows its row. */
    @Test
    public void billWithoutEmployerPortrait() throws Exception {
        // This bill has no employerportrait key at all.
        Store.add("salaryBill", "employeruid", 22, "salarytype", 2, "money", 3000.0, "time", "2024-06-01 08:30:00");
        EmployerPayAdvanceActivity a = Robolectric.buildActivity(EmployerPayAdvanceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EmployerPayAdvanceActivity.class)).setup().get();
        final ListView lv = a.findViewById(R.id.listView);
        // The adapter is null until the load completes, so the check guards against null before it
        // counts.
        until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("存入-预付薪资", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("+3000.0", ((TextView) row.findViewById(R.id.tv_salary)).getText().toString());
    }

    /** Publish a post, open it and change its salary, then select it by long press and delete it. */
    @Test
    public void publishEditAndDeleteRecruit() throws Exception {
        // The only post belongs to uid 99, so uid 22's list starts on the blank layout. This row
        // must still exist after the delete at the end.
        Store.add("recruit", "uid", 99, "jobtype", "护工", "salary", "3000", "position", "北京市");
        final RecruitListActivity list = Robolectric.buildActivity(RecruitListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecruitListActivity.class)).setup().get();
        final ListView lv = list.findViewById(R.id.listView);
        until(() -> list.findViewById(R.id.blank_layout).getVisibility() == View.VISIBLE);

        list.findViewById(R.id.tv_publish).performClick();
        // The publish screen is started for a result. Its result is passed back to the list by
        // hand at the receiveResult call below.
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        final PublishRecruitActivity publish = Robolectric.buildActivity(PublishRecruitActivity.class, started.intent).setup().get();
        publish.findViewById(R.id.tv_yueSao).performClick();
        ((TextView) publish.findViewById(R.id.et_salary)).setText("6000");
        ((TextView) publish.findViewById(R.id.et_position)).setText("广东省深圳市");
        publish.findViewById(R.id.tv_publish).performClick();
        // The publish screen finishes only after its save has gone through, so the wait also
        // covers the write to Store.
        until(publish::isFinishing);
        shadowOf(list).receiveResult(started.intent, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
        // This advances the main looper's clock past the list's delayed reload. Without it the new
        // post never shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));   // the list reloads 1 s later
        until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("招月嫂", ((TextView) row.findViewById(R.id.tv_job)).getText().toString());
        assertEquals("6000/月", ((TextView) row.findViewById(R.id.tv_salary)).getText().toString());

        row.findViewById(R.id.item_layout).performClick();
        // the device is turned while the post is edited: it is still updated, not published again
        PublishRecruitActivity edit = Robolectric.buildActivity(PublishRecruitActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().recreate().get();
        assertEquals("广东省深圳市", ((TextView) edit.findViewById(R.id.et_position)).getText().toString());
        ((TextView) edit.findViewById(R.id.et_salary)).setText("6500");
        edit.findViewById(R.id.tv_publish).performClick();
        until(edit::isFinishing);
        // The edited post is uid 22's. Two recruit rows in total mean the edit updated that post
        // instead of adding another one.
        Map<String, Object> stored = Store.one("recruit", "uid", 22);
        assertEquals("6500", stored.get("salary"));
        assertEquals(2, Store.find("recruit").size());

        // The long-press listener is called directly for position 0. This puts the list in
        // selection mode with one item counted.
        lv.getOnItemLongClickListener().onItemLongClick(lv, row, 0, 0);
        assertEquals("已选中1条", ((TextView) list.findViewById(R.id.tv_itemNumber)).getText().toString());
        list.findViewById(R.id.tv_delete).performClick();
        // Only uid 22's post is deleted. The list then empties and the bottom bar is hidden, while
        // uid 99's post stays in Store.
        until(() -> Store.find("recruit", "uid", 22).isEmpty());
        until(() -> lv.getAdapter().getCount() == 0 && list.findViewById(R.id.bottom_layout).getVisibility() == View.GONE);
        assertEquals(1, Store.find("recruit").size());
    }
}
