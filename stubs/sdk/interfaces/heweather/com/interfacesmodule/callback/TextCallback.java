package interfaces.heweather.com.interfacesmodule.callback;

/**
 * Stand-in for the HeWeather Android SDK (v4-era) callback that the committed
 * network/WeatherHttpClient hands its POST results to.
 */
public interface TextCallback {
    void onSuccess(String text);

    void onError(Throwable e);
}
