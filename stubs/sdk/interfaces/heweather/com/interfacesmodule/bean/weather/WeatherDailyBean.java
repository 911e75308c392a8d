package interfaces.heweather.com.interfacesmodule.bean.weather;

import java.util.List;

/**
 * Stand-in for the HeWeather Android SDK (v4-era) bean of the v7 "weather/7d" reply; Gson
 * fills it from the JSON ({"code":..,"daily":[{"tempMax":..,"tempMin":..,"textDay":..}, ...]}).
 */
public class WeatherDailyBean {
    private String code;
    private List<DailyBean> daily;

    public String getCode() {
        return code;
    }

    public List<DailyBean> getDaily() {
        return daily;
    }

    public static class DailyBean {
        private String tempMax;
        private String tempMin;
        private String textDay;

        public String getTempMax() {
            return tempMax;
        }

        public String getTempMin() {
            return tempMin;
        }

        public String getTextDay() {
            return textDay;
        }
    }
}
