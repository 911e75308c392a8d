package liulan.com.zdl.tml.start;

import android.content.Context;
import android.location.LocationManager;

import com.tencent.map.geolocation.TencentLocationManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import liulan.com.zdl.tml.AppTestBase;

public class ZzProbeStart2Test extends AppTestBase {
    @Test
    public void a() throws Exception { p(); }
    @Test
    public void b() throws Exception { p(); }
    private void p() throws Exception {
        TencentLocationManager m = TencentLocationManager.getInstance(RuntimeEnvironment.getApplication());
        java.lang.reflect.Field f = TencentLocationManager.class.getDeclaredField("mLocationManager");
        f.setAccessible(true);
        Object old = f.get(m);
        Object now = RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        System.out.println("PROBE same=" + (old == now) + " " + old + " " + now + " shadow same=" + (org.robolectric.shadow.api.Shadow.extract(old) == org.robolectric.shadow.api.Shadow.extract(now)));
    }
}
