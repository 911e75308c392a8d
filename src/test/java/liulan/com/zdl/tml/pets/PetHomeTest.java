/*
 * Drives the virtual-pet screens under Robolectric against the stubbed Store. Each test seeds rows
 * for user 7 and has the pet home launch itself from a plain host activity. It then builds the
 * started screen from the captured Intent. Screen data arrives asynchronously, so the checks wait
 * with until() before reading text, visibility or list adapters. The paused main looper is
 * advanced by hand to test how the pet's state changes over time.
 */
package liulan.com.zdl.tml.pets;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import liulan.com.zdl.tml.AppTestBase;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.PetFoodActivity;
import liulan.com.zdl.tml.activity.PetFunctionActivity;
import liulan.com.zdl.tml.activity.PetHomeActivity;
import liulan.com.zdl.tml.stub.Store;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The virtual pet's home (PetHomeActivity.startActivity), its function tabs and the feeding screen. */
public class PetHomeTest extends AppTestBase {
    /** A 1x1 GIF. */
    static final byte[] GIF = {71, 73, 70, 56, 57, 97, 1, 0, 1, 0, -128, 0, 0, 0, 0, 0, -1, -1, -1, 33, -7, 4, 1, 0, 0, 0, 0,
            44, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 68, 1, 0, 59};
    /**
     * Its shadow holds the queue of Intents that screens started, which open() reads from.
     */
    private Application mApp;
    /** The screen the host starts these from. */
    private Activity mHost;

    @Before
    public void signIn() {
        mApp = RuntimeEnvironment.getApplication();
        // Signs in as user 7; the rows meant for this user carry uid or owner 7, matching this id.
        SPUtils.getInstance().put(Contents.UID, "7");
        // A plain Activity is the context the launch helpers are called with.
        mHost = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Consumes the next Intent any screen started, checks that it targets cls, and builds cls from
     * that Intent through setup() so the screen gets the same extras. If nothing was started, the
     * queue yields null and the getComponent() call fails.
     */
    private <T extends Activity> T open(Class<T> cls) {
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** 25 hours past the pet's end time: hunger 0, health 80, the matching bubble, the pet's GIF; health keeps dropping. */
    @Test
    public void hungryPetShowsBarsBubbleAndGif() throws Exception {
        Store.putFile("/gif/dog.gif", "image/gif", GIF);
        // The end time lies 25 hours back and no bonus days remain; with this row the screen is
        // expected to show hunger 0 and health 80.
        Store.add("pets", "uid", 7, "name", "旺财", "surplus", 0, "endtime", System.currentTimeMillis() - 25 * 3600 * 1000L,
                "petsgif", "/gif/dog.gif");
        PetHomeActivity.startActivity(mHost);
        PetHomeActivity home = open(PetHomeActivity.class);
        final GifImageView gif = home.findViewById(R.id.gif_animal);
        // The GIF is fetched and decoded asynchronously, so the test waits until the view holds a
        // GifDrawable before reading any bars.
        until(() -> gif.getDrawable() instanceof GifDrawable);
        assertEquals("0/100", ((TextView) home.findViewById(R.id.tv_hungerShow)).getText().toString());
        assertEquals("80/100", ((TextView) home.findViewById(R.id.tv_healthShow)).getText().toString());
        assertEquals("铲屎官，你是不是忘了本宝宝了哦。", ((TextView) home.findViewById(R.id.tv_talk)).getText().toString());
        // surplus 0 is shown as 0天.
        assertEquals("0天", ((TextView) home.findViewById(R.id.tv_surplusShow)).getText().toString());
        // two more hours with the screen open take 10 more health
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofHours(2));
        // Health goes from 80 at 25 hours to 70 at 27 hours, and the bubble text changes with it,
        // so the open screen keeps recomputing on the looper clock rather than only on load.
        assertEquals("70/100", ((TextView) home.findViewById(R.id.tv_healthShow)).getText().toString());
        assertEquals("铲屎官，你再不喂我，本宝宝就要生气气了哦。", ((TextView) home.findViewById(R.id.tv_talk)).getText().toString());
    }

    /** Bonus days left: they are shown and the bars stay full until the end time. */
    @Test
    public void bonusDaysShowBeforeEndTime() throws Exception {
        // The end time is one hour ahead with 3 bonus days, so nothing has run out: hunger is
        // expected full and the talk bubble hidden. The GIF path has no stored file.
        Store.add("pets", "uid", 7, "name", "咪咪", "surplus", 3, "endtime", System.currentTimeMillis() + 3600 * 1000L, "petsgif", "/gif/none.gif");
        PetHomeActivity.startActivity(mHost);
        PetHomeActivity home = open(PetHomeActivity.class);
        final TextView days = home.findViewById(R.id.tv_surplusShow);
        // The row loads asynchronously, so the test waits on the days label before checking the
        // other views.
        until(() -> "3天".equals(days.getText().toString()));
        assertEquals("100/100", ((TextView) home.findViewById(R.id.tv_hungerShow)).getText().toString());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.tv_talk).getVisibility());
    }

    /** 喂养 opens the feed tab with the pets this user funded and the user's pets that got funding; 领养 lists the pets posted. */
    @Test
    public void tabsListTheStoredPets() throws Exception {
        Store.add("pets", "uid", 7, "name", "旺财", "surplus", 0, "endtime", System.currentTimeMillis(), "petsgif", "/gif/none.gif");
        // Of the three funding rows only the first two involve user 7: the uid 7 row lands in the
        // assist list and the owner 7 row in the aid list. The third row (uid 9, owner 8) is why
        // each list must hold exactly one row.
        Store.add("petsAssist", "uid", 7, "owner", 8, "name", "小黑", "imgs", "Tmall/img/a.jpg", "money", 20, "gold", 5, "time", "2024-03-01 10:00:00");
        Store.add("petsAssist", "uid", 9, "owner", 7, "name", "小白", "imgs", "Tmall/img/b.jpg", "money", 30, "gold", 0);
        Store.add("petsAssist", "uid", 9, "owner", 8, "name", "别人的", "imgs", "Tmall/img/c.jpg", "money", 1, "gold", 1);
        // One posted pet of user 7 for the adopt tab; readnum 3 becomes the look count.
        Store.add("petsInfo", "uid", 7, "name", "豆豆", "type", "狗狗", "age", "2岁", "img", "/Tmall/img/petsUp/a.jpg", "readnum", 3);
        PetHomeActivity.startActivity(mHost);
        PetHomeActivity home = open(PetHomeActivity.class);
        // Tapping the feed tab on the home screen starts PetFunctionActivity, which opens on the
        // feed layout.
        home.findViewById(R.id.rb_feed).performClick();
        PetFunctionActivity tabs = open(PetFunctionActivity.class);
        final ListView assist = tabs.findViewById(R.id.lv_assist);
        final ListView aid = tabs.findViewById(R.id.lv_aid);
        // Both lists load asynchronously and separately, so the wait covers both counts.
        until(() -> assist.getAdapter().getCount() == 1 && aid.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.feed_layout).getVisibility());
        // Rows are built straight from the adapter with no recycled view, so their text can be
        // read without a layout pass.
        View row = assist.getAdapter().getView(0, null, assist);
        assertEquals("小黑", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("已获得资助 现金：20 金币：5", ((TextView) row.findViewById(R.id.tv_moneyCoin)).getText().toString());
        row = aid.getAdapter().getView(0, null, aid);
        assertEquals("已资助 现金：30 金币：0", ((TextView) row.findViewById(R.id.tv_moneyCoin)).getText().toString());

        // Switching to adopt shows the publish list and hides the feed layout at once; the wait
        // comes after the visibility checks because the list fills later.
        tabs.findViewById(R.id.rb_adopt).performClick();
        final ListView publish = tabs.findViewById(R.id.lv_publish);
        assertEquals(View.VISIBLE, publish.getVisibility());
        assertEquals(View.GONE, tabs.findViewById(R.id.feed_layout).getVisibility());
        until(() -> publish.getAdapter().getCount() == 1);
        row = publish.getAdapter().getView(0, null, publish);
        // The title joins name, type in parentheses and age: 豆豆 + (狗狗) + 2岁.
        assertEquals("豆豆(狗狗) 2岁", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("3", ((TextView) row.findViewById(R.id.tv_lookNum)).getText().toString());

        tabs.findViewById(R.id.rb_remind).performClick();
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.fl_remind).getVisibility());
        // isShown also requires every parent to be visible, so this proves the remind frame is
        // really on screen.
        assertTrue(tabs.findViewById(R.id.iv_remind0).isShown());
    }

    /** The feeding screen (launched as the host would): its list, and back closes it. */
    @Test
    public void feedingScreenBackCloses() {
        // Built directly, not through a launcher, with an Intent that carries no extras.
        PetFoodActivity food = Robolectric.buildActivity(PetFoodActivity.class, new Intent(mHost, PetFoodActivity.class)).setup().get();
        assertTrue(food.findViewById(R.id.listView).isShown());
        food.findViewById(R.id.iv_back).performClick();
        assertTrue(food.isFinishing());
    }
}
