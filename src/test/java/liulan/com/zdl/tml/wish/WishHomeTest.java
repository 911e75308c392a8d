/*
 * Drives the wish module's host, WishActivity, and its home tab; it seeds wishes through a shared
 * builder and reads results from views, toasts, started intents and Store. signIn saves uid 7,
 * open() builds the host with no extras, and most tests wait until the list adapter has the
 * expected number of rows before acting. wish() and tomorrow() are package-visible so the details
 * and my-tab tests seed data the same way. pullUp() reproduces the scroll to the end followed by
 * an upward drag that asks for the next page.
 */
package liulan.com.zdl.tml.wish;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import liulan.com.zdl.tml.AppTestBase;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.DWebViewActivity;
import liulan.com.zdl.tml.activity.WishActivity;
import liulan.com.zdl.tml.activity.WishDetailsActivity;
import liulan.com.zdl.tml.activity.WishMyActivity;
import liulan.com.zdl.tml.activity.WishPublishActivity;
import liulan.com.zdl.tml.stub.Store;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wish module as MainActivity's message 508 opens it (WishActivity, no extras) and its home tab. */
public class WishHomeTest extends AppTestBase {
    private Application mApp;

    @Before
    public void signIn() {
        mApp = RuntimeEnvironment.getApplication();
        SPUtils.getInstance().put(Contents.UID, "7");
    }

    /**
     * Returns the controller rather than the activity so a test can drive later lifecycle steps,
     * as openWishAndRefreshRowOnReturn does.
     */
    private ActivityController<WishActivity> open() {
        return Robolectric.buildActivity(WishActivity.class, new Intent(mApp, WishActivity.class)).setup();
    }

    /**
     * Defaults come first and the caller's pairs are appended after them, so a key repeated in
     * more follows its default; the tests rely on the later pair taking effect, for example uid 7
     * making the signed-in user the owner, or endwish 1 ending a wish.
     */
    static void wish(Object id, String type, String title, Object... more) {
        // Default record: owner 9, an end date far in the future, not ended, target 100, nothing
        // raised, no likes or dislikes.
        Object[] kv = {"id", id, "uid", 9, "wishtype", type, "title", title, "enddate", "2099-01-01", "endwish", 0,
                "needmoney", 100, "obtainmoney", 0, "likenum", 0, "dislikenum", 0};
        // The merged array is exactly kv plus more, keeping pairs aligned as long as more has an
        // even length.
        Object[] all = new Object[kv.length + more.length];
        System.arraycopy(kv, 0, all, 0, kv.length);
        System.arraycopy(more, 0, all, kv.length, more.length);
        Store.add("wishhelp", all);
    }

    /** The date of tomorrow, as the server writes end dates; in the day's last minute it waits for the next day. */
    static String tomorrow() throws InterruptedException {
        while (new SimpleDateFormat("HH:mm").format(new Date()).equals("23:59")) Thread.sleep(1000);
        // Calendar.add rolls month and year over, so on the last day of a month the result is the
        // first of the next month.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        // Formatted as yyyy-MM-dd in the default time zone, the same form as the end-date strings
        // seeded elsewhere.
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    /**
     * Builds a fresh row view for the position instead of reading the on-screen child, so rows
     * that are not visible can still be checked.
     */
    private static String title(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_title)).getText().toString();
    }

    /** Home shown and "my" hidden; the tabs swap them; 发布 opens the form; 返回 closes the module. */
    @Test
    public void tabsPublishAndBack() {
        WishActivity screen = open().get();
        List<Fragment> tabs = screen.getSupportFragmentManager().getFragments();
        // Index 0 is the home tab and index 1 the my tab; the module opens with home shown.
        assertFalse(tabs.get(0).isHidden());
        assertTrue(tabs.get(1).isHidden());
        screen.findViewById(R.id.my_layout).performClick();
        // Idling lets the show/hide transaction commit before the hidden states are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabs.get(0).isHidden());
        assertFalse(tabs.get(1).isHidden());
        // The selected tab's label takes the wish_red color.
        assertEquals(screen.getResources().getColor(R.color.wish_red), ((TextView) screen.findViewById(R.id.tv_my)).getCurrentTextColor());
        screen.findViewById(R.id.shou_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tabs.get(0).isHidden());

        screen.findViewById(R.id.wish_layout).performClick();
        assertEquals(WishPublishActivity.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.back_layout).performClick();
        assertTrue(screen.isFinishing());
    }

    /** The operator's ads fill the carousel (one dot each), it moves on every 3 s, a tap opens the ad's page. */
    @Test
    public void adCarousel() throws Exception {
        // The first ad has a relative page path and the second a full address; the final assertion
        // expects both under the same host, so the relative path is resolved against it.
        Store.add("wishad", "image", "/Tmall/wish/ad1.png", "pageurl", "/Tmall/wish/page1");
        Store.add("wishad", "image", "/Tmall/wish/ad2.png", "pageurl", "https://www.wish-portal.example/Tmall/wish/page2");
        WishActivity screen = open().get();
        final ViewPager pager = screen.findViewById(R.id.viewpager);
        until(() -> pager.getAdapter() != null);
        // Two ads give two dots, while the third dot is INVISIBLE.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_dot2).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tv_dot3).getVisibility());
        int first = pager.getCurrentItem();
        // 3100 ms covers one 3 s tick but not two, so the page index rises by exactly one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(first + 1, pager.getCurrentItem());

        // The page is found by id current % 2, which maps the current item to ad 0 or 1; even
        // items open the first ad's page and odd ones the second's.
        pager.findViewById(pager.getCurrentItem() % 2).performClick();
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(DWebViewActivity.class.getName(), intent.getComponent().getClassName());
        DWebViewActivity page = Robolectric.buildActivity(DWebViewActivity.class, intent).setup().get();
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(pager.getCurrentItem() % 2 == 0 ? "https://www.wish-portal.example/Tmall/wish/page1"
                : "https://www.wish-portal.example/Tmall/wish/page2", url);
    }

    /** A category tab shows its first 20 wishes, open ones (one ending tomorrow) before finished; pulling up appends the rest, then "no more". */
    @Test
    public void categoryAndLoadMore() throws Exception {
        // Twenty-two wishes of this category: wish 1 ended, wish 2 ending tomorrow, wishes 3 to 22
        // with the default far end date; wish 23 belongs to another category.
        wish(1, "助学", "已结束的心愿", "endwish", 1);
        wish(2, "助学", "助学2", "enddate", tomorrow());           // ends tomorrow: still open
        for (int i = 3; i <= 22; i++) wish(i, "助学", "助学" + i);
        wish(23, "助农", "卖苹果");
        WishActivity screen = open().get();
        final ListView list = screen.findViewById(R.id.listView);
        // The home list's first page holds 20 rows before any category is chosen.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
        screen.findViewById(R.id.tv_xue).performClick();
        // The category's first page starts with the wish ending tomorrow, which still counts as
        // open, and its row 19 is the ended wish.
        until(() -> list.getAdapter().getCount() == 20 && title(list, 0).equals("助学2"));
        assertEquals("已结束的心愿", title(list, 19));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.line_xue).getVisibility());

        pullUp(list, screen.findViewById(R.id.refreshLayout1));
        // The pull-up appends two rows, taking the count from 20 to 22, with the ended wish last
        // again.
        until(() -> list.getAdapter().getCount() == 22);
        assertEquals("助学22", title(list, 20));
        assertEquals("已结束的心愿", title(list, 21));
        // Request 0 is the first home load; request 1, the tab tap, asks from offset 0, and
        // request 2, the pull-up, from offset 20, one page of 20 further.
        assertEquals("0", Store.received("/Tmall/wish/getWishDataByType").get(1).p("start"));
        assertEquals("20", Store.received("/Tmall/wish/getWishDataByType").get(2).p("start"));
        // Another pull-up past the end only produces the no-more toast.
        pullUp(list, screen.findViewById(R.id.refreshLayout1));
        until(() -> "已经没有更多数据".equals(ShadowToast.getTextOfLatestToast()));

        // Switching category replaces the list with the single wish of that category.
        screen.findViewById(R.id.tv_nong).performClick();
        until(() -> list.getAdapter().getCount() == 1 && title(list, 0).equals("卖苹果"));
    }

    /** A row opens the details by id; back on the list, only that row is fetched again and redrawn. */
    @Test
    public void openWishAndRefreshRowOnReturn() throws Exception {
        wish(1, "助学", "买书");
        wish(2, "助学", "买笔");
        ActivityController<WishActivity> c = open();
        final ListView list = c.get().findViewById(R.id.listView);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Clicking row 1 opens the details with that row's id, 2, as a long extra.
        list.getAdapter().getView(1, null, list).findViewById(R.id.item_layout).performClick();
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(WishDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2L, intent.getLongExtra("wishId", -1));

        // Both titles change in Store, but only row 1 should be fetched again; row 0 keeping its
        // old title shows the list was not reloaded.
        Store.one("wishhelp", "id", 2).put("title", "买笔和本子");
        Store.one("wishhelp", "id", 1).put("title", "不该重取");
        // pause, stop, restart, start and resume replay the lifecycle of coming back from the
        // details screen.
        c.pause().stop().restart().start().resume();
        // The main looper is advanced 600 ms before polling for the new title.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        until(() -> title(list, 1).equals("买笔和本子"));
        assertEquals("买书", title(list, 0));
        // The first getWishHelpInfoById request carried wishId 2.
        assertEquals("2", Store.received("/Tmall/wish/getWishHelpInfoById").get(0).p("wishId"));
    }

    /** Like in the list flips the icon and count and reaches the server; a liked wish cannot be disliked. */
    @Test
    public void likeInList() throws Exception {
        // likenum starts at 4, so one like must read 5.
        wish(1, "助学", "买书", "likenum", 4);
        WishActivity screen = open().get();
        final ListView list = screen.findViewById(R.id.listView);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.like_layout).performClick();
        // The row updates its own count before any reply arrives.
        assertEquals("5", ((TextView) row.findViewById(R.id.tv_likeNum)).getText().toString());
        until(() -> !Store.received("/Tmall/wish/updateWishHelpData").isEmpty());
        until(() -> "5".equals(String.valueOf(Store.one("wishhelp", "id", 1).get("likenum"))));
        // The like is also recorded per user: a wishlike record for wish 1 and uid 7 with islike
        // 1.
        assertEquals("1", String.valueOf(Store.one("wishlike", "wishid", 1, "uid", 7).get("islike")));

        row.findViewById(R.id.dislike_layout).performClick();
        assertEquals("您已点赞，不能踩哦", ShadowToast.getTextOfLatestToast());
        // The refused dislike leaves the dislike count at 0.
        assertEquals("0", ((TextView) row.findViewById(R.id.tv_dislikeNum)).getText().toString());
    }

    /** The author's portrait opens their wish profile (uid as a String extra), which shows their counts. */
    @Test
    public void authorProfile() throws Exception {
        wish(1, "助学", "买书");
        // The profile record is keyed by uid as a string, the same form as the String extra.
        Store.add("wishmy", "uid", "9", "credit", 88);
        WishActivity screen = open().get();
        final ListView list = screen.findViewById(R.id.listView);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_portrait).performClick();
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(WishMyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("9", intent.getStringExtra("uid"));
        WishMyActivity profile = Robolectric.buildActivity(WishMyActivity.class, intent).setup().get();
        final TextView credit = profile.findViewById(R.id.tv_credit);
        until(() -> "88".equals(credit.getText().toString()));
        // The wish count 1 comes from the single seeded wish of uid 9.
        assertEquals("1", ((TextView) profile.findViewById(R.id.tv_wishNum)).getText().toString());
    }

    /** The user scrolls the list to its end, then drags up by more than 40 dp. */
    private static void pullUp(ListView list, View layout) {
        // Selecting the last row and then scrolling by the list's height, up to ten times, reaches
        // the bottom even if setSelection alone does not; the assertion fails the test if the end
        // is still not reached.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < 10 && list.canScrollVertically(1); i++) list.scrollListBy(list.getHeight());
        assertFalse(list.canScrollVertically(1));
        // The gesture goes to the refresh layout and shares down time t: down at y 600, a move to
        // y 200 after 50 ms, and up after 60 ms, an upward drag of 400 pixels.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 200, 0));
    }
}
