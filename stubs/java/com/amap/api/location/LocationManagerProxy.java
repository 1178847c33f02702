/*
 * Stand-in for the AMap location SDK, a device service that can't be had here. It hands the
 * requests on to the platform's android.location.LocationManager (network provider, or GPS when
 * enabled) and reports each fix to the listener as an AMapLocation, with the province and city
 * android.location.Geocoder gives where it answers.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.api.location.core.AMapLocException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {

    private final Context context;
    private final LocationManager manager;
    private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<>();
    private boolean gps = true;

    private LocationManagerProxy(Context context) {
        this.context = context.getApplicationContext();
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void setGpsEnable(boolean enable) {
        gps = enable;
    }

    /** provider "lbs" is AMap's network location: the platform's network provider. */
    public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        LocationListener platform = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(toAMap(location));
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
                listener.onStatusChanged(p, status, extras);
            }

            @Override
            public void onProviderEnabled(String p) {
                listener.onProviderEnabled(p);
            }

            @Override
            public void onProviderDisabled(String p) {
                listener.onProviderDisabled(p);
            }
        };
        listeners.put(listener, platform);
        try {
            manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, minDistance, platform, Looper.getMainLooper());
            if (gps) {
                manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, platform, Looper.getMainLooper());
            }
        } catch (SecurityException | IllegalArgumentException e) {
            listener.onLocationChanged(new AMapLocation(new Location(provider), null, null, new AMapLocException(12, e.getMessage())));
        }
    }

    private AMapLocation toAMap(Location fix) {
        String province = null;
        String city = null;
        try {
            if (Geocoder.isPresent()) {
                // Runs on the main looper, where fixes arrive, and blocks it until Geocoder
                // answers; the AMap SDK gets province and city from its own location service
                // instead.
                List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    province = found.get(0).getAdminArea();
                    city = found.get(0).getLocality();
                }
            }
        } catch (Exception e) {
            // no address for this fix
        }
        return new AMapLocation(fix, province, city, new AMapLocException(0, "success"));
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener platform = listeners.remove(listener);
        if (platform != null) {
            manager.removeUpdates(platform);
        }
    }

    public void destroy() {
        for (LocationListener platform : listeners.values()) {
            manager.removeUpdates(platform);
        }
        listeners.clear();
    }
}
