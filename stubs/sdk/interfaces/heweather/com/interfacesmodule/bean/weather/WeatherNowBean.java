package interfaces.heweather.com.interfacesmodule.bean.weather;

/**
 * Stand-in for the HeWeather Android SDK (v4-era) bean of the v7 "weather/now" reply; Gson
 * fills it from the JSON ({"code":..,"now":{"temp":..,"text":..}}).
 */
public class WeatherNowBean {
    private String code;
    private NowBaseBean now;

    public String getCode() {
        return code;
    }

    public NowBaseBean getNow() {
        return now;
    }

    public static class NowBaseBean {
        private String temp;
        private String text;

        public String getTemp() {
            return temp;
        }

        public String getText() {
            return text;
        }
    }
}
