/**
 * Stand-in for the HeWeather Android SDK (v4-era) entry point. Each call is a GET of the v7 API on
 * devapi.heweather.net (weather/now, weather/7d, air/now with location, lang, unit and the key
 * from HeConfig.init) through the committed WeatherHttpClient; the JSON reply is parsed into the
 * bean and handed to the listener on the main thread.
 */
package interfaces.heweather.com.interfacesmodule.view;

import android.content.Context;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import interfaces.heweather.com.interfacesmodule.bean.air.AirNowBean;
import interfaces.heweather.com.interfacesmodule.bean.base.Lang;
import interfaces.heweather.com.interfacesmodule.bean.base.Unit;
import interfaces.heweather.com.interfacesmodule.bean.weather.WeatherDailyBean;
import interfaces.heweather.com.interfacesmodule.bean.weather.WeatherNowBean;
import interfaces.heweather.com.interfacesmodule.callback.ResultCallback;
import interfaces.heweather.com.interfacesmodule.network.WeatherHttpClient;

public class HeWeather {
    private static final String BASE_URL = "https://devapi.heweather.net/v7/";

    public interface OnResultWeatherNowListener {
        void onError(Throwable e);

        void onSuccess(WeatherNowBean weatherNowBean);
    }

    public interface OnResultWeatherDailyListener {
        void onError(Throwable e);

        void onSuccess(WeatherDailyBean weatherDailyBean);
    }

    public interface OnResultAirNowListener {
        void onError(Throwable e);

        void onSuccess(AirNowBean airNowBean);
    }

    private interface Result<T> {
        void onError(Throwable e);

        void onSuccess(T bean);
    }

    public static void getWeatherNow(Context context, String location, Lang lang, Unit unit, final OnResultWeatherNowListener listener) {
        get(context, "weather/now", location, lang, unit, WeatherNowBean.class, new Result<WeatherNowBean>() {
            @Override
            public void onError(Throwable e) {
                listener.onError(e);
            }

            @Override
            public void onSuccess(WeatherNowBean bean) {
                listener.onSuccess(bean);
            }
        });
    }

    public static void getWeather7D(Context context, String location, Lang lang, Unit unit, final OnResultWeatherDailyListener listener) {
        get(context, "weather/7d", location, lang, unit, WeatherDailyBean.class, new Result<WeatherDailyBean>() {
            @Override
            public void onError(Throwable e) {
                listener.onError(e);
            }

            @Override
            public void onSuccess(WeatherDailyBean bean) {
                listener.onSuccess(bean);
            }
        });
    }

    public static void getAirNow(Context context, String location, Lang lang, final OnResultAirNowListener listener) {
        get(context, "air/now", location, lang, null, AirNowBean.class, new Result<AirNowBean>() {
            @Override
            public void onError(Throwable e) {
                listener.onError(e);
            }

            @Override
            public void onSuccess(AirNowBean bean) {
                listener.onSuccess(bean);
            }
        });
    }

    private static <T> void get(Context context, String path, String location, Lang lang, Unit unit,
                                final Class<T> beanClass, final Result<T> result) {
        if (HeContext.context == null && context != null) {
            HeContext.context = context.getApplicationContext();
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("location", encode(location));
        if (lang != null) {
            params.put("lang", lang.getCode());
        }
        if (unit != null) {
            params.put("unit", unit.getCode());
        }
        if (HeConfig.getKey() != null) {
            params.put("key", encode(HeConfig.getKey()));
        }
        WeatherHttpClient.getInstance().get2(BASE_URL + path, params, new ResultCallback<String>() {
            @Override
            public void onSuccess(List<String> list) {
                String json = list.isEmpty() ? null : list.get(0);
                T bean;
                try {
                    bean = json == null ? null : new Gson().fromJson(json, beanClass);
                } catch (RuntimeException e) {
                    result.onError(e);
                    return;
                }
                if (bean == null) {
                    result.onError(new RuntimeException("Weather data is empty"));
                } else {
                    result.onSuccess(bean);
                }
            }

            @Override
            public void onError(Throwable e) {
                result.onError(e);
            }
        });
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
