/*
 * Drives the my tab of the wish module and another user's profile page, with uid 7 signed in and
 * user records 8 and 9 in Store. myTab() builds WishActivity, switches to the second fragment and
 * waits until the my-data request has been sent and the list has an adapter; list(), row() and
 * text() then read freshly built row views. The tests switch the tab's list between own wishes,
 * follows, followers, rewards and supporters, and click controls inside rows. They check both
 * Store records and the redrawn rows, polling with until because server replies arrive later.
 */
package liulan.com.zdl.tml.wish;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import liulan.com.zdl.tml.AppTestBase;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.AccountAuthenticationActivity;
import liulan.com.zdl.tml.activity.HelpWishActivity;
import liulan.com.zdl.tml.activity.WishActivity;
import liulan.com.zdl.tml.activity.WishAddressActivity;
import liulan.com.zdl.tml.activity.WishDetailsActivity;
import liulan.com.zdl.tml.activity.WishMyActivity;
import liulan.com.zdl.tml.activity.WishQuestion2Activity;
import liulan.com.zdl.tml.stub.Store;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "my" tab of the wish module (WishMyFragment) and a user's wish profile (WishMyActivity, extra "uid" String). */
public class WishMyTest extends AppTestBase {
    private Application mApp;

    @Before
    public void signIn() {
        mApp = RuntimeEnvironment.getApplication();
        SPUtils.getInstance().put(Contents.UID, "7");
        // Users 8 and 9 supply the names shown in the follow and follower rows.
        Store.add("user", "uid", "8", "name", "李四");
        Store.add("user", "uid", "9", "name", "张三");
    }

    /** The user opens the module and taps 我的. */
    private View myTab() throws Exception {
        // Each call builds a new host, so calling again after changing Store shows the new server
        // state.
        WishActivity screen = Robolectric.buildActivity(WishActivity.class, new Intent(mApp, WishActivity.class)).setup().get();
        screen.findViewById(R.id.my_layout).performClick();
        // Idling commits the tab switch so the my fragment's view exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        final View my = screen.getSupportFragmentManager().getFragments().get(1).getView();
        // Both conditions are needed: the request shows the tab asked for its data, and the
        // adapter shows the reply reached the list.
        until(() -> !Store.received("/Tmall/wish/getWishMyData").isEmpty() && list(my).getAdapter() != null);
        return my;
    }

    private static ListView list(View my) {
        return my.findViewById(R.id.listView);
    }

    /**
     * getView with a null convert view builds the row from the adapter's current data, so calling
     * it again after a change sees the new state.
     */
    private static View row(View my, int i) {
        return list(my).getAdapter().getView(i, null, list(my));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Own wishes with delete-select: an open wish cannot be picked, an ended one is deleted on the server. */
    @Test
    public void myWishesDeleteSelect() throws Exception {
        // Wish 1 is ended and wish 2 open, both owned by the signed-in 7.
        WishHomeTest.wish(1, "助学", "旧心愿", "uid", 7, "endwish", 1);
        WishHomeTest.wish(2, "助学", "新心愿", "uid", 7);
        final View my = myTab();
        until(() -> list(my).getAdapter().getCount() == 2);
        assertEquals("2", text(my, R.id.tv_wishNum));
        // The first tap enters select mode and relabels the button; the second tap, below, deletes
        // the picked rows.
        my.findViewById(R.id.tv_delete).performClick();
        assertEquals("确定删除", text(my, R.id.tv_delete));
        // Row 1 is the open wish; picking it is refused with a toast.
        row(my, 1).findViewById(R.id.tv_noDelete).performClick();
        assertEquals("心愿还没有结束，不能删除哦~", ShadowToast.getTextOfLatestToast());
        View old = row(my, 0);
        assertEquals(View.VISIBLE, old.findViewById(R.id.tv_noDelete).getVisibility());
        // Row 0, the ended wish, is picked for deletion.
        old.findViewById(R.id.tv_noDelete).performClick();
        my.findViewById(R.id.tv_delete).performClick();
        until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Only wish 1 leaves Store; the open wish stays.
        assertNull(Store.one("wishhelp", "id", 1));
        assertTrue(Store.one("wishhelp", "id", 2) != null);
        // After deletion the list and the count reload to 1, and the button leaves select mode.
        until(() -> list(my).getAdapter() != null && list(my).getAdapter().getCount() == 1 && "1".equals(text(my, R.id.tv_wishNum)));
        assertEquals("删除", text(my, R.id.tv_delete));

        row(my, 0).findViewById(R.id.item_layout).performClick();
        // The remaining row opens the details for wish 2.
        assertEquals(2L, shadowOf(mApp).getNextStartedActivity().getLongExtra("wishId", -1));
    }

    /** Follows and followers: the button unfollows / follows back on the server; a portrait opens that user's profile. */
    @Test
    public void followsAndFollowers() throws Exception {
        // Follow records run from uid to frienduid: 7 follows 8, and 9 follows 7.
        Store.add("wishfollow", "uid", "7", "frienduid", "8");
        Store.add("wishfollow", "uid", "9", "frienduid", "7");
        final View my = myTab();
        my.findViewById(R.id.tv_myFollow).performClick();
        until(() -> list(my).getAdapter() != null && list(my).getAdapter().getCount() == 1);
        View lisi = row(my, 0);
        assertEquals("李四", text(lisi, R.id.tv_name));
        assertEquals("已关注", text(lisi, R.id.tv_follow));
        // Unfollowing removes the 7-to-8 record, and the row's button then flips to the follow
        // label.
        lisi.findViewById(R.id.tv_follow).performClick();
        until(() -> Store.one("wishfollow", "uid", "7", "frienduid", "8") == null);
        until(() -> "关注".equals(text(row(my, 0), R.id.tv_follow)));

        my.findViewById(R.id.tv_followMe).performClick();
        until(() -> list(my).getAdapter() != null && list(my).getAdapter().getCount() == 1 && "张三".equals(text(row(my, 0), R.id.tv_name)));
        // A follower who is not followed back shows the follow label; the click adds a 7-to-9
        // record.
        assertEquals("关注", text(row(my, 0), R.id.tv_follow));
        row(my, 0).findViewById(R.id.tv_follow).performClick();
        until(() -> Store.one("wishfollow", "uid", "7", "frienduid", "9") != null);

        // A follower's portrait opens that user's profile with uid as a String extra.
        row(my, 0).findViewById(R.id.iv_portrait).performClick();
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(WishMyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("9", intent.getStringExtra("uid"));
    }

    /** Another user's profile: their wishes, no private lists; the follow button follows and unfollows them. */
    @Test
    public void otherUsersProfileAndFollowButton() throws Exception {
        // Wish 5 of user 9 is what the profile should list.
        WishHomeTest.wish(5, "助农", "卖苹果", "uid", 9);
        Intent intent = new Intent(mApp, WishMyActivity.class).putExtra("uid", "9");
        // left at once: the replies find no page to show on
        Robolectric.buildActivity(WishMyActivity.class, intent).setup().pause().stop().destroy();
        // repliesHandled is called before a second instance is built, so the replies meant for the
        // destroyed instance are dealt with first and cannot touch the page under test.
        repliesHandled();
        WishMyActivity screen = Robolectric.buildActivity(WishMyActivity.class, intent).setup().get();
        // On the profile page the content is fragment 0.
        final View my = screen.getSupportFragmentManager().getFragments().get(0).getView();
        until(() -> list(my).getAdapter() != null && list(my).getAdapter().getCount() == 1);
        assertEquals("卖苹果", text(row(my, 0), R.id.tv_title));
        // On another user's profile the delete control, the supporters-of-my-wishes entry and the
        // entry block are all GONE.
        assertEquals(View.GONE, my.findViewById(R.id.tv_delete).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.tv_aidMe).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.entry_layout).getVisibility());
        final TextView follow = my.findViewById(R.id.tv_follow);
        // The label is checked only after the isFollowFriend request, so it reflects the server's
        // answer, which is no record yet.
        until(() -> !Store.received("/Tmall/wish/isFollowFriend").isEmpty() && "关注".equals(follow.getText().toString()));
        // Each click toggles the 7-to-9 follow record in Store and the button label.
        follow.performClick();
        until(() -> "已关注".equals(follow.getText().toString()));
        assertTrue(Store.one("wishfollow", "uid", "7", "frienduid", "9") != null);
        follow.performClick();
        until(() -> "关注".equals(follow.getText().toString()));
        assertNull(Store.one("wishfollow", "uid", "7", "frienduid", "9"));

        // from here: the wishes this user supported, under the title TA的资助
        Store.add("wishhelpperson", "wishid", 5, "uid", 9, "moneynum", 10);
        // The support entry passes the profile's uid 9 as a String.
        my.findViewById(R.id.help_layout).performClick();
        Intent help = shadowOf(mApp).getNextStartedActivity();
        assertEquals("9", help.getStringExtra("uid"));
        HelpWishActivity page = Robolectric.buildActivity(HelpWishActivity.class, help).setup().get();
        assertEquals("TA的资助", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        final ListView helped = page.findViewById(R.id.listView);
        // The supported list is filled from the wishhelpperson record that links user 9 to wish 5.
        until(() -> helped.getAdapter() != null && helped.getAdapter().getCount() > 0);
        assertEquals("卖苹果", text(helped.getAdapter().getView(0, null, helped), R.id.tv_title));
    }

    /** My rewards and the people who supported my wishes, with their delivery addresses. */
    @Test
    public void rewardsAndSupporters() throws Exception {
        WishHomeTest.wish(3, "助学", "买书", "uid", 7);
        // The reward pick points to wish 4, not the seeded wish 3, so the details intent must
        // carry 4.
        Store.add("requitepick", "uid", "7", "wishid", 4, "minmoney", 50, "content", "感谢信", "enddate", "2099-02-01");
        // The address is parsed into a map so it is embedded in the supporter record as a nested
        // object.
        Map<String, Object> address = new Gson().fromJson("{\"name\":\"李四\",\"phone\":\"13800138000\",\"address\":\"北京市海淀区1号\"}",
                new TypeToken<Map<String, Object>>() {
                }.getType());
        // The supporter gave 20 to the signed-in user's wish 3 and carries the address map that
        // the row shows.
        Store.add("wishhelpperson", "wishid", 3, "uid", 8, "name", "李四", "portrait", "/Tmall/upload/l.png",
                "time", "2024-05-01 10:20:30", "moneynum", 20, "type", 0, "wishAddress", address);
        final View my = myTab();
        my.findViewById(R.id.tv_myRequite).performClick();
        until(() -> list(my).getAdapter() != null && list(my).getAdapter().getCount() == 1);
        assertEquals("感谢信", text(row(my, 0), R.id.tv_content));
        // The reward's end date is shown after a fixed label.
        assertEquals("回报截止时间：2099-02-01", text(row(my, 0), R.id.tv_endTime));
        row(my, 0).findViewById(R.id.item_layout).performClick();
        Intent details = shadowOf(mApp).getNextStartedActivity();
        assertEquals(WishDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(4L, details.getLongExtra("wishId", -1));

        my.findViewById(R.id.tv_aidMe).performClick();
        until(() -> list(my).getAdapter() != null && list(my).getAdapter().getCount() == 1);
        View person = row(my, 0);
        // moneynum 20 is shown without decimals, unlike the 50.0 on the details page.
        assertEquals("资助¥20", text(person, R.id.tv_helpMoney));
        assertEquals(View.VISIBLE, person.findViewById(R.id.address_layout).getVisibility());
        assertEquals("北京市海淀区1号", text(person, R.id.tv_address));
    }

    /** The entries: authentication (only while not authenticated), addresses, the FAQ; 资助 opens my supported wishes. */
    @Test
    public void entries() throws Exception {
        // uid 7 has no wishmy record yet, so it is not authenticated and the authentication entry
        // opens its screen.
        View my = myTab();
        my.findViewById(R.id.tv_authentication).performClick();
        assertEquals(AccountAuthenticationActivity.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
        my.findViewById(R.id.tv_address).performClick();
        assertEquals(WishAddressActivity.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
        my.findViewById(R.id.help_layout).performClick();
        Intent help = shadowOf(mApp).getNextStartedActivity();
        assertEquals(HelpWishActivity.class.getName(), help.getComponent().getClassName());
        // The support entry of one's own tab passes the signed-in uid 7.
        assertEquals("7", help.getStringExtra("uid"));
        my.findViewById(R.id.tv_question).performClick();
        Intent faq = shadowOf(mApp).getNextStartedActivity();
        // The FAQ screen is built from the started intent to check its first question.
        WishQuestion2Activity questions = Robolectric.buildActivity(WishQuestion2Activity.class, faq).setup().get();
        assertEquals("怎样发布心愿？", ((TextView) questions.findViewById(R.id.tv_question1)).getText().toString());

        // With authentication 1 stored, a new my tab shows the authenticated label, and its click
        // starts nothing, so the next started activity is null.
        Store.add("wishmy", "uid", "7", "authentication", 1);
        final View again = myTab();
        until(() -> "已认证".equals(text(again, R.id.tv_authentication)));
        again.findViewById(R.id.tv_authentication).performClick();
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }
}
