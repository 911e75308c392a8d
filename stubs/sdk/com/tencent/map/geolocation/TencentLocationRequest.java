package com.tencent.map.geolocation;

/**
 * Stand-in for the Tencent location SDK request: update interval, request level (3 and above
 * ask for the administrative area: province, city, district) and whether a cached fix may be
 * delivered first.
 */
public class TencentLocationRequest {
    private long mInterval = 10000;
    private int mRequestLevel;
    private boolean mAllowCache = true;

    private TencentLocationRequest() {
    }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        mInterval = interval;
        return this;
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        mRequestLevel = requestLevel;
        return this;
    }

    public TencentLocationRequest setAllowCache(boolean allowCache) {
        mAllowCache = allowCache;
        return this;
    }

    long getInterval() {
        return mInterval;
    }

    int getRequestLevel() {
        return mRequestLevel;
    }

    boolean isAllowCache() {
        return mAllowCache;
    }
}
