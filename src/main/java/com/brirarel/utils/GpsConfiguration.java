/*
 * Registers itself with the GPS and network location providers and keeps the latest latitude and
 * longitude. Any update, whether from a provider or the stored last fix replayed at start, goes
 * through onLocationChanged. That method also forwards the location to the context when the
 * context implements OnGpsLocationListener. When built with iniciar false, nothing is tracked
 * until configuracionLocationManager is called.
 */
package com.brirarel.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Follows the GPS and network providers and keeps the last position; 0.0 until a fix arrives.
 */
public class GpsConfiguration implements LocationListener {

    public interface OnGpsLocationListener {
        void onGpsLocationInteraction(Location location);
    }

    /**
     * Updates arrive at most about once a minute (60,000 ms) and only after moving at least 50
     * meters.
     */
    private static final long TIEMPO_MIN = 60000;
    private static final float DISTANCIA_MIN = 50;
    private final Context context;
    private double latitude;
    private double longitude;

    public GpsConfiguration(Context context, boolean iniciar) {
        this.context = context;
        if (iniciar) {
            configuracionLocationManager();
        }
    }

    public void configuracionLocationManager() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Each enabled provider is registered in turn and its last known fix is replayed. The
        // network provider comes second, so when both have a stored fix, the network one sets the
        // starting position.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (manager.isProviderEnabled(provider)) {
                    // This overload delivers updates on the calling thread's Looper, so it must be
                    // called from a thread that has one, such as the main thread.
                    manager.requestLocationUpdates(provider, TIEMPO_MIN, DISTANCIA_MIN, this);
                    Location last = manager.getLastKnownLocation(provider);
                    if (last != null) {
                        onLocationChanged(last);
                    }
                }
            } catch (SecurityException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The latest update from either provider replaces the stored position, with no comparison
        // of accuracy.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        if (context instanceof OnGpsLocationListener) {
            ((OnGpsLocationListener) context).onGpsLocationInteraction(location);
        }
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
}
