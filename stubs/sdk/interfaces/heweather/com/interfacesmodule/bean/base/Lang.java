package interfaces.heweather.com.interfacesmodule.bean.base;

/**
 * Stand-in for the HeWeather Android SDK (v4-era) language option; the code is the API's
 * "lang" parameter.
 */
public enum Lang {
    ZH_HANS("zh");

    private final String code;

    Lang(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
