/*
 * Stand-in for the AMap location SDK (a device service that can't be had here): it hands on to
 * the platform's LocationManager. See LocationManagerProxy.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
