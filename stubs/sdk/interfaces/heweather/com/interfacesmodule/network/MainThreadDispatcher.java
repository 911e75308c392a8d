package interfaces.heweather.com.interfacesmodule.network;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the HeWeather Android SDK (v4-era) dispatcher that the committed WeatherHttpClient
 * uses to hand results to the main thread.
 */
public class MainThreadDispatcher {
    private static volatile MainThreadDispatcher instance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private MainThreadDispatcher() {
    }

    public static MainThreadDispatcher getInstance() {
        if (instance == null) {
            synchronized (MainThreadDispatcher.class) {
                if (instance == null) {
                    instance = new MainThreadDispatcher();
                }
            }
        }
        return instance;
    }

    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }
}
