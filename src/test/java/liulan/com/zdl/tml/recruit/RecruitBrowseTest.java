/*
 * Tests browsing recruits by job type, the province and filter screens, the employer filter
 * screen, and the job-type picker dialog. The recruit helper seeds posts in Store. The pick helper
 * runs a screen that was started for a result and feeds its result back to the caller, the same
 * path the filter step follows by hand. The list is narrowed step by step: first by job type, then
 * by province, then by the live-in filter. The last two tests check only what a screen or dialog
 * returns.
 */
package liulan.com.zdl.tml.recruit;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import liulan.com.zdl.tml.AppTestBase;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.RecruitingNannyActivity;
import liulan.com.zdl.tml.activity.Screen2Activity;
import liulan.com.zdl.tml.activity.ScreenActivity;
import liulan.com.zdl.tml.activity.WorkCity3Activity;
import liulan.com.zdl.tml.dialogfragment.WorkSelectDialogFragment;
import liulan.com.zdl.tml.stub.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Recruits of one job type with the province and filter screens and the job-type dialog. */
public class RecruitBrowseTest extends AppTestBase {

    /**
     * The uid is 100 plus the number of recruits already stored, so four calls give uids 100 to
     * 103. The experience, education and nickname fields are the same for every post.
     */
    static void recruit(String jobtype, String position, String salary, boolean home) {
        Store.add("recruit", "uid", 100 + Store.find("recruit").size(), "jobtype", jobtype, "position", position,
                "salary", salary, "ishome", home, "experience", "1-3年工作经验", "education", "高中", "nickname", "王");
    }

    /** Runs the screen the activity started for a result, lets the user act on it, and hands its result back. */
    static <T extends Activity> void pick(Activity caller, Class<T> screen, int clickId, int listPos) {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // Fails early if the caller started some other screen.
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        T picker = Robolectric.buildActivity(screen, started.intent).setup().get();
        if (clickId != 0) {
            picker.findViewById(clickId).performClick();
        } else {
            ListView lv = picker.findViewById(R.id.listView);
            lv.performItemClick(null, listPos, listPos);
        }
        shadowOf(caller).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Collects the textId text of each row. It returns an empty list while the adapter is null.
     */
    static List<String> rows(ListView lv, int textId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            out.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(textId)).getText().toString());
        }
        return out;
    }

    @Test
    public void recruitsOfOneTypeByProvinceAndFilter() throws Exception {
        // Three of the four posts have the same job type, so the screen opened for that type lists
        // 3.
        recruit("保姆", "广东省深圳市", "4000", true);
        recruit("保姆", "北京市朝阳区", "6000", true);
        recruit("护工", "广东省广州市", "5000", false);
        recruit("保姆", "广东省广州市", "3500", false);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecruitingNannyActivity.openActivity(host, "保姆");
        final RecruitingNannyActivity a = Robolectric.buildActivity(RecruitingNannyActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        final ListView lv = a.findViewById(R.id.listView);
        until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
        assertEquals("招保姆", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());

        a.findViewById(R.id.tv_province).performClick();
        // Row 6 of the province list is picked. Of the three matching posts, the 4000 and 3500
        // ones are in that province, which leaves 2.
        pick(a, WorkCity3Activity.class, 0, 6);   // 广东省
        assertEquals("广东省", ((TextView) a.findViewById(R.id.tv_province)).getText().toString());
        assertEquals(2, lv.getAdapter().getCount());

        a.findViewById(R.id.tv_screen).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class, started.intent).setup().get();
        // The live-in "yes" filter keeps only posts with ishome true. That leaves the single 4000
        // post, shown per month.
        screen.findViewById(R.id.tv_homeYes).performClick();
        screen.findViewById(R.id.tv_sure).performClick();
        shadowOf(a).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("4000/月", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_salaryMonth)).getText().toString());
    }

    @Test
    public void employerFilterScreenReturnsChoices() {
        // The screen starts from preset first, second and third choices. After the salary 3-5 and
        // experience 1-3 options are clicked, the result carries the salary bounds 3000 and 5000,
        // the experience text, the home choice, and first set to 2.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), Screen2Activity.class)
                .putExtra("first", 0).putExtra("second", 0).putExtra("third", 1);
        Screen2Activity s = Robolectric.buildActivity(Screen2Activity.class, in).setup().get();
        s.findViewById(R.id.tv_salary3_5).performClick();
        s.findViewById(R.id.tv_experience1_3).performClick();
        s.findViewById(R.id.tv_sureTitle).performClick();
        Intent r = shadowOf(s).getResultIntent();
        assertEquals("住家", r.getStringExtra("home"));
        assertEquals("3000", r.getStringExtra("salaryLow"));
        assertEquals("5000", r.getStringExtra("salaryHigh"));
        assertEquals("1-3年工作经验", r.getStringExtra("experience"));
        assertEquals(2, r.getIntExtra("first", 0));
    }

    @Test
    public void jobTypeDialogReturnsPicksInFixedOrder() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // "none" stays in the array if the listener is never called.
        final String[] got = {"none"};
        // "月嫂/" is passed as the preselected pick. Clicking 护工, then 月嫂 (which deselects it), then
        // 保姆 leaves two picks. They come back in the dialog's fixed order, 保姆 first, not in the
        // order they were clicked.
        WorkSelectDialogFragment d = WorkSelectDialogFragment.newInstance("月嫂/", "服务类型");
        d.setmListener(new WorkSelectDialogFragment.InputContentListener() {
            @Override
            public void inputContent(String content) {
                got[0] = content;
            }
        });
        d.show(host.getSupportFragmentManager(), "work");
        // Idling commits the show transaction, so getDialog() returns the created dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Dialog dialog = d.getDialog();
        dialog.findViewById(R.id.tv_huGong).performClick();
        dialog.findViewById(R.id.tv_yueSao).performClick();
        dialog.findViewById(R.id.tv_baoMu).performClick();
        dialog.findViewById(R.id.iv_sure).performClick();
        assertEquals("保姆/护工/", got[0]);
    }
}
