/*
 * Stand-in for the AMap location SDK: a platform Location with the province and city that
 * android.location.Geocoder gave for it (null where it gave none).
 */
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {

    private final AMapLocException exception;
    private String province;
    private String city;

    public AMapLocation(Location fix, String province, String city, AMapLocException exception) {
        super(fix);
        this.province = province;
        this.city = city;
        this.exception = exception;
    }

    public AMapLocException getAMapException() {
        return exception;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
