/*
 * Robolectric tests that drive the role-choice screen into each role's home and then exercise its
 * filters, tabs, paged article lists, friend list and search, all against the stub server in
 * Store. A test signs in with signIn, seeds Store rows and opens a home through choose.
 * employerHome and nannyHome then wait, using until from AppTestBase, for the home's identity
 * lookup before anything is tapped. Screens started for a result are built from the captured
 * intent, tapped, and their result is handed back with receiveResult, so each assertion sees the
 * caller after it has handled that result. Store and SPUtils are shared by all helpers within a
 * test, and each test seeds rows before opening the screen whose list it checks.
 */
package liulan.com.zdl.tml.recruit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import liulan.com.zdl.tml.AppTestBase;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.BaiduASRDigitalDialog;
import liulan.com.zdl.tml.activity.ChatRoom4Activity;
import liulan.com.zdl.tml.activity.CompanyNannyActivity;
import liulan.com.zdl.tml.activity.ConsultDetailActivity;
import liulan.com.zdl.tml.activity.EmployerActivity;
import liulan.com.zdl.tml.activity.EmployerInfoActivity;
import liulan.com.zdl.tml.activity.EmployerInterviewActivity;
import liulan.com.zdl.tml.activity.EmployerPayAdvanceActivity;
import liulan.com.zdl.tml.activity.EmployerPaymentActivity;
import liulan.com.zdl.tml.activity.EmployerSelfActivity;
import liulan.com.zdl.tml.activity.HousekeepingActivity;
import liulan.com.zdl.tml.activity.NannyActivity;
import liulan.com.zdl.tml.activity.NannyHireActivity;
import liulan.com.zdl.tml.activity.NannySearchActivity;
import liulan.com.zdl.tml.activity.NannySelfActivity;
import liulan.com.zdl.tml.activity.NannySettingActivity;
import liulan.com.zdl.tml.activity.RecruitListActivity;
import liulan.com.zdl.tml.activity.RecruitingNannyActivity;
import liulan.com.zdl.tml.activity.Screen2Activity;
import liulan.com.zdl.tml.activity.ScreenActivity;
import liulan.com.zdl.tml.activity.ScreenCityActivity;
import liulan.com.zdl.tml.activity.ScreenFactorActivity;
import liulan.com.zdl.tml.stub.Req;
import liulan.com.zdl.tml.stub.Store;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.DeviceUtil;
import liulan.com.zdl.tml.util.SPUtils;

import static liulan.com.zdl.tml.recruit.RecruitBrowseTest.pick;
import static liulan.com.zdl.tml.recruit.RecruitBrowseTest.recruit;
import static liulan.com.zdl.tml.recruit.RecruitBrowseTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Role choice, the three role homes with their tabs, and the search screen. */
public class RoleHomesTest extends AppTestBase {
    /**
     * Path prefix of the nanny endpoints; last() prepends it to find the requests Store recorded
     * for one endpoint.
     */
    private static final String N = "/Tmall/nanny/";

    /**
     * PNG bytes built once when the class loads; choose() serves them as the role screen's banner
     * file.
     */
    private static final byte[] BANNER = banner();

    /**
     * Fills an 80x40 ARGB bitmap with one opaque colour and encodes it as PNG; PNG is lossless, so
     * the quality value of 100 has no effect. Only the decoded width matters:
     * homeTilesAndDecorations checks it after the home has scaled it.
     */
    static byte[] banner() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap b = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xffcc6633);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Checks that the intent targets the given class by name, then builds that activity from the
     * same intent so its extras reach it; setup() takes it through create, start, resume and
     * visible.
     */
    static <T extends Activity> T opened(Intent next, Class<T> screen) {
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Stores the uid as a string under Contents.UID; roleChoiceStoresTheRoleAndOpensItsHome then
     * waits for the chosen role on the Store user row whose uid is the same number.
     */
    static void signIn(String uid) {
        SPUtils.getInstance().put(Contents.UID, uid);
    }

    /**
     * Adds one jobWanted row; aunt may be null, and the key "anutuid" is written exactly as the
     * rows use it. Job and city hold slash-separated values. The lists show the surname plus 阿姨,
     * so "李华" appears as "李阿姨". When aunt is set, the profile request carries it: seeker 53 with
     * aunt 54 opens with uid "54".
     */
    static void seeker(long uid, Long aunt, String name, String job, String city, String salary) {
        Store.add("jobWanted", "uid", uid, "anutuid", aunt, "name", name, "job", job, "workCity", city,
                "salary", salary, "ishome", true, "experience", "1-3年工作经验", "age", 40);
    }

    /** Chooses a role on the role screen (opened as MainActivity's message 507 opens it); returns the started home. */
    static Intent choose(int rowId) {
        // Served before the screen is built so that its banner request finds a file.
        Store.putFile("/Tmall/img/advertising/nanny.jpg", "image/png", BANNER);   // the operator's banner
        CompanyNannyActivity choice = Robolectric.buildActivity(CompanyNannyActivity.class).setup().get();
        // Choosing a row must finish the role screen; getNextStartedActivity removes the started
        // intent from the shadow's queue, so each call to choose returns its own home.
        choice.findViewById(rowId).performClick();
        assertTrue(choice.isFinishing());
        return shadowOf(choice).getNextStartedActivity();
    }

    /** The employer home as the role screen opens it, once its identity check has its answer. */
    static EmployerActivity employerHome(String uid) throws Exception {
        signIn(uid);
        // The key spelling "idNumber" here differs from "idnumber" in nannyInfo; each matches the
        // row that home reads.
        Store.add("employerInfo", "uid", uid, "idNumber", "110105199003070017");
        final EmployerActivity home = opened(choose(R.id.employer_layout), EmployerActivity.class);
        // mIDNumber is filled in after the identity answer arrives. Waiting for it keeps the test
        // from tapping before the home has finished its check.
        until(() -> ReflectionHelpers.getField(home, "mIDNumber") != null);
        return home;
    }

    /**
     * Same flow as employerHome, but it returns the controller so that a test can pause and resume
     * the home later (nannyHomeFiltersRecruitsAndChecksTheBinding does this to force a recheck).
     */
    static ActivityController<NannyActivity> nannyHome(String uid) throws Exception {
        signIn(uid);
        Store.add("nannyInfo", "uid", uid, "idnumber", "440301198506150024");
        Intent next = choose(R.id.nanny_layout);
        assertEquals(NannyActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<NannyActivity> c = Robolectric.buildActivity(NannyActivity.class, next).setup();
        until(() -> ReflectionHelpers.getField(c.get(), "mIDNumber") != null);
        return c;
    }

    /** Runs the filter screen the home started for a result: taps the given views, hands the result back. */
    static <T extends Activity> void filter(Activity caller, Class<T> screen, int... taps) {
        // Takes the most recent start-for-result from the caller and fails unless it targets the
        // expected filter screen.
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), started.getComponent().getClassName());
        T s = Robolectric.buildActivity(screen, started).setup().get();
        // Views are clicked in the order given, so the last id is normally the confirm button that
        // sets the result.
        for (int id : taps) s.findViewById(id).performClick();
        // The filter's result code and intent are delivered to the caller, which reruns its own
        // filtering before returning.
        shadowOf(caller).receiveResult(started, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
    }

    /** The view of the home's tab fragment number i (in the order the tabs were first shown). */
    static View tab(AppCompatActivity home, int i) {
        // Idling the main looper commits pending fragment transactions, so a tab that was just
        // clicked is present in the list.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().getFragments().get(i).getView();
    }

    static ListView listOf(View a, int id, final int count) throws Exception {
        final ListView lv = a.findViewById(id);
        // Waits until the adapter is set and its count equals the expected number exactly; a list
        // that overshoots that count never satisfies the wait.
        until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count);
        return lv;
    }

    static ListView listOf(Activity a, int id, final int count) throws Exception {
        final ListView lv = a.findViewById(id);
        // Activity overload with the same wait as the View version above.
        until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count);
        return lv;
    }

    static void tapRow(ListView lv, int pos, int id) {
        // Builds a fresh row view from the adapter instead of using an on-screen child, so the
        // clicked view is the one the adapter's getView wired up.
        lv.getAdapter().getView(pos, null, lv).findViewById(id).performClick();
    }

    static Req last(String endpoint) throws Exception {
        // Waits for at least one recorded request to the endpoint, then returns the latest of
        // them.
        until(() -> !Store.received(N + endpoint).isEmpty());
        List<Req> l = Store.received(N + endpoint);
        return l.get(l.size() - 1);
    }

    /** Scrolls the list to its end and pulls up past it, as the user does to load the next page. */
    static void pullUp(View refresh, ListView lv) {
        // Selecting the last row puts the list at its bottom; idling lays it out before the drag.
        lv.setSelection(lv.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // Down at y=400, a move to y=100 50 ms later, and an up at 60 ms: a 300 px upward drag on
        // the refresh layout, dispatched to it directly.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void roleChoiceStoresTheRoleAndOpensItsHome() throws Exception {
        signIn("31");
        // The three arrays are parallel: row i opens homes[i] and must store roles[i].
        int[] rowIds = {R.id.employer_layout, R.id.nanny_layout, R.id.housekeeping_layout};
        List<Class<? extends Activity>> homes = Arrays.asList(EmployerActivity.class, NannyActivity.class, HousekeepingActivity.class);
        String[] roles = {"雇主", "阿姨", "家政合伙人"};
        for (int i = 0; i < 3; i++) {
            opened(choose(rowIds[i]), homes.get(i));
            final String role = roles[i];
            // The role is written to the server asynchronously, so the test waits for uid 31's row
            // to carry the role of the row just chosen.
            until(() -> Store.one("user", "uid", 31) != null && role.equals(Store.one("user", "uid", 31).get("role")));
        }
    }

    @Test
    public void employerHomeFiltersSeekersAndOpensAProfile() throws Exception {
        // Worked filter path: the 保姆 job keeps 51, 53 and 55; Guangzhou keeps 51 and 53; the 5–10k
        // salary keeps only 53 at 6000.
        seeker(51, null, "李华", "保姆/月嫂/", "广州市/深圳市", "4500");
        seeker(52, null, "张兰", "护工/", "其他", "3000");
        seeker(53, 54L, "王芳", "保姆/", "广州市", "6000");
        seeker(55, null, "赵敏", "保姆/", "北京市", "7000");
        EmployerActivity home = employerHome("41");
        // All four seekers are listed before any filter is applied.
        ListView lv = listOf(home, R.id.listViewWork, 4);

        home.findViewById(R.id.work_layout).performClick();
        pick(home, ScreenFactorActivity.class, 0, 1);   // 保姆
        assertEquals(Arrays.asList("李阿姨", "王阿姨", "赵阿姨"), rows(lv, R.id.tv_name));
        home.findViewById(R.id.city_layout).performClick();
        // The city picker is run by hand because it uses two lists: a province row and then a city
        // row.
        Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
        ScreenCityActivity city = Robolectric.buildActivity(ScreenCityActivity.class, started).setup().get();
        ((ListView) city.findViewById(R.id.listView)).performItemClick(null, 7, 7);   // 广东省
        ((ListView) city.findViewById(R.id.listView2)).performItemClick(null, 4, 4);   // 广州市
        shadowOf(home).receiveResult(started, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        assertEquals(Arrays.asList("李阿姨", "王阿姨"), rows(lv, R.id.tv_name));
        home.findViewById(R.id.screen_layout).performClick();
        filter(home, Screen2Activity.class, R.id.tv_salary5_10, R.id.tv_sureTitle);
        assertEquals(Arrays.asList("王阿姨"), rows(lv, R.id.tv_name));
        // the reopened filter shows the choice in force: confirming it (tv_sure), twice, keeps it
        for (int i = 0; i < 2; i++) {
            home.findViewById(R.id.screen_layout).performClick();
            // tv_sure confirms whatever the reopened screen shows; if that were not the active
            // choice, the list would change here.
            filter(home, Screen2Activity.class, R.id.tv_sure);
        }
        assertEquals(Arrays.asList("王阿姨"), rows(lv, R.id.tv_name));

        tapRow(lv, 0, R.id.item_layout);
        opened(shadowOf(home).getNextStartedActivity(), NannySelfActivity.class);
        // The profile request carries 54, the row's aunt uid, rather than its own uid of 53.
        assertEquals("54", last("getNannySelf").p("uid"));

        // nearby and city exclude each other: a one-time tip first, then nearby drops the city
        home.findViewById(R.id.nearby_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tip is a DialogFragment tagged "tip" in the child manager of the home's first
        // fragment.
        DialogFragment tip = (DialogFragment) home.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("tip");
        assertEquals("附近阿姨和城市选择只能选择一项哟", ((TextView) tip.getView().findViewById(R.id.tv_content)).getText().toString());
        tip.getView().findViewById(R.id.tv_sure).performClick();
        // After the tip is dismissed, the second click shows the "待完善" toast and still starts the
        // distance picker.
        home.findViewById(R.id.nearby_layout).performClick();
        assertEquals("待完善", ShadowToast.getTextOfLatestToast());
        pick(home, ScreenFactorActivity.class, 0, 2);   // 3公里内
        assertEquals("3公里内", ((TextView) home.findViewById(R.id.tv_nearby)).getText().toString());
        // Nearby replaces the city filter, while the salary filter stays: 53 (6000) and 55 (7000)
        // remain, 51 (4500) is still out.
        assertEquals(Arrays.asList("王阿姨", "赵阿姨"), rows(lv, R.id.tv_name));
    }

    @Test
    public void homeTilesAndDecorations() throws Exception {
        seeker(51, null, "李华", "保姆/", "北京市", "4500");
        seeker(52, null, "张兰", "护工/", "北京市", "3000");
        signIn("41");
        // Only created and started, not resumed, so the role-change tip can be checked before it
        // fades.
        ActivityController<EmployerActivity> ec = Robolectric.buildActivity(EmployerActivity.class, choose(R.id.employer_layout)).create().start();
        EmployerActivity home = ec.get();
        // the role-change tip shows, then fades out over 3 s once drawn
        View tip = home.findViewById(R.id.tip_layout);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(3000, tip.getAnimation().getDuration());
        ec.resume().visible();
        // Once the home is resumed and visible, the tip's fade has completed and it is gone.
        assertEquals(View.GONE, tip.getVisibility());
        home.findViewById(R.id.hugong_layout).performClick();
        NannyHireActivity hire = opened(shadowOf(home).getNextStartedActivity(), NannyHireActivity.class);
        assertEquals("护工", ((TextView) hire.findViewById(R.id.tv_title)).getText().toString());
        // The 护工 tile lists only seeker 52, the one row whose job includes 护工.
        assertEquals(Arrays.asList("张阿姨"), rows(listOf(hire, R.id.listView, 1), R.id.tv_name));
        // the banner, scaled to the screen width less 14 dp each side
        ImageView ad = home.findViewById(R.id.iv_ads);
        until(() -> ad.getDrawable() instanceof BitmapDrawable);
        // Expected width: screen pixels less 14 dp on each side, converted with the app's own
        // DeviceUtil so the rounding matches.
        int width = home.getResources().getDisplayMetrics().widthPixels - 2 * DeviceUtil.Dp2Px(home, 14);
        assertEquals(width, ((BitmapDrawable) ad.getDrawable()).getBitmap().getWidth());

        recruit("月嫂", "北京市", "8000", true);
        NannyActivity nanny = nannyHome("42").get();
        nanny.findViewById(R.id.yuesao_layout).performClick();
        RecruitingNannyActivity r = opened(shadowOf(nanny).getNextStartedActivity(), RecruitingNannyActivity.class);
        assertEquals("招月嫂", ((TextView) r.findViewById(R.id.tv_title)).getText().toString());
        // The 月嫂 tile lists the one recruit seeded with that job.
        listOf(r, R.id.listView, 1);
    }

    @Test
    public void employerMyPageMenuAndRoleSwitch() throws Exception {
        Store.add("user", "uid", 41, "name", "周雇主");
        EmployerActivity home = employerHome("41");
        home.findViewById(R.id.tv_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking tv_my adds the My page as fragment 1.
        View my = tab(home, 1);
        final TextView nick = my.findViewById(R.id.tv_nickname);
        until(() -> "周雇主".equals(nick.getText().toString()));
        // entries and screens are parallel: tapping entries[i] must start screens[i].
        int[] entries = {R.id.baseInfo_layout, R.id.arrow_layout, R.id.gongzi_layout, R.id.mianshi_layout,
                R.id.xianjin_layout, R.id.nannySelf_layout, R.id.zhaopin_layout};
        List<Class<? extends Activity>> screens = Arrays.asList(EmployerInfoActivity.class, NannySettingActivity.class,
                EmployerPaymentActivity.class, EmployerInterviewActivity.class, EmployerPayAdvanceActivity.class,
                EmployerSelfActivity.class, RecruitListActivity.class);
        for (int i = 0; i < entries.length; i++) {
            my.findViewById(entries[i]).performClick();
            opened(shadowOf(home).getNextStartedActivity(), screens.get(i));
        }
        my.findViewById(R.id.role_layout).performClick();
        // Switching role finishes the home and reopens the role-choice screen.
        assertTrue(home.isFinishing());
        opened(shadowOf(home).getNextStartedActivity(), CompanyNannyActivity.class);
    }

    @Test
    public void employerArticlesPageOnPullUp() throws Exception {
        // 25 employer articles plus one aunt article, which the employer list must leave out. The
        // content holds a literal backslash-n, and the detail screen is expected to show a line
        // break there.
        for (int i = 1; i <= 25; i++) Store.add("nannyConsult", "type", "employer", "title", "雇主须知" + i, "content", "第一段\\n第二段");
        Store.add("nannyConsult", "type", "aunt", "title", "阿姨须知");
        EmployerActivity home = employerHome("41");
        home.findViewById(R.id.tv_zhaopin).performClick();
        View page = tab(home, 1);
        // The first page holds 20 rows; the first pull-up loads the remaining 5, and the second
        // finds none and shows the no-more toast.
        ListView lv = listOf(page, R.id.listView, 20);
        View refresh = page.findViewById(R.id.refreshLayout1);
        pullUp(refresh, lv);
        until(() -> lv.getAdapter().getCount() == 25);
        assertEquals("雇主须知25", rows(lv, R.id.tv_title).get(24));
        pullUp(refresh, lv);
        until(() -> "已经没有更多资讯文章".equals(ShadowToast.getTextOfLatestToast()));

        lv.getAdapter().getView(0, null, lv).performClick();
        ConsultDetailActivity detail = opened(shadowOf(home).getNextStartedActivity(), ConsultDetailActivity.class);
        assertEquals("雇主须知1", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("第一段\n第二段", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void nannyArticlesPageOnPullUp() throws Exception {
        // 21 aunt articles: a page of 20, then one more row after the pull-up; the employer
        // article is excluded.
        for (int i = 1; i <= 21; i++) Store.add("nannyConsult", "type", "aunt", "title", "阿姨须知" + i);
        Store.add("nannyConsult", "type", "employer", "title", "雇主须知");
        NannyActivity home = nannyHome("42").get();
        home.findViewById(R.id.tv_qiuzhi).performClick();
        View page = tab(home, 1);
        ListView lv = listOf(page, R.id.listView, 20);
        pullUp(page.findViewById(R.id.refreshLayout1), lv);
        until(() -> lv.getAdapter().getCount() == 21);
        assertEquals("阿姨须知21", rows(lv, R.id.tv_title).get(20));
    }

    @Test
    public void partnerFriendListOpensChatAndDeletes() throws Exception {
        signIn("61");
        // Uid 61 is the owner of the first row and the friend in the second; both appear, plus a
        // footer row, for a count of 3.
        Store.add("employerFriend", "uid", 61, "type", "housekeeping", "friendUid", 71, "friendType", "nanny", "name", "李阿姨", "noread", 120,
                "portrait", "img/71.png", "sex", "女");
        Store.add("employerFriend", "uid", 72, "type", "employer", "friendUid", 61, "friendType", "housekeeping", "name", "周雇主",
                "portrait", "img/72.png", "sex", "男");
        HousekeepingActivity home = opened(choose(R.id.housekeeping_layout), HousekeepingActivity.class);
        ListView lv = listOf(home, R.id.listView, 3);   // two friends and the footer
        // An unread count of 120 is shown capped as "99+".
        assertEquals("99+", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_noRead)).getText().toString());

        tapRow(lv, 1, R.id.layout_friend_item);
        opened(shadowOf(home).getNextStartedActivity(), ChatRoom4Activity.class);
        // The chat opens with the other side of row 1: uid 72, type employer.
        assertEquals("72", ReflectionHelpers.getStaticField(ChatRoom4Activity.class, "mFriendUid"));
        assertEquals("employer", ReflectionHelpers.getStaticField(ChatRoom4Activity.class, "mFriendType"));

        // Each delete removes row 0, so the second tap deletes what was row 1. The count then
        // reaches 0 with no footer, and the blank layout shows.
        tapRow(lv, 0, R.id.delete_layout);
        tapRow(lv, 0, R.id.delete_layout);
        assertEquals(0, lv.getAdapter().getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.blank_layout).getVisibility());
        until(() -> Store.received(N + "deleteNannyEmployerFriend").size() == 2);
        assertTrue(Store.find("employerFriend").isEmpty());
    }

    @Test
    public void nannyHomeFiltersRecruitsAndChecksTheBinding() throws Exception {
        // The 保姆 job keeps 3 recruits, Guangdong keeps 2 (Shenzhen and the Guangzhou row with the
        // home flag false), and 不住家 leaves only the 3500 row.
        recruit("保姆", "广东省深圳市", "5000", true);
        recruit("护工", "广东省广州市", "4000", true);
        recruit("保姆", "北京市朝阳区", "6000", true);
        recruit("保姆", "广东省广州市", "3500", false);
        ActivityController<NannyActivity> c = nannyHome("81");
        NannyActivity home = c.get();
        ListView lv = listOf(home, R.id.listViewWork, 4);
        home.findViewById(R.id.work_layout).performClick();
        pick(home, ScreenFactorActivity.class, 0, 1);   // 保姆
        assertEquals(3, lv.getAdapter().getCount());
        home.findViewById(R.id.city_layout).performClick();
        pick(home, ScreenFactorActivity.class, 0, 7);   // 广东省
        assertEquals(2, lv.getAdapter().getCount());
        home.findViewById(R.id.screen_layout).performClick();
        filter(home, ScreenActivity.class, R.id.tv_homeNo, R.id.tv_sure);
        assertEquals(Arrays.asList("3500/月"), rows(lv, R.id.tv_salaryMonth));

        tapRow(lv, 0, R.id.item_layout);
        opened(shadowOf(home).getNextStartedActivity(), EmployerSelfActivity.class);
        // The recruiter page opens for the uid of the fourth seeded recruit, the row left after
        // filtering.
        assertEquals(String.valueOf(Store.find("recruit").get(3).get("uid")), ReflectionHelpers.getStaticField(EmployerSelfActivity.class, "mEmployerUid"));
        // once bound to a housekeeping partner, the recruiter's page stays closed
        Store.add("housekeepingAunt", "uid", 90, "auntuid", 81);
        // Pausing and resuming makes the home check its binding again, now that the aunt row
        // exists.
        c.pause().resume();
        until(() -> ReflectionHelpers.getField(home.getSupportFragmentManager().getFragments().get(0), "mIsBind"));
        tapRow(lv, 0, R.id.item_layout);
        assertEquals("您已绑定家政，暂时不能查看招聘信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchByKeywordAndVoice() throws Exception {
        seeker(51, null, "李华", "保姆/", "北京市", "4500");
        seeker(52, null, "张兰", "护工/", "北京市", "3000");
        EmployerActivity home = employerHome("41");
        home.findViewById(R.id.search_layout).performClick();
        Intent in = shadowOf(home).getNextStartedActivity();
        assertEquals(NannySearchActivity.class.getName(), in.getComponent().getClassName());
        ActivityController<NannySearchActivity> sc = Robolectric.buildActivity(NannySearchActivity.class, in).setup();
        NannySearchActivity search = sc.get();
        // The search screen loads all seekers first; searching before this list is filled would
        // find nothing.
        until(() -> ((List<?>) ReflectionHelpers.getField(search, "mJobWantedList")).size() == 2);
        ((EditText) search.findViewById(R.id.et_input)).setText("张阿姨");
        search.findViewById(R.id.tv_search).performClick();
        ListView lv = search.findViewById(R.id.listView);
        // The keyword matches the displayed name "张阿姨", not the stored name.
        assertEquals(Arrays.asList("张阿姨"), rows(lv, R.id.tv_name));
        tapRow(lv, 0, R.id.item_layout);
        opened(shadowOf(search).getNextStartedActivity(), NannySelfActivity.class);
        ((EditText) search.findViewById(R.id.et_input)).setText("月嫂");
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("没有符合条件的数据", ShadowToast.getTextOfLatestToast());

        // voice: the recognition dialog's words land in the input
        search.findViewById(R.id.bottom_layout).performClick();
        // The voice button starts the recognition dialog for a result.
        Intent asr = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals(BaiduASRDigitalDialog.class.getName(), asr.getComponent().getClassName());
        BaiduASRDigitalDialog dialog = Robolectric.buildActivity(BaiduASRDigitalDialog.class, asr).setup().get();
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("保姆")));
        // The fake recognizer hands the dialog "保姆"; idling lets the dialog set its result before
        // that result is delivered back.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(search).receiveResult(asr, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        assertEquals("保姆", ((EditText) search.findViewById(R.id.et_input)).getText().toString());
        search.findViewById(R.id.tv_search).performClick();
        assertEquals(Arrays.asList("李阿姨"), rows(lv, R.id.tv_name));
        // the searches are offered again on the next visit
        sc.pause().stop().destroy();
        home.findViewById(R.id.search_layout).performClick();
        NannySearchActivity again = opened(shadowOf(home).getNextStartedActivity(), NannySearchActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.history_layout).getVisibility());
        // Three history entries, one for each search made above: 张阿姨, 月嫂 and 保姆.
        assertEquals(3, ((GridView) again.findViewById(R.id.gridView)).getAdapter().getCount());

        // the nanny side searches recruits by job type or "X老板"; bound to a partner, she cannot open them
        recruit("育儿嫂", "北京市", "6000", true);
        // The binding row exists before this nanny home opens, so the search screen starts out
        // bound.
        Store.add("housekeepingAunt", "uid", 90, "auntuid", 81);
        NannyActivity nanny = nannyHome("81").get();
        nanny.findViewById(R.id.search_layout).performClick();
        NannySearchActivity ns = opened(shadowOf(nanny).getNextStartedActivity(), NannySearchActivity.class);
        // Waits until both the binding flag and the one recruit have loaded, then searches by the
        // "X老板" form.
        until(() -> ReflectionHelpers.<Boolean>getField(ns, "mIsBind") && ((List<?>) ReflectionHelpers.getField(ns, "mRecruitList")).size() == 1);
        ((EditText) ns.findViewById(R.id.et_input)).setText("王老板");
        ns.findViewById(R.id.tv_search).performClick();
        ListView found = ns.findViewById(R.id.listView);
        assertEquals(1, found.getAdapter().getCount());
        tapRow(found, 0, R.id.item_layout);
        assertEquals("您已绑定家政，暂时不能查看招聘信息", ShadowToast.getTextOfLatestToast());
    }
}
