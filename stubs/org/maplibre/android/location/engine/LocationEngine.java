// Stand-in for MapLibre's LocationEngine (see org/maplibre/android/MapLibre.java): fixes from
// Android's LocationManager, GPS and network providers, handed to each callback.
package org.maplibre.android.location.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationEngine {
    private final LocationManager locationManager;
    private final Map<LocationEngineCallback<LocationEngineResult>, LocationListener> listeners = new HashMap<>();

    public LocationEngine(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public void requestLocationUpdates(final LocationEngineCallback<LocationEngineResult> callback) {
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onSuccess(LocationEngineResult.create(location));
            }
        };
        removeLocationUpdates(callback);
        listeners.put(callback, listener);
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                // Fixed one-second interval and no distance threshold; MapLibre's engine takes
                // these from a LocationEngineRequest.
                locationManager.requestLocationUpdates(provider, 1000, 0, listener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            callback.onFailure(e);
        }
    }

    public void removeLocationUpdates(LocationEngineCallback<LocationEngineResult> callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
    }
}
