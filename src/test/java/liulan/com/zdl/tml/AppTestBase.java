package liulan.com.zdl.tml;

import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import liulan.com.zdl.tml.stub.Server;
import liulan.com.zdl.tml.stub.Store;

import static org.robolectric.Shadows.shadowOf;

/** Base of every test: one Robolectric configuration (robolectric.properties), the server stand-in, an empty store. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** Starts the server stand-in once per JVM, on -Dstub.port (surefire's argLine points the proxy settings there). */
    public static void startStub() {
        Server.start(Integer.getInteger("stub.port", 18080));
    }

    @Before
    public void emptyStub() throws Exception {
        startStub();
        Store.clear();
        // each test has its own external storage: the support FileProvider must forget the roots an earlier test saw
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Waits until every reply of okhttputils' shared client has reached its callback on the main thread. */
    protected static void repliesHandled() throws Exception {
        until(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until cond holds (replies arrive on OkHttp's threads); fails after 10 s. */
    protected static void until(Callable<Boolean> cond) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
        }
    }
}
