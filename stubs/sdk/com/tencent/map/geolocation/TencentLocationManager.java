/**
 * Stand-in for the Tencent location SDK manager (the real one ships a native library). It hands on
 * to Android's LocationManager: the newest last known fix is delivered first when the request
 * allows the cache, then updates from the GPS and network providers at the request's interval.
 * For request level 3 and above the province, city and district come from Tencent's reverse
 * geocoder (GET https://apis.map.qq.com/ws/geocoder/v1/?location=lat,lng, "result.ad_info" of the
 * reply); without them the fix is still delivered, with "" names and error 1 (network) or 2 (bad
 * reply). Delivery is on the main thread; requestLocationUpdates answers 0, or 1 when the location
 * permission is missing.
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TencentLocationManager {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static TencentLocationManager instance;

    private final Context mContext;
    private final LocationManager mLocationManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<TencentLocationListener, LocationListener> mListeners = new HashMap<>();

    private TencentLocationManager(Context context) {
        mContext = context;
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** One manager per application (a host that starts a new application gets a new manager). */
    public static synchronized TencentLocationManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.mContext != app) {
            instance = new TencentLocationManager(app);
        }
        return instance;
    }

    public int requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener) {
        removeUpdates(listener);
        LocationListener locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                deliver(request, listener, location);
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
        List<String> providers = new ArrayList<>();
        for (String provider : mLocationManager.getAllProviders()) {
            if (LocationManager.GPS_PROVIDER.equals(provider) || LocationManager.NETWORK_PROVIDER.equals(provider)) {
                providers.add(provider);
            }
        }
        try {
            if (request.isAllowCache()) {
                Location last = null;
                for (String provider : providers) {
                    Location location = mLocationManager.getLastKnownLocation(provider);
                    if (location != null && (last == null || location.getTime() > last.getTime())) {
                        last = location;
                    }
                }
                if (last != null) {
                    final Location cached = last;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            deliver(request, listener, cached);
                        }
                    });
                }
            }
            for (String provider : providers) {
                mLocationManager.requestLocationUpdates(provider, request.getInterval(), 0, locationListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            mLocationManager.removeUpdates(locationListener);
            return 1;
        }
        mListeners.put(listener, locationListener);
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener locationListener = mListeners.remove(listener);
        if (locationListener != null) {
            mLocationManager.removeUpdates(locationListener);
        }
    }

    private void deliver(TencentLocationRequest request, final TencentLocationListener listener, final Location location) {
        if (!mListeners.containsKey(listener)) {
            return;
        }
        if (request.getRequestLevel() < 3) {
            listener.onLocationChanged(new Fix(location, null), 0, "OK");
            return;
        }
        String url = "https://apis.map.qq.com/ws/geocoder/v1/?location=" + location.getLatitude() + "," + location.getLongitude();
        CLIENT.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(listener, new Fix(location, null), 1, "ERROR_NETWORK");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                response.close();
                JSONObject adInfo = null;
                try {
                    JSONObject json = new JSONObject(body);
                    if (json.optInt("status", -1) == 0) {
                        adInfo = json.getJSONObject("result").getJSONObject("ad_info");
                    }
                } catch (JSONException e) {
                    adInfo = null;
                }
                if (adInfo == null) {
                    post(listener, new Fix(location, null), 2, "ERROR_BAD_JSON");
                } else {
                    post(listener, new Fix(location, adInfo), 0, "OK");
                }
            }
        });
    }

    private void post(final TencentLocationListener listener, final TencentLocation fix, final int error, final String reason) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListeners.containsKey(listener)) {
                    listener.onLocationChanged(fix, error, reason);
                }
            }
        });
    }

    private static class Fix implements TencentLocation {
        private final Location mLocation;
        private final JSONObject mAdInfo;

        Fix(Location location, JSONObject adInfo) {
            mLocation = location;
            mAdInfo = adInfo;
        }

        private String text(String name) {
            return mAdInfo == null ? "" : mAdInfo.optString(name);
        }

        @Override
        public String getProvince() {
            return text("province");
        }

        @Override
        public String getCity() {
            return text("city");
        }

        @Override
        public String getDistrict() {
            return text("district");
        }

        @Override
        public double getLatitude() {
            return mLocation.getLatitude();
        }

        @Override
        public double getLongitude() {
            return mLocation.getLongitude();
        }
    }
}
