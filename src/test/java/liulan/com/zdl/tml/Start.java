package liulan.com.zdl.tml;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import liulan.com.zdl.tml.activity.WelcometoActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): with the server stand-in running, launches WelcometoActivity as the launcher does
 * (or the Activity named by -Dstart.activity, with a plain Intent), lets the countdown run, and prints the screen it
 * lands on. Not a test: surefire runs it only when asked for by name (-Dtest=Start).
 */
public class Start extends AppTestBase {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start.activity", WelcometoActivity.class.getName());
        Class<? extends Activity> screen = Class.forName(name).asSubclass(Activity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (screen == WelcometoActivity.class) {
            intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        }
        Activity first = Robolectric.buildActivity(screen, intent).setup().get();
        System.out.println("started: " + describe(first));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(first).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            System.out.println("landed on: " + describe(first));
            return;
        }
        Activity landed = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("landed on: " + describe(landed));
    }

    private static String describe(Activity a) {
        WebView web = find(a.getWindow().getDecorView());
        return a.getClass().getName() + (a.isFinishing() ? " (finished)" : "")
                + (web == null ? "" : ", web page " + shadowOf(web).getLastLoadedUrl());
    }

    private static WebView find(android.view.View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = find(g.getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
