package interfaces.heweather.com.interfacesmodule.callback;

import java.util.List;

/**
 * Stand-in for the HeWeather Android SDK (v4-era) callback that the committed
 * network/WeatherHttpClient hands its GET results to.
 */
public interface ResultCallback<T> {
    void onSuccess(List<T> list);

    void onError(Throwable e);
}
