/*
 * Drives two wish pages under Robolectric, each opened with a wishId extra while SPUtils holds uid
 * 7: the share page and the verifier list. Each test seeds Store rows first, builds the activity
 * from an explicit Intent, waits with until for the server data to reach the views, then asserts
 * on rendered text or on the next activity started through the Application.
 */
package liulan.com.zdl.tml.wish;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import liulan.com.zdl.tml.AppTestBase;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.PhoneNumberActivity;
import liulan.com.zdl.tml.activity.WishShareActivity;
import liulan.com.zdl.tml.activity.WishVerificationActivity;
import liulan.com.zdl.tml.stub.Store;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Wish pages opened with extras: the share page (MainActivity message 510) and the verifier list. */
public class WishPagesTest extends AppTestBase {
    private Application mApp;

    @Before
    public void signIn() {
        // Intents below are built against this Application, and shadowOf(mApp) later reads the
        // activities that the screens start.
        mApp = RuntimeEnvironment.getApplication();
        // Runs before each test, so every screen is built with uid 7 already signed in.
        SPUtils.getInstance().put(Contents.UID, "7");
    }

    /** Message 510's extras: the amount and the wish's title show; 分享 offers the targets, 短信 opens the SMS page. */
    @Test
    public void sharePageShowsWishAndShares() throws Exception {
        // The row's id 3 matches the wishId extra below, and its uid 9 differs from the signed-in
        // 7.
        Store.add("wishhelp", "id", 3, "uid", 9, "title", "给奶奶买助听器", "shareurl", "https://www.wish.example/Tmall/wish/share?id=3");
        Intent intent = new Intent(mApp, WishShareActivity.class).putExtra("wishId", 3L).putExtra("money", "20");
        WishShareActivity screen = Robolectric.buildActivity(WishShareActivity.class, intent).setup().get();
        final TextView title = screen.findViewById(R.id.tv_title);
        // The extras carry no title, so it can only come from the Store row; the test waits for it
        // before asserting.
        until(() -> "给奶奶买助听器".equals(title.getText().toString()));
        // The amount comes straight from the "money" extra "20", prefixed with the yuan sign.
        assertEquals("您已成功资助¥20", ((TextView) screen.findViewById(R.id.tv_money)).getText().toString());

        screen.findViewById(R.id.tv_share).performClick();
        // The latest dialog is the share-target sheet opened by the click above, and its message
        // entry leads to PhoneNumberActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.message).performClick();
        assertEquals(PhoneNumberActivity.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
    }

    /** The people the server lists as having verified the wish are shown. */
    @Test
    public void verifiersListed() throws Exception {
        Store.add("wishverification", "wishid", 3, "name", "李四", "relation", "邻居", "content", "情况属实", "time", "2024-05-01 10:20:30");
        // A second verification for wish 4 checks that the list is filtered by wishId: only the
        // wish-3 row may appear, hence the count of 1.
        Store.add("wishverification", "wishid", 4, "name", "王五");
        Intent intent = new Intent(mApp, WishVerificationActivity.class).putExtra("wishId", 3L);
        WishVerificationActivity screen = Robolectric.buildActivity(WishVerificationActivity.class, intent).setup().get();
        final ListView list = screen.findViewById(R.id.listView);
        until(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row, so tv_name shows what the adapter
        // binds for position 0.
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name);
        assertEquals("李四", name.getText().toString());
    }
}
