package liulan.com.zdl.tml.start;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import liulan.com.zdl.tml.AppTestBase;
import liulan.com.zdl.tml.MainActivity;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.GuideActivity;
import liulan.com.zdl.tml.activity.WelcometoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash counts down to the guide (first run) or the main shell; skip; the article deep link. */
public class WelcomeTest extends AppTestBase {

    /**
     * Runs the splash through create, start and resume with the given intent.
     */
    private static WelcometoActivity launch(Intent intent) {
        return Robolectric.buildActivity(WelcometoActivity.class, intent).setup().get();
    }

    /**
     * The launcher intent (MAIN action, LAUNCHER category), aimed explicitly at the splash.
     */
    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), WelcometoActivity.class);
    }

    @Test
    public void firstRunCountsDownToTheGuideThenTheMainShell() {
        WelcometoActivity splash = launch(launcher());
        TextView skip = splash.findViewById(R.id.time_text_view);
        // The skip text starts at 3 seconds; idling 4 seconds of looper time runs every tick of
        // the countdown and the switch at its end.
        assertEquals("跳过3秒", skip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        // The guide's start button opens the main shell and finishes the guide.
        guide.findViewById(R.id.tv_start).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // the second start goes straight to the main shell
        WelcometoActivity again = launch(launcher());
        // The same 4 seconds elapse on the second launch, this time ending at the main shell.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skipOpensTheMainShellAtOnce() {
        WelcometoActivity splash = launch(launcher());
        // Clicking the countdown text ends the splash at once, without waiting for the count.
        splash.findViewById(R.id.time_text_view).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Idling past where the countdown would have ended shows that no second screen is started
        // after the skip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void articleLinkOpensTheArticleInTheMainShell() {
        Context app = RuntimeEnvironment.getApplication();
        // Stores count 1 first, so this launch takes the non-first-run path and skipping opens the
        // main shell rather than the guide.
        app.getSharedPreferences("count", Context.MODE_PRIVATE).edit().putInt("count", 1).commit();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tml://article?url=/Tmall/article/7"));
        assertEquals(WelcometoActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // The link's data survives when the intent is aimed at the splash, which hands the article
        // path on to MainActivity.
        WelcometoActivity splash = launch(new Intent(link).setClass(app, WelcometoActivity.class));
        splash.findViewById(R.id.time_text_view).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The relative path /Tmall/article/7 gets the server base put in front before MainActivity
        // loads it.
        assertEquals("https://www.app-server.example/Tmall/article/7", shadowOf((android.webkit.WebView) main.findViewById(R.id.native_web)).getLastLoadedUrl());
        // Calls the static start helper with an application context; the test only needs it to
        // return without throwing.
        MainActivity.start(app, "https://www.app-host.example/Tmall");
    }
}
