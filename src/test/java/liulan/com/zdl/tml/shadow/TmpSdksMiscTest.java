package liulan.com.zdl.tml.shadow;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.widget.TextView;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGeocoder;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import face.com.zdl.cctools.iostyledialog.ActionSheetDialog;
import pl.droidsonroids.gif.GifDrawable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TmpSdksMiscTest {
    @Test
    public void tts() throws Exception {
        final List<String> ev = new ArrayList<>();
        SpeechSynthesizer s = SpeechSynthesizer.getInstance();
        s.setContext(RuntimeEnvironment.getApplication());
        s.setSpeechSynthesizerListener(new SpeechSynthesizerListener() {
            public void onSynthesizeStart(String u) { ev.add("ss" + u); }
            public void onSynthesizeDataArrived(String u, byte[] a, int p) { }
            public void onSynthesizeFinish(String u) { ev.add("sf" + u); }
            public void onSpeechStart(String u) { ev.add("ps" + u); }
            public void onSpeechProgressChanged(String u, int p) { ev.add("p" + p); }
            public void onSpeechFinish(String u) { ev.add("pf" + u); }
            public void onError(String u, SpeechError e) { ev.add("e"); }
        });
        s.initTts(TtsMode.MIX);
        s.speak("你好吗", "a");
        s.speak("好", "b");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        s.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("[ssa, sfa, psa, p1]", ev.toString());
        s.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("[ssa, sfa, psa, p1, p2, p3, pfa, ssb, sfb, psb, p1, pfb]", ev.toString());
        s.release();
    }

    @Test
    public void location() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Address a = new Address(Locale.CHINA);
        a.setAdminArea("广东省"); a.setLocality("深圳市"); a.setSubLocality("南山区");
        final List<String> got = new ArrayList<>();
        TencentLocationManager m = TencentLocationManager.getInstance(app);
        TencentLocationRequest r = TencentLocationRequest.create();
        r.setInterval(1000); r.setRequestLevel(3); r.setAllowCache(true);
        TencentLocationListener l = new TencentLocationListener() {
            public void onLocationChanged(TencentLocation t, int e, String s) { got.add(e + s + "[" + t.getProvince() + t.getCity() + t.getDistrict() + "]" + t.getLongitude()); }
            public void onStatusUpdate(String n, int s, String d) { }
        };
        int rc = m.requestLocationUpdates(r, l);
        System.out.println("rc=" + rc + " providers=" + lm.getAllProviders() + " enabled=" + lm.getProviders(true));
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(22.5); loc.setLongitude(113.9); loc.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(loc);
        for (int i = 0; i < 500 && got.isEmpty(); i++) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle(); }
        System.out.println("got=" + got);
        m.removeUpdates(l);
    }

    @Test
    public void sheet() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> w = new ArrayList<>();
        new ActionSheetDialog(act).builder().setCancelable(false).setCanceledOnTouchOutside(false)
            .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() { public void onClick(int i) { w.add(i); } })
            .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() { public void onClick(int i) { w.add(i); } })
            .show();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        android.view.ViewGroup items = (android.view.ViewGroup) root.getChildAt(0);
        assertEquals("拍照", ((TextView) items.getChildAt(1)).getText().toString());
        items.getChildAt(1).performClick();
        assertEquals("[2]", w.toString());
        assertEquals(false, d.isShowing());
        Map<String, String> pay = new com.alipay.sdk.app.PayTask(act).payV2("app_id=1&biz_content=%7B%22out_trade_no%22%3A%22x1%22%2C%22total_amount%22%3A%220.01%22%7D", true);
        System.out.println(pay);
        com.alipay.sdk.app.PayTask.setNextResultStatus("9000");
        System.out.println(new com.alipay.sdk.app.PayTask(act).payV2("app_id=1&biz_content=%7B%22out_trade_no%22%3A%22x1%22%2C%22total_amount%22%3A%220.01%22%7D", true));
        System.out.println(new com.alipay.sdk.app.PayTask(act).payV2("a=b", true));
    }

    @Test
    public void afdOffset() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "b.gif");
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[]{9, 9, 9, 9, 9});
        out.write(TmpSdksGifTest.gif());
        out.close();
        GifDrawable d = new GifDrawable(new AssetFileDescriptor(ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY), 5, f.length() - 5));
        assertEquals(2, d.getIntrinsicHeight());
        assertEquals(150, d.getDuration());
    }
}
