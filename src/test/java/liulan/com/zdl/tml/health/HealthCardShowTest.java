package liulan.com.zdl.tml.health;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.wx.wheelview.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import liulan.com.zdl.tml.AppTestBase;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.HealthCardShowActivity;
import liulan.com.zdl.tml.activity.VaccineChoiceActivity;
import liulan.com.zdl.tml.stub.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The health-card viewer and the vaccinated yes/no picker, both opened with an Intent as the host would. */
public class HealthCardShowTest extends AppTestBase {

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(20, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Both sides of a stored card show: a relative front from the host root, a relative back from /Tmall/. */
    @Test
    public void bothSidesShown() throws Exception {
        Store.putFile("/healthCard/8_front.png", "image/png", png());
        Store.putFile("/Tmall/healthCard/8_back.png", "image/png", png());
        Intent in = new Intent(RuntimeEnvironment.getApplication(), HealthCardShowActivity.class)
                .putExtra("frontUrl", "healthCard/8_front.png").putExtra("backUrl", "healthCard/8_back.png");
        HealthCardShowActivity screen = Robolectric.buildActivity(HealthCardShowActivity.class, in).setup().get();
        final ImageView front = screen.findViewById(R.id.iv_frontPic);
        final ImageView back = screen.findViewById(R.id.iv_backPic);
        // Picasso hands decoded images over in batches after 200 ms of the (paused) clock
        until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return front.getDrawable() != null && back.getDrawable() != null;
        });
        assertEquals(1, Store.received("/healthCard/8_front.png").size());
        assertEquals(1, Store.received("/Tmall/healthCard/8_back.png").size());
    }

    /** The wheel offers 有 / 没有; the chosen one goes back as "vaccine" with result 14. */
    @Test
    public void vaccinePicked() {
        VaccineChoiceActivity picker = Robolectric.buildActivity(VaccineChoiceActivity.class).setup().get();
        ((WheelView) picker.findViewById(R.id.wheelView1)).setSelection(1);
        picker.findViewById(R.id.iv_sure).performClick();
        assertEquals(14, shadowOf(picker).getResultCode());
        assertEquals("没有", shadowOf(picker).getResultIntent().getStringExtra("vaccine"));
        assertEquals(true, picker.isFinishing());
    }
}
