package liulan.com.zdl.tml.profiles;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ListView;

import com.wx.wheelview.widget.WheelView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import liulan.com.zdl.tml.AppTestBase;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the profile tests: the signed-in user, sub-screens started for a result, pictures to pick. */
abstract class ProfileTestBase extends AppTestBase {
    static final String ID_MAN = "110105199003070017";
    static final String ID_WOMAN = "440301198506150024";

    private final java.util.Deque<ShadowActivity.IntentForResult> mStarted = new java.util.ArrayDeque<>();

    static void signIn(String uid) {
        SPUtils.getInstance().put(Contents.UID, uid);
    }

    /** The screen caller started for a result, created as Android would; hand its result back with back(). */
    <T extends Activity> T started(Activity caller, Class<T> screen) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        mStarted.push(started);
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    /** Hands the finished screen's result back to its caller. */
    void back(Activity caller, Activity screen) {
        shadowOf(caller).receiveResult(mStarted.pop().intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The image picker the screen opened returns one picture. */
    static void pickPhoto(Activity screen, String name) throws Exception {
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo(name).getAbsolutePath());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", picked));
    }

    static File photo(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Turns a wheel to the row showing value. */
    static void wheel(Activity screen, int id, String value) {
        WheelView w = screen.findViewById(id);
        for (int i = 0; i < 120; i++) {
            w.setSelection(i);
            if (value.equals(w.getSelectionItem())) return;
        }
        throw new AssertionError("no " + value);
    }

    /** Lets the main looper's clock run on (the screens reload their data after a delay). */
    static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    static void tap(ListView lv, int position) {
        lv.performItemClick(null, position, position);
    }
}
