/*
 * Setter-only holder for the weather sent back to the page, with the city name, sky condition and
 * temperature all stored as strings.
 */
package liulan.com.zdl.tml.bean;

/**
 * 回传网页的天气：{"city","cloud","temperature"}
 */
public class CityWeatherResult {
    private String city;
    private String cloud;
    private String temperature;

    public void setCity(String city) {
        this.city = city;
    }

    public void setCloud(String cloud) {
        this.cloud = cloud;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }
}
