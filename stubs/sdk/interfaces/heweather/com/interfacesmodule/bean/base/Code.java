package interfaces.heweather.com.interfacesmodule.bean.base;

/**
 * Stand-in for the HeWeather Android SDK (v4-era) status codes of the v7 API ("code" in every
 * reply); toEnum maps a reply's code to its meaning.
 */
public enum Code {
    OK("200"),
    NO_DATA("204"),
    ERROR_REQUEST("400"),
    AUTH_FAILED("401"),
    OVER_LIMIT("402"),
    NO_PERMISSION("403"),
    NOT_FOUND("404"),
    TOO_MANY_REQUESTS("429"),
    NO_RESPONSE("500"),
    UNKNOWN("");

    private final String code;

    Code(String code) {
        this.code = code;
    }

    public static Code toEnum(String code) {
        for (Code c : values()) {
            if (c.code.equals(code)) {
                return c;
            }
        }
        return UNKNOWN;
    }
}
