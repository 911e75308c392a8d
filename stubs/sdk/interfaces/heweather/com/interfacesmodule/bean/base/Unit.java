package interfaces.heweather.com.interfacesmodule.bean.base;

/**
 * Stand-in for the HeWeather Android SDK (v4-era) unit option; the code is the API's "unit"
 * parameter.
 */
public enum Unit {
    METRIC("m");

    private final String code;

    Unit(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
