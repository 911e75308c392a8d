/*
 * Finds the device's place name and reports it, or the current weather there, to the DSBridge
 * CompletionHandler kept in the static mHandler. getLocation takes fixes from the Android
 * LocationManager, reverse-geocodes them over HTTP and completes the handler with the bare name.
 * getLocation2 uses the Tencent location SDK instead: its listener sets cityInfo, finds a
 * HeWeather city id by coordinates with searchCity, then weather completes the handler with a
 * CityWeatherResult JSON string and clears it. stopGetLocation detaches both listeners.
 * Separately, openDatabase copies a bundled weather.db to external storage on first use, and
 * createCityDatas reads it into a province-to-cities map.
 */
package liulan.com.zdl.tml.biz;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import interfaces.heweather.com.interfacesmodule.bean.base.Code;
import interfaces.heweather.com.interfacesmodule.bean.base.Lang;
import interfaces.heweather.com.interfacesmodule.bean.base.Unit;
import interfaces.heweather.com.interfacesmodule.bean.weather.WeatherNowBean;
import interfaces.heweather.com.interfacesmodule.view.HeWeather;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import liulan.com.zdl.tml.bean.City;
import liulan.com.zdl.tml.bean.CityWeather;
import liulan.com.zdl.tml.bean.CityWeatherResult;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.GsonUtil;
import liulan.com.zdl.tml.util.T;

import okhttp3.Call;

import wendu.dsbridge.CompletionHandler;

public class LocationBiz {

    /**
     * Set by getLocation2; stopGetLocation removes tencentLocationListener from it when non-null.
     */
    private TencentLocationManager mLocationManager;

    /**
     * Set by getLocation only when a location permission is granted, so stopGetLocation skips it
     * otherwise.
     */
    private LocationManager mSystemLocationManager;

    /**
     * Assigned and closed within each createCityDatas call.
     */
    private SQLiteDatabase mSqLiteDatabase;

    /**
     * Used by openDatabase's fallback and by the HeWeather call in weather; set by getLocation2
     * or, if still null, by openDatabase.
     */
    private Context mContext;

    /**
     * Location of the copied database; its existence decides whether openDatabase copies the
     * asset.
     */
    private String path = Environment.getExternalStorageDirectory() + File.separator + "weather" + File.separator + "weather.db";

    /**
     * Parent folder of path, created by openDatabase before the copy.
     */
    private String pathStr = Environment.getExternalStorageDirectory() + File.separator + "weather";

    /**
     * Static, so every instance shares it and the latest getLocation or getLocation2 caller
     * replaces it; the weather-completion paths null it after one complete so later fixes report
     * nothing.
     */
    public static CompletionHandler<String> mHandler;

    /**
     * Static; holds the district when present, else the city, and starts empty.
     */
    public static String cityInfo = "";

    /**
     * Only onLocationChanged acts: every fix, including each periodic update, starts a new
     * reverse-geocode request.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            showLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    private void showLocation(Location location) {
        String locationStr = "纬度：" + location.getLatitude() + "\n" +
                "经度：" + location.getLongitude();
        // Coordinates go in as strings, latitude first, matching the "lat,lng" order updateVersion
        // puts in the URL.
        updateVersion(location.getLatitude() + "", location.getLongitude() + "");

    }

    /**
     * Reverse-geocodes latitude wd and longitude jd; the handler receives the plain place name
     * rather than JSON and is not cleared, so each later fix calls complete again.
     */
    public void updateVersion(String wd, String jd) {
        String path = "https://apis.map.qq.com/ws/geocoder/v1/?location=" + wd + "," + jd +
                "&key=YOUR_TENCENT_MAP_KEY&get_poi=1";
        OkHttpUtils.get().url(path)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged; mHandler is not completed.
                        Log.i("JPush", "定位失败:" + call + "," + e + "," + id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        City city = gson.fromJson(response, City.class);
                        // Any non-zero status leaves cityInfo and the handler untouched.
                        if (city.getStatus() == 0) {
                            String cityName = city.getResult().getAd_info().getCity();
                            String area = city.getResult().getAd_info().getDistrict();
                            // District wins over city: a district "海淀区" in city "北京市" gives
                            // cityInfo "海淀区"; an empty district falls back to "北京市".
                            if (area.equals("")) {
                                cityInfo = cityName;
                            } else {
                                cityInfo = area;
                            }
                            if (mHandler != null) {
                                    mHandler.complete(cityInfo);
                            }
                            Log.i("JPush", "地址为:" + cityName + "," + area);
                        }
                    }
                });
    }


    public void getLocation(Context context, CompletionHandler<String> handler) {
        mHandler=handler;
        // Either fine or coarse permission is enough; with both missing the handler is stored but
        // never completed.
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            Log.i("JPush", "getLocation: 请求定位权限不足");
        } else {
            LocationManager locationManager= (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            mSystemLocationManager = locationManager;
            Criteria criteria=new Criteria();
            // Coarse, low-power criteria; getBestProvider with enabledOnly true returns null when
            // no enabled provider fits.
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            String providerName=locationManager.getBestProvider(criteria,true);
            if(providerName!=null){
                // A cached fix, if any, is answered at once before live updates arrive.
                Location location=locationManager.getLastKnownLocation(providerName);
                Log.i("JPush", "getLocation: 位置信息对象："+location);
                if(location!=null){
                    showLocation(location);
                }
                // Updates come every 3000 ms or 1 m of movement until stopGetLocation unregisters
                // the listener.
                locationManager.requestLocationUpdates(providerName,3000,1,locationListener);
            }else{
                T.showToast("请到设置中授予“示例应用”GSP权限，否则无法定位");
                Log.i("JPush", "getLocation: 位置提供器为空");
            }
        }
    }

    public void getLocation2(Context context, CompletionHandler<String> handler) {
        mHandler = handler;
        mContext = context;
        TencentLocationRequest request = TencentLocationRequest.create();
        // 24*3600*1000 = 86,400,000 ms, so periodic updates come once a day.
        request.setInterval(24*3600*1000);//设置定位周期,单位毫秒
        request.setRequestLevel(3);//设置定位类型
        request.setAllowCache(true);//是否允许使用缓存
        mLocationManager = TencentLocationManager.getInstance(context);
        mLocationManager.requestLocationUpdates(request,tencentLocationListener);
    }

    /**
     * The null checks let this run before either getLocation method was called.
     */
    public void stopGetLocation(){
        if (mLocationManager != null)
        mLocationManager.removeUpdates(tencentLocationListener);
        if (mSystemLocationManager != null)
        mSystemLocationManager.removeUpdates(locationListener);
    }

    /**
     * Each fix stores the district, or the city when the district is null or empty, into cityInfo;
     * the weather lookup runs only while a handler is waiting.
     */
    public TencentLocationListener tencentLocationListener = new TencentLocationListener() {
        @Override
        public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
            String cityName = tencentLocation.getCity();
            String districtName = tencentLocation.getDistrict();
            if (districtName == null || districtName.equals("")) {
                cityInfo = cityName;
            } else {
                cityInfo = districtName;
            }
            if (mHandler != null) {
                // searchCity takes longitude first, so the query reads "lng,lat".
                searchCity(tencentLocation.getLongitude(), tencentLocation.getLatitude(), new CommonCallback1<CityWeather>() {
                    @Override
                    public void onError(Exception e) {
                        Log.i("JPush", "onError: 当前经纬度，和风定位城市错误：" + e);
                        T.showToast("网络异常，天气数据加载失败！");
                        // On lookup failure the caller still gets JSON with the place name and
                        // empty cloud and temperature.
                        CityWeatherResult cityWeatherResult = new CityWeatherResult();
                        cityWeatherResult.setCity(cityInfo);
                        cityWeatherResult.setCloud("");
                        cityWeatherResult.setTemperature("");
                        String weatherInfo= GsonUtil.getGson().toJson(cityWeatherResult);
                        if (mHandler != null) {
                            // With a null cityInfo the handler is neither completed nor cleared,
                            // so a later fix can still answer it.
                            if (cityInfo != null) {
                                mHandler.complete(weatherInfo);
                                mHandler = null;
                            }
                        }
                    }

                    @Override
                    public void onSuccess(CityWeather cityWeather) {
                        // Assumes at least one HeWeather6 entry; a null basic list means the
                        // search matched no city.
                        if(cityWeather.getHeWeather6().get(0).getBasic()==null){
                           T.showToast("天气数据加载失败！");
                            CityWeatherResult cityWeatherResult = new CityWeatherResult();
                            cityWeatherResult.setCity(cityInfo);
                            cityWeatherResult.setCloud("");
                            cityWeatherResult.setTemperature("");
                            String weatherInfo= GsonUtil.getGson().toJson(cityWeatherResult);
                            if (mHandler != null) {
                                if (cityInfo != null) {
                                    mHandler.complete(weatherInfo);
                                    mHandler = null;
                                }
                            }
                        }else {
                            // The first match is used, and its location name, not cityInfo,
                            // becomes the city in the final result.
                            List<CityWeather.HeWeather6Bean.BasicBean> basics = cityWeather.getHeWeather6().get(0).getBasic();
                            weather(basics.get(0).getLocation(), basics.get(0).getCid());
                        }
                    }
                });
            }
        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {

        }
    };

    /**
     * Returns an open database, or null when copying the asset fails; the existing file is opened
     * as is, without checking its content.
     */
    public SQLiteDatabase openDatabase(Context context) {
        SQLiteDatabase sqLiteDatabase = null;
        if (mContext == null) {
            mContext = context;
        }
        File fdirectory = (new File(path));
        if (fdirectory.exists()) {
            sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(path, null);
        } else {
            File directory = new File(pathStr);
            // mkdir creates only this one folder under external storage; a false result is ignored
            // because the folder may already exist.
            if (directory.mkdir()) {
                Log.i("JPush", "openDatabase: 存放城市文件夹创建成功");
            }
            AssetManager assetManager = context.getAssets();
            try (InputStream inputStream = assetManager.open("weather.db");
                 FileOutputStream fileOutputStream = new FileOutputStream(fdirectory)) {
                // Copies in 1024-byte chunks; read returns -1 at end of stream, which ends the
                // loop.
                byte[] bytes = new byte[1024];
                int len = 0;
                while ((len = inputStream.read(bytes)) > 0) {
                    fileOutputStream.write(bytes, 0, len);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                // The partial file is deleted so the next call retries the copy instead of opening
                // a truncated database.
                fdirectory.delete();
                return sqLiteDatabase;
            }
            sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(path, null);
        }
        return sqLiteDatabase;
    }

    /**
     * Completes with JSON holding only the city and empty cloud and temperature, then clears the
     * handler; does nothing if it was already answered.
     */
    private void completeEmptyWeather(String city) {
        CityWeatherResult cityWeatherResult = new CityWeatherResult();
        cityWeatherResult.setCity(city);
        cityWeatherResult.setCloud("");
        cityWeatherResult.setTemperature("");
        if (mHandler != null) {
            mHandler.complete(GsonUtil.getGson().toJson(cityWeatherResult));
            mHandler = null;
        }
    }

    public List<String> createProvinceDatas() {
        String[] province = new String[]{"北京", "天津", "上海", "重庆", "安徽", "福建", "贵州", "甘肃", "广东", "广西", "河北", "河南", "黑龙江"
                , "湖北", "湖南", "海南", "吉林", "江苏", "江西", "辽宁", "内蒙古", "宁夏", "青海", "山东", "山西", "陕西", "四川", "台湾", "西藏", "新疆"
                , "云南", "浙江", "香港", "澳门"};
        // Fixed-size list backed by the array; 34 entries, whose order createCityDatas relies on.
        List<String> provinceList = Arrays.asList(province);
        return provinceList;
    }

    /**
     * Walks maincity rows, column 1 the province and column 2 the city, assuming rows are grouped
     * by province; an empty map comes back when the database cannot be opened.
     */
    public HashMap<String, List<String>> createCityDatas() {
        List<String> provinceList = createProvinceDatas();
        HashMap<String, List<String>> cityDatas = new HashMap<String, List<String>>();
        mSqLiteDatabase = this.openDatabase(mContext);
        if (mSqLiteDatabase == null) {
            return cityDatas;
        }
        // pNum must equal the province list size; only the first 34 of the 50 rows of cityArray
        // are used, and each province holds at most 10 cities.
        int pNum = 34, cNum = 50;//pNum:省份数目, cNum:城市数组的第一维长度
        String[][] cityArray = new String[cNum][10];//用来存放每个省份所对应的城市名
        // One-element arrays serve as mutable counters: index is the current province position, k
        // the next free city slot.
        int index[] = new int[]{0};
        int k[] = new int[]{0};
        String mainCity = "select * from maincity";
        Cursor cursor = mSqLiteDatabase.rawQuery(mainCity, null);
        if (cursor.moveToFirst()) {
            do {
                // A new province closes the current group into the map, then index advances
                // cyclically until it matches; e.g. rows (北京,a),(北京,b),(天津,c) store a and b in row
                // 0, then map 北京 to [a,b,null…] and put c in row 1 slot 0.
                if (!cursor.getString(1).equals(provinceList.get((index[0] % pNum)))) {
                    // The list views the whole 10-slot row, so unused slots appear as trailing
                    // nulls.
                    cityDatas.put(provinceList.get((index[0] % pNum)), Arrays.asList(cityArray[(index[0] % pNum)]));
                    k[0] = 0;
                    for (int n = 0; n < pNum; n++) {
                        index[0]++;
                        if (cursor.getString(1).equals(provinceList.get((index[0] % pNum)))) {
                            cityArray[(index[0] % pNum)][k[0]] = cursor.getString(2);
                            k[0]++;
                            break;
                        }
                    }
                } else {
                    cityArray[(index[0] % pNum)][k[0]] = cursor.getString(2);
                    k[0]++;
                }
            } while (cursor.moveToNext());
            // The last group is never closed inside the loop, so it is added here.
            cityDatas.put(provinceList.get((index[0] % pNum)), Arrays.asList(cityArray[(index[0] % pNum)]));
        }
        cursor.close();
        mSqLiteDatabase.close();
        return cityDatas;
    }

    /**
     * Searches cities by free-text location; tag(this) lets OkHttpUtils cancel this instance's
     * requests by tag.
     */
    public void city(final String location, final CommonCallback1<CityWeather> onNextListener) {
        OkHttpUtils.post()
                .url("https://search.heweather.net/find?key=YOUR_HEWEATHER_KEY&location=" + location)
                .tag(this)
                .build()
                .execute(onNextListener);
    }

    public void searchCity(final double longitude, final double latitude, final CommonCallback1<CityWeather> onNextListener) {
        OkHttpUtils.post()
                .url("https://search.heweather.net/find?key=YOUR_HEWEATHER_KEY&location=" + longitude + "," + latitude)
                .tag(this)
                .build()
                .execute(onNextListener);
    }

    /**
     * A null cityId does nothing and leaves the handler waiting; an id like "CN101010100" is sent
     * as "101010100".
     */
    public void weather(final String city, String cityId) {
        if (cityId != null) {
            String cityid = "";
            if (cityId.startsWith("CN")) {
                cityid = cityId.substring(2);
            } else {
                cityid = cityId;
            }
            HeWeather.getWeatherNow(mContext, cityid, Lang.ZH_HANS, Unit.METRIC, new HeWeather.OnResultWeatherNowListener() {
                @Override
                public void onError(Throwable throwable) {
                    Log.i("JPush", "onError: 和风天气错误：" + throwable);
                    T.showToast("天气数据加载失败！");
                    completeEmptyWeather(city);
                }

                @Override
                public void onSuccess(WeatherNowBean weatherNowBean) {
                    // Only code "200" with a non-null now block completes the handler with weather
                    // text as cloud and temperature in metric units; "200" with a null now
                    // completes nothing.
                    if (weatherNowBean.getCode().equalsIgnoreCase("200")) {
                        WeatherNowBean.NowBaseBean now = weatherNowBean.getNow();
                        if (now != null) {
                            CityWeatherResult cityWeatherResult = new CityWeatherResult();
                            cityWeatherResult.setCity(city);
                            String tmp = now.getTemp();
                            String txt = now.getText();
                            cityWeatherResult.setCloud(txt);
                            cityWeatherResult.setTemperature(tmp);
                            Log.i("JPush", "onSuccess: 天气：" + txt + "  温度：" + tmp);
                            String weatherData = GsonUtil.getGson().toJson(cityWeatherResult);
                            if (mHandler != null) {
                                mHandler.complete(weatherData);
                                mHandler = null;
                            }
                        }
                    } else {
                        // Other codes are mapped to the SDK's Code enum for the log, and the
                        // caller still receives the empty result.
                        String status = weatherNowBean.getCode();
                        Code code = Code.toEnum(status);
                        Log.i("JPush", "onSuccess: 和风天气失败码：" + code);
                        completeEmptyWeather(city);
                    }
                }
            });
        }
    }
}
