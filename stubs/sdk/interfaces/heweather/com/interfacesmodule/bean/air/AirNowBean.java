package interfaces.heweather.com.interfacesmodule.bean.air;

/**
 * Stand-in for the HeWeather Android SDK (v4-era) bean of the v7 "air/now" reply; Gson fills it
 * from the JSON ({"code":..,"now":{"category":..}}).
 */
public class AirNowBean {
    private String code;
    private NowBean now;

    public String getCode() {
        return code;
    }

    public NowBean getNow() {
        return now;
    }

    public static class NowBean {
        private String category;

        public String getCategory() {
            return category;
        }
    }
}
