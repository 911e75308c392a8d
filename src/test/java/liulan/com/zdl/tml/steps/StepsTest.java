/*
 * Tests the pedometer against a real PedometerService created by Robolectric and bound through the
 * application shadow, so StepSettingActivity, StepActivity and StepBiz all reach this one
 * instance. Steps come from accelerometer events sent to the shadow sensor manager and are read
 * back from the stepCount value in SPUtils. Setting rows are read by building fresh row views from
 * the list adapter and changed through their dialogs. The upload and history paths read and write
 * the Store stub's step table for uid 7.
 */
package liulan.com.zdl.tml.steps;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.text.SimpleDateFormat;
import java.util.Date;

import liulan.com.zdl.tml.AppTestBase;
import liulan.com.zdl.tml.IPedometerService;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.FloatViewActivity;
import liulan.com.zdl.tml.activity.StepActivity;
import liulan.com.zdl.tml.activity.StepHelpActivity;
import liulan.com.zdl.tml.activity.StepRecordDialogActivity;
import liulan.com.zdl.tml.activity.StepSettingActivity;
import liulan.com.zdl.tml.biz.StepBiz;
import liulan.com.zdl.tml.service.PedometerService;
import liulan.com.zdl.tml.stub.Store;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pedometer: settings over the bound PedometerService, step history, help, the daily upload, the floating view. */
public class StepsTest extends AppTestBase {
    private Application mApp;
    /**
     * Shadow of the system sensor manager; events sent here go to every registered listener, the
     * service's included.
     */
    private ShadowSensorManager mSensors;
    /**
     * Created anew for each test; bindService to PedometerService returns its binder.
     */
    private PedometerService mService;
    private Sensor mSensor;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // Uid 7 is the user whose steps are uploaded and listed, and every test starts at a
        // stepCount of 0.
        SPUtils.getInstance().put(Contents.UID, "7");
        SPUtils.getInstance().put("stepCount", 0);
        mSensors = shadowOf((SensorManager) mApp.getSystemService(Context.SENSOR_SERVICE));
        mSensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        mSensors.addSensor(mSensor);
        mService = Robolectric.buildService(PedometerService.class).create().get();
        // Binding to PedometerService hands out this service's binder, so the screens use the same
        // service the test feeds sensor events to.
        shadowOf(mApp).setComponentNameAndServiceForBindService(new ComponentName(mApp, PedometerService.class), mService.onBind(null));
    }

    /** One accelerometer sample, acceleration a above gravity, at ms. */
    private void shake(double a, long ms) {
        // The z value is gravity plus a, and the timestamp is in nanoseconds: 3000 ms becomes
        // 3,000,000,000 ns.
        SensorEvent e = SensorEventBuilder.newBuilder(mSensor, new float[]{0, 0, (float) (SensorManager.GRAVITY_EARTH + a)})
                .setTimestamp(ms * 1000000L).build();
        mSensors.sendSensorEventToListeners(e);
    }

    private int steps() {
        // The count as the service stored it in SPUtils.
        return (int) SPUtils.getInstance().get("stepCount", 0);
    }

    private ListView settings() {
        // After setup the main looper is idled, so work posted during start runs before any row is
        // read.
        StepSettingActivity a = Robolectric.buildActivity(StepSettingActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return a.findViewById(R.id.listView);
    }

    private View row(ListView list, int position) {
        // Builds a new row view from the adapter on each call, so it shows the current settings
        // rather than an old view.
        return list.getAdapter().getView(position, null, list);
    }

    private String desc(View row) {
        return ((TextView) row.findViewById(R.id.desc)).getText().toString();
    }

    /** Sensitivity and goal rows: the dialog's labels follow Settings' arrays, the service counts with the new threshold. */
    @Test
    public void settingsReachTheServiceAndStepScreen() {
        // The labels and Settings.SENSITIVE_ARRAY must have the same length, and each label
        // contains the number at the same index.
        String[] labels = mApp.getResources().getStringArray(R.array.sensitive_array);
        assertEquals(Settings.SENSITIVE_ARRAY.length, labels.length);
        assertEquals(Settings.INTERVAL_ARRAY.length, mApp.getResources().getStringArray(R.array.interval_array).length);
        for (int i = 0; i < labels.length; i++) assertTrue(labels[i].contains(String.valueOf(Settings.SENSITIVE_ARRAY[i])));

        ActivityController<StepActivity> step = Robolectric.buildActivity(StepActivity.class).setup();
        ListView list = settings();
        // Seven rows; these tests use position 0 step length, 2 sensitivity, 3 interval, 4 goal
        // and 6 history.
        assertEquals(7, list.getAdapter().getCount());
        row(list, 2).performClick();
        assertEquals(labels[3], ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(3));
        // Item 3 sets the sensitivity to 4.50, shown with two decimals in the row's description.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertEquals("传感器的敏感程度：4.50", desc(row(list, 2)));
        // the running service now needs more than 4.5 m/s² to count a step
        shake(4.0, 1000);
        // A 4.0 peak stays under the 4.5 threshold and counts nothing; after that, two 5.0 peaks
        // with a rest between them count two steps.
        shake(0, 2000);
        assertEquals(0, steps());
        shake(5.0, 3000);
        shake(0, 4000);
        shake(5.0, 5000);
        assertEquals(2, steps());

        row(list, 3).performClick();
        // Interval item 4 is 500 ms, shown with two decimals.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        assertEquals("每隔：500.00毫秒进行一次数据采集", desc(row(list, 3)));

        row(list, 4).performClick();
        AlertDialog goal = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) goal.findViewById(R.id.input)).setText("8000");
        // Confirming the goal sets StepActivity's static goal text and the ring's max to 8000 once
        // the looper has idled.
        goal.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("目标8000步", StepActivity.tvGoal.getText().toString());
        assertEquals(8000, StepActivity.circleProgressBar.getMax());
        assertEquals("每天8000步", desc(row(list, 4)));
        // Pausing and resuming the step screen reloads the count, so the 2 steps from the shakes
        // show as text and as ring progress.
        step.pause().resume();
        assertEquals("2", ((TextView) step.get().findViewById(R.id.tv_steps)).getText().toString());
        assertEquals(2, StepActivity.circleProgressBar.getProgress());
    }

    /** A step length of only "." asks for a proper value and keeps the old length instead of crashing. */
    @Test
    public void stepLengthOnlyADot() {
        ListView list = settings();
        String before = desc(row(list, 0));
        // The stored step length before the edit, read through the getSetpLength accessor.
        float len = new Settings(mApp).getSetpLength();
        row(list, 0).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText(".");
        // "." is not a number: the dialog shows a toast and keeps both the stored length and the
        // row text.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请输入正确的参数!", ShadowToast.getTextOfLatestToast());
        assertEquals(len, new Settings(mApp).getSetpLength(), 0f);
        assertEquals(before, desc(row(list, 0)));
    }

    /** The history row opens the record dialog: the user's days from the server, newest first. */
    @Test
    public void stepHistory() throws Exception {
        // Two days for uid 7 and one for uid 8, so the dialog must drop uid 8 and put 2024-05-02
        // first.
        Store.add("step", "uid", 7, "stepCount", 3000, "dateStr", "2024-05-01");
        Store.add("step", "uid", 8, "stepCount", 9999, "dateStr", "2024-05-01");
        Store.add("step", "uid", 7, "stepCount", 5000, "dateStr", "2024-05-02");
        ListView list = settings();
        row(list, 6).performClick();
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        StepRecordDialogActivity record = Robolectric.buildActivity(StepRecordDialogActivity.class, intent).setup().get();
        final ListView days = record.findViewById(R.id.listView);
        // The list only gets its adapter when the server's answer arrives.
        until(() -> days.getAdapter() != null);
        assertEquals(2, days.getAdapter().getCount());
        View first = days.getAdapter().getView(0, null, days);
        assertEquals("日期：2024-05-02", ((TextView) first.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("5000 步", ((TextView) first.findViewById(R.id.tv_stepCount)).getText().toString());
    }

    @Test
    public void stepHelp() {
        StepHelpActivity help = Robolectric.buildActivity(StepHelpActivity.class).setup().get();
        android.view.ViewGroup content = help.findViewById(android.R.id.content);
        TextView text = (TextView) ((android.view.ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertTrue(text.getText().toString().startsWith("计步帮助"));
    }

    /** Every 5th call uploads today's count; after 22:00 the day's count is uploaded and the counter restarts. */
    @Test
    public void dailyUpload() throws Exception {
        // asInterface over the service's own binder returns the interface StepBiz calls.
        IPedometerService service = IPedometerService.Stub.asInterface(mService.onBind(null));
        StepBiz biz = new StepBiz();
        SPUtils.getInstance().put("stepCount", 1200);
        // A midnight stamp of now keeps the day open, so these calls only do the periodic upload.
        SPUtils.getInstance().put("midnight", System.currentTimeMillis());
        // Five calls make exactly one addRunData request, which stores today's 1200 steps for uid
        // 7.
        for (int i = 0; i < 5; i++) biz.stepTimeType(service, "0", true);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        until(() -> Store.one("step", "uid", 7, "dateStr", today, "stepCount", 1200) != null);
        assertEquals(1, Store.received("/Tmall/run/addRunData").size());

        SPUtils.getInstance().put("stepCount", 4321);
        // A midnight stamp a day old marks the day as over: the upload overwrites today's row with
        // 4321 instead of adding one, the count goes back to 0 and midnight moves forward.
        SPUtils.getInstance().put("midnight", System.currentTimeMillis() - 24 * 3600 * 1000L);
        biz.stepTimeType(service, "0", true);
        until(() -> Store.one("step", "uid", 7, "dateStr", today, "stepCount", 4321) != null);
        assertEquals(1, Store.find("step").size());
        assertEquals(0, steps());
        assertTrue((long) SPUtils.getInstance().get("midnight", 0L) > System.currentTimeMillis() - 24 * 3600 * 1000L);
        // The service keeps counting from 0 after the reset.
        shake(5.0, 1000);
        assertEquals(1, steps());
    }

    /** The floating view opens the step screen when tapped. */
    @Test
    public void floatingView() {
        // The static helper starts FloatViewActivity from the application; that started intent is
        // then used to build the activity.
        FloatViewActivity.startActivity(mApp);
        FloatViewActivity f = Robolectric.buildActivity(FloatViewActivity.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
        WindowManager wm = (WindowManager) mApp.getSystemService(Context.WINDOW_SERVICE);
        TextView overlay = null;
        // The overlay is added to the window manager, not the activity layout, so it is looked up
        // among the shadow window manager's views; the last TextView found is the one kept.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) if (v instanceof TextView) overlay = (TextView) v;
        assertEquals("我是悬浮窗口", overlay.getText().toString());
        // Tapping the overlay starts StepActivity.
        overlay.performClick();
        assertEquals(StepActivity.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
    }
}
