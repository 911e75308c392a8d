/*
 * Checks that the ring views on WishDetailsActivity and on EveryDayMenuActivity draw progress in
 * proportion to their data. Each screen loads its row from the Store stub in the background, so
 * the test first waits for a text that only the loaded data sets. It then draws the ring onto a
 * bitmap canvas and reads the recorded text and arc back through Robolectric's legacy canvas
 * shadow.
 */
package liulan.com.zdl.tml.start;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

import liulan.com.zdl.tml.AppTestBase;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.EveryDayMenuActivity;
import liulan.com.zdl.tml.activity.WishDetailsActivity;
import liulan.com.zdl.tml.stub.Store;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;

import static org.junit.Assert.assertEquals;

/** The rings of a wish's details (money raised) and of the pre-pregnancy page (chance) draw their progress. */
public class ProgressRingsTest extends AppTestBase {

    /** What the ring draws: Robolectric's canvas keeps the arcs and texts drawn on it. */
    private static ShadowLegacyCanvas drawn(View ring) {
        // The bitmap takes the ring's laid-out size; the shadow canvas records each draw call in
        // order, so index 0 is the first text or arc drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), Bitmap.Config.ARGB_8888));
        ring.draw(canvas);
        return Shadow.extract(canvas);
    }

    @Test
    public void ringsDrawTheMoneyRaisedAndThePregnancyChance() throws Exception {
        // Wish 3 needs 200 and has 50, so 50 / 200 = 25%: the ring shows "25%" and sweeps 0.25 ×
        // 360 = 90 degrees.
        Store.add("wishhelp", "id", 3, "uid", 9, "wishtype", "助学", "title", "买书", "enddate", "2099-01-01", "endwish", 0,
                "needmoney", 200, "obtainmoney", 50, "likenum", 0, "dislikenum", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WishDetailsActivity.class).putExtra("wishId", 3L);
        WishDetailsActivity wish = Robolectric.buildActivity(WishDetailsActivity.class, intent).setup().get();
        final TextView title = wish.findViewById(R.id.tv_title);
        // The title only changes to the stored 买书 once the details have arrived, which marks the
        // load as done.
        until(() -> "买书".equals(title.getText().toString()));
        ShadowLegacyCanvas ring = drawn(wish.findViewById(R.id.roundProgress));
        assertEquals("25%", ring.getDrawnTextEvent(0).text);
        assertEquals(90f, ring.getDrawnArc(0).sweepAngle, 0.01f);

        SPUtils.getInstance().put(Contents.UID, "7");
        // The pregnancy row for uid 7: probability 35 shows as "35%" and sweeps 0.35 × 360 = 126
        // degrees.
        Store.add("pregnant", "uid", "7", "period", "备孕阶段", "probability", 35, "tip", "放松心情");
        // With the menu extra 3 the screen shows its before_pregnant section, as the visibility
        // check below confirms.
        intent = new Intent(RuntimeEnvironment.getApplication(), EveryDayMenuActivity.class).putExtra("menu", 3);
        final EveryDayMenuActivity menu = Robolectric.buildActivity(EveryDayMenuActivity.class, intent).setup().get();
        until(() -> "35%".equals(((TextView) menu.findViewById(R.id.tv_progressTip)).getText().toString()));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.before_pregnant).getVisibility());
        assertEquals(126f, drawn(menu.findViewById(R.id.pregnant_progress)).getDrawnArc(0).sweepAngle, 0.01f);
    }
}
