package com.tencent.map.geolocation;

/**
 * Stand-in for the Tencent location SDK fix: coordinates plus the administrative names
 * ("" when unknown).
 */
public interface TencentLocation {
    String getProvince();

    String getCity();

    String getDistrict();

    double getLatitude();

    double getLongitude();
}
