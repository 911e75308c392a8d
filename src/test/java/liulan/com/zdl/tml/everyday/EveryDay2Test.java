/*
 * Tests the everyday home, EveryDay2Activity, and the screens it opens. The shared setup signs in
 * uid 7 and stores a profile and a set of tips. open builds the home, keeps its controller so
 * leave can pause, stop and destroy it, and waits for the greeting text as the sign that the
 * profile has loaded. Navigation is read from Robolectric's record of started activities. webUrl
 * takes the next started intent, builds the web page from it and returns the URL its WebView
 * loaded, so each call uses up one started activity. touch synthesizes taps and swipes from a list
 * of x positions.
 */
package liulan.com.zdl.tml.everyday;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.map.geolocation.TencentLocationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Arrays;
import java.util.Collections;

import liulan.com.zdl.tml.AppTestBase;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.ConstitutionActivity;
import liulan.com.zdl.tml.activity.DWebViewActivity;
import liulan.com.zdl.tml.activity.EmployerActivity;
import liulan.com.zdl.tml.activity.EveryDay2Activity;
import liulan.com.zdl.tml.activity.EveryDayMenuActivity;
import liulan.com.zdl.tml.activity.EverydayTaskActivity;
import liulan.com.zdl.tml.activity.WishActivity;
import liulan.com.zdl.tml.stub.Store;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The everyday home (EveryDay2Activity): tips, weather, cards, sign-in, read-aloud, messages, health card, tasks, icons. */
public class EveryDay2Test extends AppTestBase {
    private Application mApp;

    @Before
    public void signIn() {
        // Fetched in the setup, so each test uses the application of its own run.
        mApp = RuntimeEnvironment.getApplication();
        SPUtils.getInstance().put(Contents.UID, "7");
        // healthcardurl is a path; the health card page later loads it joined onto the app's host.
        Store.add("everyday", "uid", "7", "nickname", "小王", "gender", "女", "healthcardurl", "/Tmall/healthCard?uid=7");
        // These tips fill the rotating cards. pettip and pregnanttip sit on the second and third
        // cards at first, and drugtip comes to the front after a swipe.
        Store.add("everyday_tips", "pettip", "带狗狗散步", "pregnanttip", "多吃叶酸", "drugtip", "按时吃药", "nannytip", "阿姨明天休息", "wishtip", "许个愿吧");
    }

    /**
     * Every home built through open is kept here. functionIcons alone opens four.
     */
    private final List<ActivityController<?>> mOpened = new ArrayList<>();

    /** Leaves the screens opened (their onDestroy frees the shared speech engine for the next test). */
    @After
    public void leave() {
        for (ActivityController<?> c : mOpened) c.pause().stop().destroy();
    }

    private EveryDay2Activity open() throws Exception {
        ActivityController<EveryDay2Activity> c = Robolectric.buildActivity(EveryDay2Activity.class).setup();
        mOpened.add(c);
        EveryDay2Activity home = c.get();
        // An empty greeting means the profile request has not answered yet.
        until(() -> text(home, R.id.tv_hello).length() > 0);
        return home;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Sends one event per x value, all at y 50 and 10 ms apart. The first is ACTION_DOWN, the last
     * ACTION_UP and any in between ACTION_MOVE. So (100, 100) is a tap without movement, and (600,
     * 400, 200) is a leftward swipe of 400 px over 20 ms.
     */
    private static void touch(View v, float... xs) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, xs[i], 50, 0));
        }
    }

    /**
     * Expects the next started activity to be the web page. Because it consumes that entry, a
     * later check sees only activities started afterwards.
     */
    private String webUrl() {
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(DWebViewActivity.class.getName(), intent.getComponent().getClassName());
        DWebViewActivity page = Robolectric.buildActivity(DWebViewActivity.class, intent).setup().get();
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** Greeting, tips and the weather of where the phone is; a tap opens the card's menu page, a fling rotates the cards. */
    @Test
    public void homeWeatherAndCards() throws Exception {
        // The city's lon and lat, and the heweather record's location key "117.28,31.86", match
        // the fix placed below as the last known GPS location.
        Store.add("city", "cid", "CN101220101", "location", "合肥", "admin_area", "安徽", "lon", 117.28, "lat", 31.86);
        Store.add("heweather", "location", "117.28,31.86", "now", Collections.singletonMap("temp", "18"),
                "daily", Arrays.asList(map("tempMin", "12", "tempMax", "20", "textDay", "多云"), map("tempMin", "10", "tempMax", "17", "textDay", "晴")),
                "air", Collections.singletonMap("category", "良"));
        // Grants both location permissions so that the home's location request is not refused.
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(117.28);
        here.setLatitude(31.86);
        here.setTime(System.currentTimeMillis());
        // the location manager is a process-wide singleton holding the first test's application: start afresh
        java.lang.reflect.Field instance = TencentLocationManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Placed as the last known GPS location, where a location request can find it.
        shadowOf((LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        EveryDay2Activity home = open();
        assertEquals("小王,欢迎回来~", text(home, R.id.tv_hello));
        assertEquals("带狗狗散步", text(home, R.id.tv_view2));
        assertEquals("多吃叶酸", text(home, R.id.tv_view3));
        until(() -> text(home, R.id.tv_air).length() > 0);
        assertEquals("安徽 合肥", text(home, R.id.tv_position));
        assertEquals("18", text(home, R.id.tv_temperature));
        // The air text joins category 良 with the first daily entry's 12 and 20. The tomorrow text
        // uses the second daily entry's textDay, 晴.
        assertEquals("空气良\n12℃/20℃", text(home, R.id.tv_air));
        assertEquals("明日天气晴，出门前要记得涂好防晒霜", text(home, R.id.tv_tomorrow));

        // A tap on the front card opens EveryDayMenuActivity with "menu" 1.
        touch(home.findViewById(R.id.view_layout1), 100, 100);
        Intent menu = shadowOf(mApp).getNextStartedActivity();
        assertEquals(EveryDayMenuActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals(1, menu.getIntExtra("menu", 0));

        // After the swipe, 400 ms of main-looper time lets the rotation settle. Then drugtip is on
        // the front card, the weather block is hidden, and tapping the second card opens menu 2.
        touch(home.findViewById(R.id.view_layout1), 600, 400, 200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("按时吃药", text(home, R.id.tv_view1));
        assertEquals(View.GONE, home.findViewById(R.id.weather_layout).getVisibility());
        touch(home.findViewById(R.id.view_layout2), 100, 100);
        assertEquals(2, shadowOf(mApp).getNextStartedActivity().getIntExtra("menu", 0));
    }

    /**
     * Builds an insertion-ordered map from alternating keys and values; kv must have an even
     * length, since each key reads the item after it.
     */
    private static java.util.Map<String, Object> map(Object... kv) {
        java.util.Map<String, Object> m = new java.util.LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** The first sign-in of the day shows the coins earned; a second one is refused. */
    @Test
    public void dailySignIn() throws Exception {
        // With signcoins 5 the first sign-in adds 5 coins, which the profile then stores as 5.
        Store.add("everyday_rule", "signcoins", 5);
        EveryDay2Activity home = open();
        home.findViewById(R.id.gif_sign).performClick();
        until(() -> home.getSupportFragmentManager().findFragmentByTag("sign") != null);
        DialogFragment sign = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("sign");
        assertEquals("恭喜您获得5金币", ((TextView) sign.getDialog().findViewById(R.id.tv_content)).getText().toString());
        assertEquals(5, ((Number) Store.one("everyday", "uid", "7").get("coins")).intValue());

        // A second sign-in the same day shows the refusal tip, which hides itself after 3 seconds
        // of looper time.
        home.findViewById(R.id.gif_sign).performClick();
        until(() -> "不能重复签到！".equals(text(home, R.id.tv_signTip)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_signTip).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, home.findViewById(R.id.tv_signTip).getVisibility());
    }

    /** The horn reads the front card aloud to its end; a second tap pauses. */
    @Test
    public void readTipAloud() throws Exception {
        EveryDay2Activity home = open();
        // Resetting ENDREAD to "0" means a later "end" can only come from this reading.
        SPUtils.getInstance().put(Contents.ENDREAD, "0");
        home.findViewById(R.id.iv_horn).performClick();
        // While reading, the horn shows hornpause; once paused, it shows horn2.
        assertEquals(R.mipmap.hornpause, shadowOf(home.findViewById(R.id.iv_horn).getBackground()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        home.findViewById(R.id.iv_horn).performClick();
        assertEquals(R.mipmap.horn2, shadowOf(home.findViewById(R.id.iv_horn).getBackground()).getCreatedFromResId());
        // The PROGRESS value saved at the pause must not move during two more seconds, which shows
        // that reading really stopped.
        Object read = SPUtils.getInstance().get(Contents.PROGRESS, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(read, SPUtils.getInstance().get(Contents.PROGRESS, 0));
        // The third tap resumes, and ten seconds are enough for the card to be read to its end.
        home.findViewById(R.id.iv_horn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("end", SPUtils.getInstance().get(Contents.ENDREAD, "0"));
    }

    /** The unread badge opens the message page, the health card its page, the task entry the day's tasks. */
    @Test
    public void messagesHealthCardAndTasks() throws Exception {
        Store.add("everyday_rule", "msgurl", "/Tmall/message?uid=7");
        // Two unread notices and one read one give a badge of 2.
        Store.add("notice", "uid", "7", "read", false);
        Store.add("notice", "uid", "7", "read", false);
        Store.add("notice", "uid", "7", "read", true);
        EveryDay2Activity home = open();
        until(() -> "2".equals(text(home, R.id.tv_msgNum)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_msgNum).getVisibility());
        home.findViewById(R.id.msg_layout).performClick();
        // msgurl is a path that the message page loads joined onto the app's host.
        assertEquals("https://www.app-host.example/Tmall/message?uid=7", webUrl());

        home.findViewById(R.id.tv_healthCard).performClick();
        assertEquals("https://www.app-host.example/Tmall/healthCard?uid=7", webUrl());

        home.findViewById(R.id.layout_task).performClick();
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(EverydayTaskActivity.class.getName(), intent.getComponent().getClassName());

        // the day's tasks and the experience; a task opens its page
        Store.one("everyday", "uid", "7").put("experience", 120);
        Store.one("everyday", "uid", "7").put("experiencetip", "再得80经验升到2级");
        Store.add("task_of_day", "name", "写一篇心情日记", "url", "/Tmall/task/diary");
        // Built from the intent the home started, as if the user had opened it.
        EverydayTaskActivity tasks = Robolectric.buildActivity(EverydayTaskActivity.class, intent).setup().get();
        final ListView list = tasks.findViewById(R.id.listView);
        until(() -> list.getAdapter() != null);
        assertEquals("120", text(tasks, R.id.tv_experience));
        assertEquals("再得80经验升到2级", text(tasks, R.id.tv_experienceTip));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("写一篇心情日记", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.findViewById(R.id.tv_doTask).performClick();
        // The task's url path is joined onto a different host than msgurl and healthcardurl.
        assertEquals("https://www.service.example/Tmall/task/diary", webUrl());
    }

    /** The function icons open the wish home, the employer's home by role, the self-test, or their web page. */
    @Test
    public void functionIcons() throws Exception {
        // The first three functions have an empty functionurl and open native screens. The fourth
        // carries a path and opens a web page instead.
        Store.add("everyday_function", "functionname", "体质自测", "functionicon", "/icon/1.png", "functionurl", "");
        Store.add("everyday_function", "functionname", "相伴保姆", "functionicon", "/icon/2.png", "functionurl", "",
                "functiondata", Collections.singletonMap("role", "雇主"));
        Store.add("everyday_function", "functionname", "星语心愿", "functionicon", "/icon/3.png", "functionurl", "");
        Store.add("everyday_function", "functionname", "健康商城", "functionicon", "/icon/4.png", "functionurl", "/Tmall/shop");
        int[] icons = {R.id.iv_function1, R.id.iv_function2, R.id.iv_function3};
        Class<?>[] screens = {ConstitutionActivity.class, EmployerActivity.class, WishActivity.class};
        // A fresh home is opened for each icon because the employer and wish icons finish the home
        // (i > 0), while the self-test icon leaves it open.
        for (int i = 0; i < icons.length; i++) {
            EveryDay2Activity home = open();
            // The fourth icon becoming visible marks that the function list has loaded.
            until(() -> home.findViewById(R.id.iv_function4).getVisibility() == View.VISIBLE);
            home.findViewById(icons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
            assertEquals(i > 0, home.isFinishing());
        }
        EveryDay2Activity home = open();
        until(() -> home.findViewById(R.id.iv_function4).getVisibility() == View.VISIBLE);
        // The web-page icon also finishes the home after starting the page.
        home.findViewById(R.id.iv_function4).performClick();
        assertEquals("https://www.app-host.example/Tmall/shop", webUrl());
        assertTrue(home.isFinishing());
    }
}
