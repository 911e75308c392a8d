/*
 * Robolectric tests of the drug alarm and pet reminder screens, started through their static start
 * methods. Each test captures the intent started on the application, builds the activity from it,
 * taps it, and checks the toast, the requests Store received and the next screen opened.
 * RemindBiz.mIsPet is a static flag, so each test sets it before starting its screen.
 */
package liulan.com.zdl.tml.remind;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.DrugRemindActivity;
import liulan.com.zdl.tml.activity.PetTipUnLockActivity;
import liulan.com.zdl.tml.activity.SimpleAlarmActivity;
import liulan.com.zdl.tml.bean.Drugalarm;
import liulan.com.zdl.tml.bean.Pets;
import liulan.com.zdl.tml.bean.SimpleReminder;
import liulan.com.zdl.tml.biz.RemindBiz;
import liulan.com.zdl.tml.stub.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AlarmTest extends RemindTestBase {
    /**
     * Builds the beans from JSON literals; the alarmtime strings become the Date values that the
     * assertions read back.
     */
    private final Gson mGson = new Gson();

    private Intent next() {
        // Removes the latest intent started on the application, so every call returns a different
        // start.
        return shadowOf(mApp).getNextStartedActivity();
    }

    /** Drug alarm (as MyReceiver starts it): the drugs are listed, "已服用" reports it taken, with its own record, and shows the coins. */
    @Test
    public void drugAlarmTakenReportsAndShowsCoins() throws Exception {
        // Reset here because petGifShowsThenOpensTheReminder sets this shared static to true.
        RemindBiz.mIsPet = false;
        Drugalarm alarm = mGson.fromJson("{\"id\":31,\"uid\":7,\"ring\":\"/ring/1.mp3\",\"alarmtime\":\"2024-01-02T08:30:00Z\","
                + "\"drugs\":[{\"name\":\"阿司匹林\",\"onenum\":2,\"unit\":\"片\"}]}", Drugalarm.class);
        // 99 is the record id that finishAlarm must report later.
        DrugRemindActivity.start(mApp, alarm, 99L);
        Intent intent = next();
        DrugRemindActivity screen = Robolectric.buildActivity(DrugRemindActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        // The screen shows the parsed alarm time as HH:mm:ss in the default time zone.
        assertEquals(new java.text.SimpleDateFormat("HH:mm:ss").format(alarm.getAlarmtime()), ((TextView) screen.findViewById(R.id.tv_time)).getText().toString());
        assertEquals(1, list.getAdapter().getCount());
        // a second alarm comes while this one is shown: this one still reports its own record
        DrugRemindActivity.start(mApp, alarm, 100L);
        // The second intent (record 100) is consumed but never built, so the screen on show must
        // still report 99.
        next();

        screen.findViewById(R.id.tv_used).performClick();
        until(() -> "恭喜您，获得20金币！".equals(ShadowToast.getTextOfLatestToast()));
        // Only the first finishAlarm request is checked: status true for taken, and record 99.
        assertEquals("true", Store.received("/Tmall/finishAlarm").get(0).p("status"));
        assertEquals("99", Store.received("/Tmall/finishAlarm").get(0).p("recordId"));
    }

    /** Pet reminder, screen unlocked: the pet's GIF loads from the server, then "关闭" opens the simple reminder. */
    @Test
    public void petGifShowsThenOpensTheReminder() throws Exception {
        // Served at the same path as the pet's petsgif field, so the screen's download finds it.
        Store.putFile("/gif/cat.gif", "image/gif", gif());
        Pets pets = mGson.fromJson("{\"name\":\"咪咪\",\"petsgif\":\"/gif/cat.gif\"}", Pets.class);
        SimpleReminder reminder = mGson.fromJson("{\"uid\":7,\"content\":\"去散步\",\"voice\":\"/voice/1.mp3\","
                + "\"alarmtime\":\"2024-01-02T19:00:00Z\"}", SimpleReminder.class);
        RemindBiz.mIsPet = true;
        PetTipUnLockActivity.start(mApp, pets, reminder, "simple", 5L);
        PetTipUnLockActivity screen = Robolectric.buildActivity(PetTipUnLockActivity.class, next()).setup().get();
        final View shut = screen.findViewById(R.id.tv_shut);
        // The close button shows only after the GIF has loaded, so the test waits for it.
        until(() -> shut.getVisibility() == View.VISIBLE);

        shut.performClick();
        Intent intent = next();
        assertEquals(SimpleAlarmActivity.class.getName(), intent.getComponent().getClassName());
        SimpleAlarmActivity alarm = Robolectric.buildActivity(SimpleAlarmActivity.class, intent).setup().get();
        assertEquals("去散步", ((TextView) alarm.findViewById(R.id.tv_content)).getText().toString());
    }

    /**
     * Copies the classpath resource /remind/cat.gif in 4 KB chunks until read returns -1. If the
     * resource is missing, `in` is null and the first read throws a NullPointerException.
     */
    static byte[] gif() throws Exception {
        try (InputStream in = AlarmTest.class.getResourceAsStream("/remind/cat.gif")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return out.toByteArray();
        }
    }
}
