package interfaces.heweather.com.interfacesmodule.view;

import android.content.Context;

/**
 * Stand-in for the HeWeather Android SDK (v4-era): the application context the SDK keeps
 * (read by the committed WeatherHttpClient for its "bid" header).
 */
public class HeContext {
    public static Context context;
}
