/*
 * Covers the housekeeping partner's aunt list and interview views, the two follow lists, the
 * two-step job-wanted form, publishing and editing job-wanted posts, and the recruit-type picker,
 * each against records seeded in the Store stub. Unlike the profile tests it has no started() and
 * back(): pickers are answered directly with receiveResult and fixed result codes, or built with
 * launch() and their result passed back by hand. row() and rows() read the screen's R.id.listView,
 * so they only serve screens that use that id. The signed-in uid is set through SPUtils before
 * each screen is launched.
 */
package liulan.com.zdl.tml.recruit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import liulan.com.zdl.tml.AppTestBase;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.AuntInterviewActivity;
import liulan.com.zdl.tml.activity.EmployerFollowActivity;
import liulan.com.zdl.tml.activity.EmployerSelfActivity;
import liulan.com.zdl.tml.activity.HousekeepingAuntActivity;
import liulan.com.zdl.tml.activity.HousekeepingInterviewActivity;
import liulan.com.zdl.tml.activity.InterviewResultActivity;
import liulan.com.zdl.tml.activity.JobWanted2Activity;
import liulan.com.zdl.tml.activity.JobWantedActivity;
import liulan.com.zdl.tml.activity.JobWantedListActivity;
import liulan.com.zdl.tml.activity.NannyFollowActivity;
import liulan.com.zdl.tml.activity.NannyJobSelectActivity;
import liulan.com.zdl.tml.activity.NannySelfActivity;
import liulan.com.zdl.tml.activity.PublishJobWantedActivity;
import liulan.com.zdl.tml.activity.RecruitTypeActivity;
import liulan.com.zdl.tml.activity.WorkCity4Activity;
import liulan.com.zdl.tml.stub.Store;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The partner's aunts, release and interviews, job wanted, the follow lists, the recruit type. */
public class JobWantedAndFollowTest extends AppTestBase {

    /**
     * Builds a screen and runs it through setup; with no intent it makes an explicit one for the
     * class.
     */
    static <T extends Activity> T launch(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent == null ? new Intent(RuntimeEnvironment.getApplication(), c) : intent).setup().get();
    }

    /**
     * Takes a View rather than an Activity, so it can read list rows and, through getDecorView,
     * whole screens.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Asks the adapter for row i with no view to reuse, so each call yields a new view whose
     * clicks go through the adapter's listeners, not the view the list shows.
     */
    static View row(Activity a, int i) {
        ListView lv = a.findViewById(R.id.listView);
        return lv.getAdapter().getView(i, null, lv);
    }

    /**
     * Returns -1 while no adapter is set, so waiting for 0 rows passes only once the list has
     * loaded.
     */
    static int rows(Activity a) {
        ListView lv = a.findViewById(R.id.listView);
        return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
    }

    /**
     * Partner 30 owns two of the three seeded aunts; releasing the first removes only its record,
     * so three records become two.
     */
    @Test
    public void partnerReleasesAnAunt() throws Exception {
        SPUtils.getInstance().put(Contents.UID, "30");
        Store.add("housekeepingAunt", "uid", 30, "auntuid", 41, "name", "王芳", "portrait", "/p/41.png", "look", 3, "follow", 0);
        Store.add("housekeepingAunt", "uid", 30, "auntuid", 42, "name", "李娟", "portrait", "/p/42.png", "look", 1, "follow", 1);
        Store.add("housekeepingAunt", "uid", 31, "auntuid", 43, "name", "赵敏", "portrait", "/p/43.png", "look", 0, "follow", 0);
        final HousekeepingAuntActivity a = launch(HousekeepingAuntActivity.class, null);
        until(() -> rows(a) == 2);
        assertEquals(View.GONE, a.findViewById(R.id.blank_layout).getVisibility());
        assertEquals("王阿姨", text(row(a, 0), R.id.tv_name));

        row(a, 0).findViewById(R.id.item_layout).performClick();
        // The confirmation dialog is awaited by its tag, then confirmed through its own view.
        until(() -> a.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog");
        dialog.getView().findViewById(R.id.tv_sure).performClick();
        until(() -> rows(a) == 1);
        // After the reload 李娟 moves up to row 0.
        assertEquals("李阿姨", text(row(a, 0), R.id.tv_name));
        assertTrue(Store.find("housekeepingAunt", "auntuid", 41).isEmpty());
        assertEquals(2, Store.find("housekeepingAunt").size());
    }

    @Test
    public void partnerPicksAnAuntAndSeesHerInterviews() throws Exception {
        SPUtils.getInstance().put(Contents.UID, "30");
        // Aunt 41 has two interview records and aunt 44 one; only the partner's own aunt is
        // listed.
        Store.add("housekeepingAunt", "uid", 30, "auntuid", 41, "name", "王芳", "portrait", "/p/41.png");
        Store.add("employerInfo", "uid", 22, "name", "张伟", "portraitUrl", "/p/22.png");
        Store.add("employerInfo", "uid", 23, "name", "刘强", "portraitUrl", "/p/23.png");
        Store.add("payNanny", "uid", 41, "employeruid", 22, "employername", "张伟", "interviewtype", 0, "paytype", 0);
        Store.add("payNanny", "uid", 41, "employeruid", 23, "employername", "刘强", "interviewtype", 1, "paytype", 0,
                "interviewcontent", "很细心");
        Store.add("payNanny", "uid", 44, "employeruid", 22, "employername", "张伟", "interviewtype", 2, "paytype", 0);
        final HousekeepingInterviewActivity pick = launch(HousekeepingInterviewActivity.class, null);
        until(() -> rows(pick) == 1);
        row(pick, 0).findViewById(R.id.item_layout).performClick();
        Intent next = shadowOf(pick).getNextStartedActivity();
        assertEquals(AuntInterviewActivity.class.getName(), next.getComponent().getClassName());

        // turning the device recreates the screen, which still knows whose interviews to show
        final AuntInterviewActivity interviews = Robolectric.buildActivity(AuntInterviewActivity.class, next).setup().recreate().get();
        assertEquals("王阿姨的面试", text(interviews.getWindow().getDecorView(), R.id.tv_title));
        // Of aunt 41's records, only the interviewtype 0 one shows first; tv_notice switches to
        // the list holding the interviewtype 1 record, whose row says the interview passed.
        until(() -> rows(interviews) == 1);
        assertEquals("张老板", text(row(interviews, 0), R.id.tv_name));
        interviews.findViewById(R.id.tv_notice).performClick();
        assertEquals(1, rows(interviews));
        View done = row(interviews, 0);
        assertEquals("刘老板", text(done, R.id.tv_name));
        assertEquals("面试已通过，点击查看详情", text(done, R.id.tv_describe));
        // That row's next_layout opens the result screen.
        done.findViewById(R.id.next_layout).performClick();
        assertEquals(InterviewResultActivity.class.getName(),
                shadowOf(interviews).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void followListsOpenTheFollowedProfiles() throws Exception {
        Store.add("employerInfo", "uid", 22, "name", "张伟", "portraitUrl", "/p/22.png", "signature", "找个好阿姨");
        Store.add("nannyInfo", "uid", 41, "name", "王芳", "portraitUrl", "/p/41.png", "look", 5);
        Store.add("nannyInfo", "uid", 42, "name", "李娟", "portraitUrl", "/p/42.png");
        // Each follow record runs from uid to followUid; employer 22's follow of 42 has follow 0
        // and is left out of its list.
        Store.add("follow", "uid", 41, "type", "nanny", "followUid", 22, "friendType", "employer", "follow", 1);
        Store.add("follow", "uid", 22, "type", "employer", "followUid", 41, "friendType", "nanny", "follow", 1);
        Store.add("follow", "uid", 22, "type", "employer", "followUid", 42, "friendType", "nanny", "follow", 0);

        // the aunt's followed employers
        SPUtils.getInstance().put(Contents.UID, "41");
        final NannyFollowActivity aunt = launch(NannyFollowActivity.class, null);
        until(() -> rows(aunt) == 1);
        // The aunt's row shows the followed employer's signature from employerInfo.
        assertEquals("找个好阿姨", text(row(aunt, 0), R.id.tv_signature));
        row(aunt, 0).findViewById(R.id.item_layout).performClick();
        final EmployerSelfActivity employer = launch(EmployerSelfActivity.class, shadowOf(aunt).getNextStartedActivity());
        until(() -> "张老板".equals(text(employer.getWindow().getDecorView(), R.id.tv_name)));

        // the employer's followed nannies: only those still followed
        SPUtils.getInstance().put(Contents.UID, "22");
        final EmployerFollowActivity boss = launch(EmployerFollowActivity.class, null);
        until(() -> rows(boss) == 1);
        assertEquals("王阿姨", text(row(boss, 0), R.id.tv_name));
        // The look count 5 comes from the nanny's own record.
        assertEquals("5", text(row(boss, 0), R.id.tv_look));
        row(boss, 0).findViewById(R.id.item_layout).performClick();
        final NannySelfActivity nanny = launch(NannySelfActivity.class, shadowOf(boss).getNextStartedActivity());
        until(() -> "王阿姨".equals(text(nanny.getWindow().getDecorView(), R.id.tv_name)));
    }


    /** Step 1 (native place, nation, marriage, ID) goes on to step 2 (status), which stores the nanny's info. */
    @Test
    public void jobWantedStepsStoreTheNannyInfo() throws Exception {
        SPUtils.getInstance().put(Contents.UID, "41");
        JobWantedActivity one = launch(JobWantedActivity.class, null);
        one.findViewById(R.id.tv_address).performClick();
        // The native-place picker gets title 籍贯; its province, city and county, returned with code
        // 34, are stored joined by single spaces.
        Intent picker = shadowOf(one).getNextStartedActivityForResult().intent;
        assertEquals("籍贯", picker.getStringExtra("title"));
        shadowOf(one).receiveResult(picker, 34, new Intent().putExtra("province", "广东省").putExtra("city", "深圳市").putExtra("county", "南山区"));
        one.findViewById(R.id.tv_nation).performClick();
        // The nation dialog fragment is shown asynchronously; draining the looper lets it be found
        // by tag nation, and confirming it untouched stores 汉族.
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) one.getSupportFragmentManager().findFragmentByTag("nation")).getDialog().findViewById(R.id.iv_sure).performClick();
        one.findViewById(R.id.tv_marry).performClick();
        shadowOf(one).receiveResult(shadowOf(one).getNextStartedActivityForResult().intent, 32, new Intent().putExtra("marry", "已婚"));
        ((EditText) one.findViewById(R.id.et_number)).setText("440301198506150024");
        // Step 1 finishes itself and starts step 2 with a plain intent, which the test builds
        // directly.
        one.findViewById(R.id.tv_next).performClick();
        assertTrue(one.isFinishing());

        JobWanted2Activity two = launch(JobWanted2Activity.class, shadowOf(one).getNextStartedActivity());
        // Finishing without the working status is refused with a toast.
        two.findViewById(R.id.tv_finish).performClick();
        assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());
        two.findViewById(R.id.tv_working).performClick();
        shadowOf(two).receiveResult(shadowOf(two).getNextStartedActivityForResult().intent, 31, new Intent().putExtra("isWorking", "否"));
        two.findViewById(R.id.tv_finish).performClick();
        until(() -> Store.one("nannyInfo", "uid", 41) != null);
        Map<String, Object> info = Store.one("nannyInfo", "uid", 41);
        assertEquals("广东省 深圳市 南山区", info.get("address"));
        assertEquals("汉族", info.get("nation"));
        assertEquals("已婚", info.get("marry"));
        assertEquals("否", info.get("working"));
        // Neither gender nor constellation was entered on either step, so the screens must fill
        // both from the entered values.
        assertEquals("女", info.get("gender"));
        assertEquals("双子座", info.get("constellation"));
        until(two::isFinishing);
        // After storing, step 2 finishes and opens the job-wanted list.
        assertEquals(JobWantedListActivity.class.getName(), shadowOf(two).getNextStartedActivity().getComponent().getClassName());
    }

    /** Publish a job-wanted post through its pickers, modify it from the list, then select it and delete it. */
    @Test
    public void publishModifyAndDeleteJobWanted() throws Exception {
        SPUtils.getInstance().put(Contents.UID, "41");
        Store.add("nannyInfo", "uid", 41, "name", "王芳", "age", 39);
        // Only user 45's post exists at first, so user 41's list starts blank; that post shows
        // that edits and deletes leave other users' posts alone.
        Store.add("jobWanted", "uid", 45, "name", "赵敏", "job", "护工/", "salary", "5000");
        final JobWantedListActivity list = launch(JobWantedListActivity.class, null);
        until(() -> list.findViewById(R.id.blank_layout).getVisibility() == View.VISIBLE);

        list.findViewById(R.id.tv_publish).performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        // The publish screen is built from the for-result intent and its controller kept, so the
        // screen can be destroyed once finished and the list later handed a result for
        // started.intent.
        ActivityController<PublishJobWantedActivity> pc = Robolectric.buildActivity(PublishJobWantedActivity.class, started.intent).setup();
        final PublishJobWantedActivity publish = pc.get();
        publish.findViewById(R.id.tv_photo).performClick();
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, 35,
                new Intent().putExtra("photo", photo().getAbsolutePath()));
        publish.findViewById(R.id.tv_home).performClick();
        // isWorking 是 from this picker is stored as ishome true.
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, 31, new Intent().putExtra("isWorking", "是"));

        publish.findViewById(R.id.tv_job).performClick();
        Intent jobIntent = shadowOf(publish).getNextStartedActivityForResult().intent;
        NannyJobSelectActivity jobs = launch(NannyJobSelectActivity.class, jobIntent);
        jobs.findViewById(R.id.tv_huGong).performClick();
        // 护工 is tapped before 保姆, yet the text lists 保姆 first, so the order comes from the screen,
        // not the taps; (2/4) counts two of four jobs.
        jobs.findViewById(R.id.tv_baoMu).performClick();
        jobs.findViewById(R.id.iv_sure).performClick();
        shadowOf(publish).receiveResult(jobIntent, shadowOf(jobs).getResultCode(), shadowOf(jobs).getResultIntent());
        assertEquals("保姆/护工", text(publish.getWindow().getDecorView(), R.id.tv_job));
        assertEquals("(2/4)", text(publish.getWindow().getDecorView(), R.id.tv_jobNum));

        publish.findViewById(R.id.tv_city).performClick();
        Intent cityIntent = shadowOf(publish).getNextStartedActivityForResult().intent;
        WorkCity4Activity cities = launch(WorkCity4Activity.class, cityIntent);
        ListView provinces = cities.findViewById(R.id.provinceListView), towns = cities.findViewById(R.id.cityListView);
        provinces.performItemClick(null, 2, 2);          // 北京
        towns.performItemClick(null, 0, 0);
        provinces.performItemClick(null, 6, 6);          // 广东
        for (int i = 0; i < 3; i++) towns.performItemClick(null, i, i);   // a third city is refused
        // With the 北京 city already chosen, the first 广东 tap makes two, so the later taps exceed
        // the limit and a toast refuses them.
        assertEquals("最多选择2个城市", ShadowToast.getTextOfLatestToast());
        cities.findViewById(R.id.tv_sure).performClick();
        shadowOf(publish).receiveResult(cityIntent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        // The joined city text is kept to compare with the stored workCity.
        String city = text(publish.getWindow().getDecorView(), R.id.tv_city);
        assertEquals("(2/2)", text(publish.getWindow().getDecorView(), R.id.tv_cityNum));

        publish.findViewById(R.id.tv_salary).performClick();
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, 15, new Intent().putExtra("salary", "6000"));
        publish.findViewById(R.id.tv_experience).performClick();
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, 11, new Intent().putExtra("experience", "3-5年"));
        // Education and content are still empty, so publishing is refused.
        publish.findViewById(R.id.tv_publish).performClick();
        assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());
        publish.findViewById(R.id.tv_education).performClick();
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, 16, new Intent().putExtra("education", "高中"));
        ((EditText) publish.findViewById(R.id.et_content)).setText("做饭、带孩子");
        publish.findViewById(R.id.tv_publish).performClick();
        until(() -> Store.one("jobWanted", "uid", 41) != null);
        until(publish::isFinishing);
        pc.destroy();
        Map<String, Object> post = Store.one("jobWanted", "uid", 41);
        assertEquals("保姆/护工", post.get("job"));
        assertEquals(city, post.get("workCity"));
        assertEquals(true, post.get("ishome"));
        assertEquals("6000", post.get("salary"));
        assertTrue(Store.file("/" + post.get("photo")).data.length > 0);

        // The list gets back its publish request's intent with code 0 and no data; the delayed
        // reload that follows brings in the new post.
        shadowOf(list).receiveResult(started.intent, 0, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));   // the list reloads 1 s later
        until(() -> rows(list) == 1);
        View row = row(list, 0);
        assertEquals("王芳", text(row, R.id.tv_name));
        // Salary 6000 is shown with /月 added.
        assertEquals("6000/月", text(row, R.id.tv_salary));

        row.findViewById(R.id.item_layout).performClick();
        // Tapping a row opens the publish screen with a plain intent in edit mode, filled from the
        // post: title 修改求职信息 and education 高中.
        ActivityController<PublishJobWantedActivity> ec = Robolectric.buildActivity(PublishJobWantedActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        final PublishJobWantedActivity edit = ec.get();
        assertEquals("修改求职信息", text(edit.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("高中", text(edit.getWindow().getDecorView(), R.id.tv_education));
        ((EditText) edit.findViewById(R.id.et_content)).setText("只做饭");
        edit.findViewById(R.id.tv_publish).performClick();
        until(() -> "只做饭".equals(Store.one("jobWanted", "uid", 41).get("workContent")));
        until(edit::isFinishing);
        ec.destroy();
        // Still two posts: the edit changed uid 41's post in place and kept its job.
        assertEquals(2, Store.find("jobWanted").size());
        assertEquals("保姆/护工", Store.one("jobWanted", "uid", 41).get("job"));

        ListView lv = list.findViewById(R.id.listView);
        // The long-click listener is called directly with the row view to enter selection mode,
        // which counts one selected row.
        lv.getOnItemLongClickListener().onItemLongClick(lv, row, 0, 0);
        assertEquals("已选中1条", text(list.getWindow().getDecorView(), R.id.tv_itemNumber));
        list.findViewById(R.id.tv_delete).performClick();
        until(() -> Store.find("jobWanted", "uid", 41).isEmpty());
        until(() -> rows(list) == 0 && list.findViewById(R.id.blank_layout).getVisibility() == View.VISIBLE);
        // Only uid 45's post remains.
        assertEquals(1, Store.find("jobWanted").size());
    }

    /**
     * Writes a 40×60 PNG filled with one colour to the cache as me.png, overwriting it on each
     * call; the publish screen gets its path through the photo extra.
     */
    static File photo() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        Bitmap b = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    @Test
    public void recruitTypeIsPickedFromTheWheel() {
        // Confirming without turning the wheel returns 个人 with result code 11 and finishes the
        // screen.
        RecruitTypeActivity a = launch(RecruitTypeActivity.class, null);
        a.findViewById(R.id.iv_sure).performClick();
        assertTrue(a.isFinishing());
        assertEquals(11, shadowOf(a).getResultCode());
        assertEquals("个人", shadowOf(a).getResultIntent().getStringExtra("recruitType"));
    }
}
