/*
 * Sends broadcasts shaped like JPush's into the app's manifest receiver and checks each remind
 * type's effects: which screen starts, whether the pet or lock-screen variant is chosen, and what
 * is stored or reported to the Store stub. push delivers the broadcast and drains the main looper
 * so the receiver has run when it returns, and alarm wraps a reminder's JSON in the envelope the
 * receiver parses. Some screens start only after a pet lookup answers on OkHttp's thread, so
 * opened waits for them instead of reading the started intent at once. The tests share mApp, until
 * and the Store rows through RemindTestBase.
 */
package liulan.com.zdl.tml.remind;

import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import liulan.com.zdl.tml.MainActivity;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.DrugRemindActivity;
import liulan.com.zdl.tml.activity.FriendActivity;
import liulan.com.zdl.tml.activity.HealthRemindActivity;
import liulan.com.zdl.tml.activity.PetTipLockActivity;
import liulan.com.zdl.tml.activity.PetTipUnLockActivity;
import liulan.com.zdl.tml.activity.SimpleAlarmActivity;
import liulan.com.zdl.tml.biz.RemindBiz;
import liulan.com.zdl.tml.stub.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** JPush's broadcasts to MyReceiver (registered in the manifest), sent as JPush sends them. */
public class PushReceiverTest extends RemindTestBase {
    /**
     * The receiver is reached only if its intent filter lists these exact action strings.
     */
    private static final String MESSAGE = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    private static final String OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /**
     * Drug payload reused by several tests: its id 31 is the alarmId later found in friendAlarm,
     * alarmuid 9 matches the user row the drugFir tests add, and its one drugs entry becomes the
     * single list row checked on the drug screen.
     */
    private static final String DRUG = "{\"id\":31,\"uid\":7,\"alarmuid\":9,\"ring\":\"/ring/1.mp3\","
            + "\"alarmtime\":\"2024-01-02T08:30:00Z\",\"drugs\":[{\"name\":\"阿司匹林\",\"onenum\":2,\"unit\":\"片\"}]}";

    private void push(String action, String message) {
        // The category and package are both the app's own, so the broadcast resolves only to this
        // app's receiver.
        Intent intent = new Intent(action).addCategory(mApp.getPackageName()).setPackage(mApp.getPackageName());
        // The notification-open broadcasts carry no message, so the extra is left out for them.
        if (message != null) intent.putExtra("cn.jpush.android.MESSAGE", message);
        mApp.sendBroadcast(intent);
        // Draining the main looper runs onReceive before push returns, so any screen it starts
        // directly is already queued for getNextStartedActivity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A custom message: AlarmHelp JSON whose data is the reminder's own JSON. */
    private static String alarm(String type, String data, long recordId) {
        // The data field holds the reminder JSON as a string, not as a nested object, so the
        // receiver has to parse it a second time.
        JsonObject o = new JsonObject();
        o.addProperty("remindType", type);
        o.addProperty("data", data);
        o.addProperty("recordId", recordId);
        return o.toString();
    }

    /** The next screen started (the pet lookup answers on OkHttp's thread). */
    private Intent opened() throws Exception {
        // A one-element array lets the lambda store what it read; getNextStartedActivity removes
        // the intent it returns, so the first non-null one must be kept.
        final Intent[] got = new Intent[1];
        until(() -> (got[0] = shadowOf(mApp).getNextStartedActivity()) != null);
        return got[0];
    }

    /** A drug reminder tells the relative and opens the drug alarm. */
    @Test
    public void drugMessageTellsTheRelativeAndOpensTheDrugAlarm() throws Exception {
        push(MESSAGE, alarm("drug", DRUG, 99));
        Intent intent = opened();
        assertEquals(DrugRemindActivity.class.getName(), intent.getComponent().getClassName());
        // No pets row exists in this test, so the pet branch is not taken.
        assertFalse(RemindBiz.mIsPet);
        DrugRemindActivity screen = Robolectric.buildActivity(DrugRemindActivity.class, intent).setup().get();
        assertEquals(1, ((ListView) screen.findViewById(R.id.listView)).getAdapter().getCount());
        // The relative is told asynchronously; the friendAlarm row keyed by the payload's id 31
        // shows it happened.
        until(() -> Store.one("friendAlarm", "alarmId", "31") != null);
    }

    /** The pet GIF over the lock screen opens the health reminder; its 关闭 reports it for coins. */
    @Test
    public void healthMessageShowsThePetOverTheLockScreenOrOnTop() throws Exception {
        // Only uid 7 has a pet with a GIF served by the stub; uid 8 is used below for the branch
        // without a pet.
        Store.add("pets", "uid", 7, "name", "咪咪", "petsgif", "/gif/cat.gif");
        Store.putFile("/gif/cat.gif", "image/gif", AlarmTest.gif());
        String health = "{\"uid\":%d,\"name\":\"量血压\",\"alarms\":[{\"id\":3,\"voice\":\"/voice/2.mp3\","
                + "\"content\":\"早上量血压\",\"alarmtime\":\"2024-01-02T07:00:00Z\"}]}";
        // Restricted input mode makes the keyguard report the device as locked, which selects the
        // lock-screen pet screen.
        shadowOf(mApp.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(true);
        push(MESSAGE, alarm("health", String.format(health, 7), 5));
        Intent lock = opened();
        assertEquals(PetTipLockActivity.class.getName(), lock.getComponent().getClassName());
        assertTrue(RemindBiz.mIsPet);
        final PetTipLockActivity tip = Robolectric.buildActivity(PetTipLockActivity.class, lock).setup().get();
        // FLAG_SHOW_WHEN_LOCKED is what lets the screen draw above the keyguard.
        assertTrue((tip.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        // The close view becomes visible only after some delay, so the test waits for it before
        // tapping the GIF.
        until(() -> tip.findViewById(R.id.tv_shut).getVisibility() == View.VISIBLE);
        tip.findViewById(R.id.gif_view).performClick();
        assertEquals(HealthRemindActivity.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());

        // With the keyguard reporting unlocked, the same message picks the unlocked pet screen
        // instead.
        shadowOf(mApp.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(false);
        push(MESSAGE, alarm("health", String.format(health, 7), 6));
        assertEquals(PetTipUnLockActivity.class.getName(), opened().getComponent().getClassName());

        // no pet: the health reminder itself
        push(MESSAGE, alarm("health", String.format(health, 8), 7));
        Intent intent = opened();
        assertFalse(RemindBiz.mIsPet);
        HealthRemindActivity screen = Robolectric.buildActivity(HealthRemindActivity.class, intent).setup().get();
        assertEquals("早上量血压", ((TextView) screen.findViewById(R.id.tv_content)).getText().toString());
        // a second reminder comes while this one is shown: this one still reports its own record
        push(MESSAGE, alarm("health", String.format(health, 8), 9));
        opened();
        screen.findViewById(R.id.tv_shut).performClick();
        // The coin toast is the sign that the report round trip has finished.
        until(() -> "恭喜您，获得20金币！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("7", Store.received("/Tmall/finishRecord").get(0).p("recordId"));
    }

    /** The simple reminder; 关闭 reports it for coins, also when a second one came meanwhile. Restored without it, the screen closes. */
    @Test
    public void simpleMessageWithoutAPetOpensTheSimpleAlarm() throws Exception {
        // Record 8 is the one expected in the report at the end, even after record 9 arrives
        // meanwhile.
        push(MESSAGE, alarm("simple", "{\"uid\":7,\"content\":\"去散步\",\"voice\":\"/voice/1.mp3\","
                + "\"alarmtime\":\"2024-01-02T19:00:00Z\"}", 8));
        SimpleAlarmActivity screen = Robolectric.buildActivity(SimpleAlarmActivity.class, opened()).setup().get();
        assertEquals("去散步", ((TextView) screen.findViewById(R.id.tv_content)).getText().toString());
        push(MESSAGE, alarm("simple", "{\"uid\":7,\"content\":\"喝水\",\"voice\":\"/voice/2.mp3\","
                + "\"alarmtime\":\"2024-01-02T20:00:00Z\"}", 9));
        opened();
        screen.findViewById(R.id.tv_shut).performClick();
        until(() -> "恭喜您，获得20金币！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("8", Store.received("/Tmall/simple_finishRecord").get(0).p("id"));

        // Starting with null extras mimics a restore that carries no reminder; create alone must
        // already finish the screen.
        SimpleAlarmActivity.start(mApp, null, null);
        assertTrue(Robolectric.buildActivity(SimpleAlarmActivity.class, opened()).create().get().isFinishing());
    }

    /** A relative's drug alarm shows whose it is; 挂断 closes it. */
    @Test
    public void firstDrugMessageOpensTheRelativesAlarmAtOnce() throws Exception {
        // uid 9 matches the alarmuid in DRUG, so the relative screen can show this user's name.
        Store.add("user", "uid", 9, "name", "李四", "phone", "13800000009", "avatar", "img/9.png");
        push(MESSAGE, alarm("drugFir", DRUG, 0));
        // The relative screen starts inside push itself, with no wait on another thread.
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(FriendActivity.class.getName(), intent.getComponent().getClassName());
        final FriendActivity screen = Robolectric.buildActivity(FriendActivity.class, intent).setup().get();
        until(() -> "李四".equals(((TextView) screen.findViewById(R.id.tv_name)).getText().toString()));
        // The drugFir path makes no pet lookup at all.
        assertTrue(Store.received("/Tmall/getPets").isEmpty());
        screen.findViewById(R.id.tv_shut).performClick();
        assertTrue(screen.isFinishing());
    }

    /** A relative who has no avatar: the alarm still shows whose it is. */
    @Test
    public void relativeWithoutAvatarStillShowsTheAlarm() throws Exception {
        // This row has no avatar field, which must not stop the name from loading.
        Store.add("user", "uid", 9, "name", "李四", "phone", "13800000009");
        push(MESSAGE, alarm("drugFir", DRUG, 0));
        final FriendActivity screen = Robolectric.buildActivity(FriendActivity.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
        until(() -> "李四".equals(((TextView) screen.findViewById(R.id.tv_name)).getText().toString()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void articleOpensInTheWebShellOnTheNotificationClickOnce() throws Exception {
        // The static adUrl may change during the flow, so it is read by reflection and restored in
        // finally to keep later tests independent.
        Field adUrl = MainActivity.class.getDeclaredField("adUrl");
        adUrl.setAccessible(true);
        Object home = adUrl.get(null);
        ActivityController<MainActivity> main = null;
        try {
            push(MESSAGE, alarm("article", "/Tmall/article/5", 0));
            // The message alone starts nothing; the article opens only when its notification is
            // tapped.
            assertNull(shadowOf(mApp).getNextStartedActivity());
            push(OPENED, null);
            Intent intent = shadowOf(mApp).getNextStartedActivity();
            // A second tap starts nothing, so the pending article is used once.
            push(OPENED, null);
            assertNull(shadowOf(mApp).getNextStartedActivity());

            main = Robolectric.buildActivity(MainActivity.class, intent).setup();
            WebView web = main.get().findViewById(R.id.native_web);
            // The web view loads the message's path appended to the server's base address.
            assertEquals("https://www.app-server.example/Tmall/article/5", shadowOf(web).getLastLoadedUrl());
        } finally {
            adUrl.set(null, home);
            if (main != null) main.destroy();
        }
    }
}
