package interfaces.heweather.com.interfacesmodule.view;

/**
 * Stand-in for the HeWeather Android SDK (v4-era) configuration: the public id and key that
 * init() is given (the committed WeatherHttpClient sends the public id as "keyId").
 */
public class HeConfig {
    private static String publicId;
    private static String key;

    public static void init(String publicId, String key) {
        HeConfig.publicId = publicId;
        HeConfig.key = key;
    }

    public static String getPublicId() {
        return publicId;
    }

    static String getKey() {
        return key;
    }
}
