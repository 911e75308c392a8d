/*
 * Tests the hair wardrobe on EveryDayHomeActivity. Before each test, uid 7 has 50 coins and three
 * hair items whose type marks their state: 0 for sale, 1 worn, 2 owned. The wardrobe grid reflects
 * these states in its pictures, and the figure's iv_hair shows the worn item. A tap on a grid cell
 * idles the main looper so the confirmation dialog is attached, and confirm checks its message and
 * presses OK. The outcome is then checked on screen and in the stored records: coins, item types
 * and the worn hair.
 */
package liulan.com.zdl.tml.everyday;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import liulan.com.zdl.tml.AppTestBase;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.EveryDayHomeActivity;
import liulan.com.zdl.tml.stub.Store;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The dress-up home: the figure in the worn items, buying and wearing from the wardrobe grids. */
public class DressUpTest extends AppTestBase {

    /**
     * Runs before every test. The long hair (type 1) starts out worn, the short hair for sale at
     * 30 and the default owned. notEnoughCoins lowers the coins to 10 afterwards.
     */
    @Before
    public void signIn() {
        SPUtils.getInstance().put(Contents.UID, "7");
        Store.add("everyday", "uid", "7", "gender", "女", "coins", 50);
        Store.add("day_hair", "uid", "7", "name", "默认", "price", 0, "type", 2);
        Store.add("day_hair", "uid", "7", "name", "短发", "price", 30, "type", 0);
        Store.add("day_hair", "uid", "7", "name", "长发", "price", 100, "type", 1);
    }

    /**
     * Returns the resource id the image's drawable was created from, so pictures compare as ids.
     */
    private static int res(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /**
     * Finds the dialog added under the tag "dialog" and checks its message before pressing
     * tv_sure. It fails if the dialog has not been attached yet, which is why each caller idles
     * the looper first.
     */
    private static void confirm(EveryDayHomeActivity home, String text) {
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals(text, ((TextView) dialog.getView().findViewById(R.id.tv_content)).getText().toString());
        dialog.getView().findViewById(R.id.tv_sure).performClick();
    }

    /** The worn hair shows; buying a cheaper one wears it and takes the coins; a dearer one is refused. */
    @Test
    public void buyAndWearHair() throws Exception {
        final EveryDayHomeActivity home = Robolectric.buildActivity(EveryDayHomeActivity.class).setup().get();
        // The figure becomes visible once the user's data has loaded; the grids depend on that
        // data.
        until(() -> home.findViewById(R.id.person_layout).getVisibility() == View.VISIBLE);
        final ImageView hair = home.findViewById(R.id.iv_hair);
        assertEquals(R.mipmap.girlhair3, res(hair));

        home.findViewById(R.id.iv_hairChoice).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.houseSelect_layout).getVisibility());
        assertEquals("发型选择", ((TextView) home.findViewById(R.id.tv_houseTitle)).getText().toString());
        GridView grid = home.findViewById(R.id.gridView);
        // Each check calls getView afresh, so the picture reflects the adapter's current data
        // rather than a view built earlier. The short hair at position 1 shows as for sale.
        assertEquals(R.mipmap.hairgirljin2, res((ImageView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_pic)));

        grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_pic).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        confirm(home, "是否花费30金币购买短发");
        // Buying costs 30 of 50 coins, leaving 20. The short hair becomes worn (hairgirlyong2,
        // girlhair2), and the long hair drops to owned (hairgirlgou3).
        until(() -> res(hair) == R.mipmap.girlhair2);
        assertEquals(R.mipmap.hairgirlyong2, res((ImageView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_pic)));
        assertEquals(R.mipmap.hairgirlgou3, res((ImageView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.iv_pic)));
        assertEquals("20", String.valueOf(Store.one("everyday", "uid", "7").get("coins")));

        // 默认发型不花钱，长发已拥有也只是换上
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_pic).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        confirm(home, "是否使用默认发型");
        until(() -> res(hair) == R.mipmap.girlhair1);
        assertEquals(2, ((Number) Store.one("day_hair", "name", "短发").get("type")).intValue());
    }

    /** An item dearer than the coins left is not bought: the user is told and nothing changes. */
    @Test
    public void notEnoughCoins() throws Exception {
        // With 10 coins, the 30-coin short hair costs more than the user has.
        Store.update("everyday", java.util.Collections.singletonMap("coins", 10), "uid", "7");
        final EveryDayHomeActivity home = Robolectric.buildActivity(EveryDayHomeActivity.class).setup().get();
        until(() -> home.findViewById(R.id.person_layout).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.iv_hairChoice).performClick();
        GridView grid = home.findViewById(R.id.gridView);
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_pic).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        confirm(home, "是否花费30金币购买短发");
        until(() -> "金币不足，购买失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the worn long hair still shows, and the short hair stays for sale
        // (type 0).
        assertEquals(R.mipmap.girlhair3, res((ImageView) home.findViewById(R.id.iv_hair)));
        assertEquals(0, ((Number) Store.one("day_hair", "name", "短发").get("type")).intValue());
    }

    /** Tapping the hair choice while the home is still loading opens nothing; the figure then shows as usual. */
    @Test
    public void hairChoiceBeforeDataArrives() throws Exception {
        final EveryDayHomeActivity home;
        synchronized (Store.class) {   // the server stand-in (its Store) answers only after the tap
            home = Robolectric.buildActivity(EveryDayHomeActivity.class).setup().get();
            home.findViewById(R.id.iv_hairChoice).performClick();
        }
        // The tap came before the data, so the selection panel stays hidden. Once the data
        // arrives, the figure still shows the worn long hair.
        assertEquals(View.GONE, home.findViewById(R.id.houseSelect_layout).getVisibility());
        until(() -> home.findViewById(R.id.person_layout).getVisibility() == View.VISIBLE);
        assertEquals(R.mipmap.girlhair3, res((ImageView) home.findViewById(R.id.iv_hair)));
    }
}
