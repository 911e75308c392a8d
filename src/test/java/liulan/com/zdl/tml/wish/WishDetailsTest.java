/*
 * Drives the wish details screen and its description screen under Robolectric against records
 * placed in Store, the data the app's requests are answered from. Each test signs in as uid 7
 * through SPUtils and a user record, and seeds wish 3 with storeWish, which adds two reward tiers
 * and one comment. open() then builds the activity with the wishId extra and waits until the
 * fetched title is drawn. Actions go through performClick, and results are read from views,
 * toasts, the next started intent, or Store records and its received-request log; until and
 * main-looper idling carry each test across the app's asynchronous replies.
 */
package liulan.com.zdl.tml.wish;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import liulan.com.zdl.tml.AppTestBase;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.DWebViewActivity;
import liulan.com.zdl.tml.activity.MoneyHelpActivity;
import liulan.com.zdl.tml.activity.WishDetailsActivity;
import liulan.com.zdl.tml.activity.WishDetailsShowActivity;
import liulan.com.zdl.tml.activity.WishHelpPersonActivity;
import liulan.com.zdl.tml.activity.WishMyActivity;
import liulan.com.zdl.tml.activity.WishRequiteAidActivity;
import liulan.com.zdl.tml.activity.WishRequiteShowActivity;
import liulan.com.zdl.tml.activity.WishShowRoomActivity;
import liulan.com.zdl.tml.activity.WishVerificationActivity;
import liulan.com.zdl.tml.bean.WishRequite;
import liulan.com.zdl.tml.stub.Store;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The details page of a wish (WishDetailsActivity, extra "wishId") and its description page (WishDetailsShowActivity). */
public class WishDetailsTest extends AppTestBase {
    /**
     * Application used to build intents and to read activities started from outside an activity
     * context, such as the support web page and the other wish screens.
     */
    private Application mApp;

    @Before
    public void signIn() {
        mApp = RuntimeEnvironment.getApplication();
        // uid 7 is both the saved sign-in and the stored user record, so a comment sent by the
        // test carries this user's name, and a wish whose owner is 7 counts as the viewer's own.
        SPUtils.getInstance().put(Contents.UID, "7");
        Store.add("user", "uid", "7", "name", "王五", "avatar", "/Tmall/upload/w.png");
    }

    /** Wish 3 of user 9 with two photos, two reward tiers (100 full, 50 open), one comment. */
    private static void storeWish(Object owner) {
        // The tiers are parsed from JSON so they reach Store in the same list-of-maps shape a
        // decoded reply has; the 100 tier is full (helpnum 1 of requitenum 1) and the 50 tier has
        // 0 of 10 taken, which descriptionAndRewards relies on.
        List<Map<String, Object>> tiers = new Gson().fromJson("[{\"minmoney\":100,\"requitenum\":1,\"helpnum\":1,\"content\":\"合影\"},"
                + "{\"minmoney\":50,\"requitenum\":10,\"helpnum\":0,\"content\":\"感谢信\",\"enddate\":\"2099-02-01\"}]", new TypeToken<List<Map<String, Object>>>() {
        }.getType());
        // owner goes in as a uid pair after WishHomeTest.wish's defaults, so 9 makes the viewer a
        // visitor and 7 makes the viewer the owner; the two comma-separated photo paths give the
        // picture carousel two pages.
        WishHomeTest.wish(3, "助学", "给奶奶买助听器", "uid", owner, "name", "张三", "describe", "奶奶耳背，想买一个助听器",
                "photo", "/Tmall/wish/upload/1_a.png,/Tmall/wish/upload/2_b.png", "needmoney", 200, "obtainmoney", 50,
                "helpedperson", 3, "verificationnum", 2, "roomnum", 1, "requitelist", tiers,
                "shareurl", "https://www.wish.example/Tmall/wish/share?id=3", "verificationurl", "https://www.wish.example/Tmall/wish/confirm?id=3");
        // The single comment belongs to wish 3 through wishhelpid and starts with 2 likes, so one
        // more like must read 3.
        Store.add("wishcomment", "wishhelpid", 3, "uid", 8, "name", "李四", "time", "2024-05-01 10:20:30", "comment", "加油", "likenum", 2);
    }

    /**
     * Each call builds a new details activity for wish 3 and fetches again, so a test can change
     * Store and open a second page to see the new state, as donateThroughWebPage does.
     */
    private WishDetailsActivity open() throws Exception {
        Intent intent = new Intent(mApp, WishDetailsActivity.class).putExtra("wishId", 3L);
        WishDetailsActivity screen = Robolectric.buildActivity(WishDetailsActivity.class, intent).setup().get();
        final TextView title = screen.findViewById(R.id.tv_title);
        until(() -> "给奶奶买助听器".equals(title.getText().toString()));
        return screen;
    }

    /**
     * Two overloads are needed because Activity and View each declare their own findViewById; both
     * cast to TextView and throw ClassCastException if the id names another view type.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** What the server holds for the wish is shown; a visitor gets the support menu. */
    @Test
    public void detailsShown() throws Exception {
        storeWish(9);
        WishDetailsActivity screen = open();
        assertEquals("张三", text(screen, R.id.tv_name));
        assertEquals("奶奶耳背，想买一个助听器", text(screen, R.id.tv_content));
        // The verification count 2 comes from the seeded verificationnum.
        assertEquals("2位好友已证实", text(screen, R.id.tv_verificationNum));
        // 2 here is the number of entries in requitelist, not a stored count.
        assertEquals("2", text(screen, R.id.tv_requiteNum));
        assertEquals("1", text(screen, R.id.tv_roomNum));
        // Money is printed as a double: obtainmoney 50 shows as 50.0 after the currency sign, and
        // needmoney 200 as 200.0 after the target label.
        assertEquals("¥50.0", text(screen, R.id.tv_hadMondy));
        assertEquals("目标200.0", text(screen, R.id.tv_needMoney));
        assertEquals("3资助", text(screen, R.id.tv_personNum));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.viewpager_layout).getVisibility());
        // Two photos fill dots 1 and 2 only, so the third dot stays INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tv_dot3).getVisibility());
        assertEquals("1", text(screen, R.id.tv_commentNum));
        View comment = ((ViewGroup) screen.findViewById(R.id.comment_layout)).getChildAt(0);
        assertEquals("加油", text(comment, R.id.tv_comment));
        // The comment's stored timestamp is shown without its year and seconds.
        assertEquals("05-01 10:20", text(comment, R.id.tv_time));
        // Owner 9 differs from the signed-in 7, so the visitor's support menu is shown and the
        // owner's menu is GONE.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bottomMenu_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.bottomMenu2_layout).getVisibility());
    }

    /** A comment is sent and shows after the refetch; like, then dislike refused; a comment's like. */
    @Test
    public void commentAndLikes() throws Exception {
        storeWish(9);
        final WishDetailsActivity screen = open();
        // The stored name of the sent comment is checked below against the signed-in user's
        // record, so the send is delayed until the page has requested that user.
        until(() -> !Store.received("/Tmall/getAlarmUser").isEmpty());
        screen.findViewById(R.id.iv_comment).performClick();
        ((EditText) screen.findViewById(R.id.et_input)).setText("一起加油");
        assertEquals("发送", text(screen, R.id.tv_send));
        screen.findViewById(R.id.tv_send).performClick();
        // The comment reaches Store first; the page count lags because the page fetches again,
        // hence the polling loop below.
        until(() -> Store.one("wishcomment", "comment", "一起加油") != null);
        assertEquals("王五", Store.one("wishcomment", "comment", "一起加油").get("name"));
        until(() -> {
            // Each pass advances the main looper by 100 ms so posted or delayed UI work runs
            // before the count is checked again for the rise from 1 to 2.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "2".equals(text(screen, R.id.tv_commentNum));
        });

        screen.findViewById(R.id.iv_like).performClick();
        // The like count in the bottom menu changes at once, 0 to 1, before the server record
        // catches up on the next line.
        assertEquals("1", text(screen.findViewById(R.id.bottomMenu_layout), R.id.tv_likeNum));
        until(() -> "1".equals(String.valueOf(Store.one("wishhelp", "id", 3).get("likenum"))));
        // Once liked, a dislike is refused with a toast instead of being sent.
        screen.findViewById(R.id.iv_dislike).performClick();
        assertEquals("您已点赞，不能踩哦", ShadowToast.getTextOfLatestToast());

        final View first = ((ViewGroup) screen.findViewById(R.id.comment_layout)).getChildAt(0);
        // The like control inside a comment row is found by id 0; its click raises that comment's
        // likes from 2 to 3 in Store and then in the redrawn first row.
        first.findViewById(0).performClick();
        until(() -> "3".equals(String.valueOf(Store.one("wishcomment", "comment", "加油").get("likenum"))));
        until(() -> "3".equals(text(((ViewGroup) screen.findViewById(R.id.comment_layout)).getChildAt(0), R.id.tv_likeNum)));
    }

    /** The share sheet; WeChat is not installed, QQ is and gets the title and link. */
    @Test
    public void shareToWeChatAndQq() throws Exception {
        storeWish(9);
        // Installing a PackageInfo that carries only a package name is enough for the package
        // manager to report that app as present; nothing is installed for the moments entry, which
        // therefore gives the not-installed toast.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(mApp.getPackageManager()).installPackage(qq);
        WishDetailsActivity screen = open();
        screen.findViewById(R.id.iv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.moments).performClick();
        assertEquals("您手机没有安装微信，不能进行朋友圈分享", ShadowToast.getTextOfLatestToast());
        // The share control is clicked again so that the latest dialog is a new sheet for the
        // second choice.
        screen.findViewById(R.id.iv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.qq).performClick();
        // The share is an activity started from the screen, addressed to the installed package,
        // with the title and the share link joined by one space as its text.
        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", send.getPackage());
        assertEquals("给奶奶买助听器 https://www.wish.example/Tmall/wish/share?id=3", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** 支持 opens the web support page of the wish, on its last day too; an ended wish refuses. */
    @Test
    public void donateThroughWebPage() throws Exception {
        storeWish(9);
        // An end date of tomorrow leaves exactly one day, shown as 剩余1天, and support still opens
        // on that day.
        Store.one("wishhelp", "id", 3).put("enddate", WishHomeTest.tomorrow());
        WishDetailsActivity screen = open();
        assertEquals("剩余1天", text(screen, R.id.tv_surplusDay));
        screen.findViewById(R.id.tv_helpMoney).performClick();
        // The support click starts from the application context, so the intent is read from the
        // application shadow; building DWebViewActivity with it shows which URL the web view
        // loads.
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        DWebViewActivity page = Robolectric.buildActivity(DWebViewActivity.class, intent).setup().get();
        assertEquals("https://www.wish.example/Tmall/wish/support?id=3", shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        // With endwish 1 and a second page opened, the ended state takes over the support button:
        // it is relabelled and a click gives a toast instead of starting a page.
        Store.one("wishhelp", "id", 3).put("endwish", 1);
        WishDetailsActivity ended = open();
        assertEquals("筹款结束", text(ended, R.id.tv_helpMoney));
        ended.findViewById(R.id.tv_helpMoney).performClick();
        assertEquals("筹款已结束", ShadowToast.getTextOfLatestToast());
    }

    /** The owner sees the owner's menu and ends the fundraising after confirming. */
    @Test
    public void ownerEndsFundraising() throws Exception {
        // Owner 7 equals the signed-in uid, so the owner's menu is shown.
        storeWish(7);
        WishDetailsActivity screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bottomMenu2_layout).getVisibility());
        screen.findViewById(R.id.tv_endWish).performClick();
        // The confirmation is a DialogFragment; idling runs the pending fragment transaction so
        // findFragmentByTag can return it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("endWish");
        dialog.getDialog().findViewById(R.id.tv_sure).performClick();
        // The toast marks the end of the server reply; after it, Store's endwish and both labels
        // show the ended state.
        until(() -> "结束筹款成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", String.valueOf(Store.one("wishhelp", "id", 3).get("endwish")));
        assertEquals("筹款结束", text(screen, R.id.tv_endWish));
        assertEquals("已结束", text(screen, R.id.tv_surplusDay));
    }

    /** Each part of the page opens its screen with the wish's id; the author's portrait closes this page. */
    @Test
    public void movesOnToOtherScreens() throws Exception {
        storeWish(9);
        WishDetailsActivity screen = open();
        // ids and screens are parallel arrays: each click must start the class at the same index.
        int[] ids = {R.id.content_layout, R.id.requite_layout, R.id.showRoom_layout, R.id.personNum_layout, R.id.tv_verificationNum, R.id.wishHelp_layout};
        Class<?>[] screens = {WishDetailsShowActivity.class, WishRequiteShowActivity.class, WishShowRoomActivity.class,
                WishHelpPersonActivity.class, WishVerificationActivity.class, MoneyHelpActivity.class};
        for (int i = 0; i < ids.length; i++) {
            screen.findViewById(ids[i]).performClick();
            Intent intent = shadowOf(mApp).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Only the first five targets are checked for wishId 3; the money-help screen at index
            // 5 is checked by class only.
            if (i < 5) assertEquals(3L, intent.getLongExtra("wishId", -1));
            // Each started screen is also built from its intent, so a screen that cannot start
            // from that intent fails the test.
            Robolectric.buildActivity(screens[i].asSubclass(android.app.Activity.class), intent).setup();
        }
        // a reward list handed back by EventBus (empty here) hides the reward row
        EventBus.getDefault().post(new ArrayList<WishRequite>());
        assertEquals(View.GONE, screen.findViewById(R.id.requite_layout).getVisibility());

        // The author's portrait opens their profile with uid as a String extra and finishes this
        // page.
        screen.findViewById(R.id.iv_portrait).performClick();
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(WishMyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("9", intent.getStringExtra("uid"));
        assertTrue(screen.isFinishing());
    }

    /** A wish the server holds without an end date still opens and shows its details, only no days left. */
    @Test
    public void wishWithoutEndDate() throws Exception {
        storeWish(9);
        // Removing enddate checks that a reply without an end date still gets the rest of the wish
        // shown.
        Store.one("wishhelp", "id", 3).remove("enddate");
        WishDetailsActivity screen = open();
        assertEquals("目标200.0", text(screen, R.id.tv_needMoney));
        assertEquals("3资助", text(screen, R.id.tv_personNum));
    }

    /** The description page lists the rewards cheapest first; a full one is refused, an open one goes to the aid screen. */
    @Test
    public void descriptionAndRewards() throws Exception {
        storeWish(9);
        Store.one("wishhelp", "id", 3).put("enddate", WishHomeTest.tomorrow());   // its last day: support stays open
        // startUid is put as a long, unlike the String uid extra that WishMyActivity reads.
        Intent intent = new Intent(mApp, WishDetailsShowActivity.class).putExtra("wishId", 3L).putExtra("startUid", 9L);
        WishDetailsShowActivity screen = Robolectric.buildActivity(WishDetailsShowActivity.class, intent).setup().get();
        final ListView rewards = screen.findViewById(R.id.myListView);
        // The adapter is set only after the reply arrives, so waiting on it also covers the
        // description text.
        until(() -> rewards.getAdapter() != null);
        assertEquals("奶奶耳背，想买一个助听器", text(screen, R.id.tv_content));
        // Rows are ordered by minmoney ascending, so the 50 tier is row 0 and the 100 tier row 1,
        // the reverse of storeWish's order.
        assertEquals("感谢信", text(rewards.getAdapter().getView(0, null, rewards), R.id.tv_content));
        // Row 1 is full because helpnum 1 has reached requitenum 1; row 0, with 0 of 10 taken,
        // opens WishRequiteAidActivity.
        rewards.getAdapter().getView(1, null, rewards).findViewById(R.id.item_layout).performClick();
        assertEquals("此回报已达到限量，不能再进行选择资助", ShadowToast.getTextOfLatestToast());
        rewards.getAdapter().getView(0, null, rewards).findViewById(R.id.item_layout).performClick();
        assertEquals(WishRequiteAidActivity.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());

        // The description page's own support button also leads to a web page for wish 3.
        screen.findViewById(R.id.tv_help).performClick();
        Intent web = shadowOf(mApp).getNextStartedActivity();
        DWebViewActivity page = Robolectric.buildActivity(DWebViewActivity.class, web).setup().get();
        assertEquals("https://www.wishhelp.example/Tmall/wish/support?id=3", shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
