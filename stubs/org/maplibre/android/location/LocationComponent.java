// Stand-in for MapLibre's LocationComponent (see org/maplibre/android/MapLibre.java): it keeps
// its options, modes and location engine, and the last fix the engine gave while enabled.
package org.maplibre.android.location;

import android.content.Context;
import android.location.Location;

import org.maplibre.android.location.engine.LocationEngine;
import org.maplibre.android.location.engine.LocationEngineCallback;
import org.maplibre.android.location.engine.LocationEngineDefault;
import org.maplibre.android.location.engine.LocationEngineResult;

public final class LocationComponent {
    private final Context context;
    private LocationComponentActivationOptions options;
    private LocationEngine locationEngine;
    private boolean enabled;
    private int cameraMode;
    private int renderMode;
    private Location lastKnownLocation;

    private final LocationEngineCallback<LocationEngineResult> puck = new LocationEngineCallback<LocationEngineResult>() {
        @Override
        public void onSuccess(LocationEngineResult result) {
            lastKnownLocation = result.getLastLocation();
        }

        @Override
        public void onFailure(Exception exception) {
        }
    };

    public LocationComponent(Context context) {
        this.context = context;
    }

    public void activateLocationComponent(LocationComponentActivationOptions options) {
        if (!options.style.isFullyLoaded()) {
            throw new IllegalArgumentException("Style in LocationComponentActivationOptions isn't fully loaded.");
        }
        this.options = options;
        if (options.useDefaultLocationEngine) {
            setLocationEngine(LocationEngineDefault.INSTANCE.getDefaultLocationEngine(context));
        }
    }

    public boolean isLocationComponentActivated() {
        return options != null;
    }

    public LocationComponentActivationOptions getActivationOptions() {
        return options;
    }

    public void setLocationComponentEnabled(boolean enabled) {
        if (options == null) {
            throw new IllegalStateException("The LocationComponent has to be activated with one of the LocationComponent#activateLocationComponent overloads before any other methods are invoked.");
        }
        this.enabled = enabled;
        if (locationEngine != null) {
            if (enabled) {
                locationEngine.requestLocationUpdates(puck);
            } else {
                locationEngine.removeLocationUpdates(puck);
            }
        }
    }

    public boolean isLocationComponentEnabled() {
        return enabled;
    }

    public void setLocationEngine(LocationEngine engine) {
        if (locationEngine != null) {
            locationEngine.removeLocationUpdates(puck);
        }
        locationEngine = engine;
        if (enabled && engine != null) {
            engine.requestLocationUpdates(puck);
        }
    }

    public LocationEngine getLocationEngine() {
        return locationEngine;
    }

    /**
     * The mode setters and getters here only store and return the value at any time, while
     * MapLibre throws IllegalStateException when they are called before activation.
     */
    public void setCameraMode(int cameraMode) {
        this.cameraMode = cameraMode;
    }

    public int getCameraMode() {
        return cameraMode;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public int getRenderMode() {
        return renderMode;
    }

    /**
     * Gives null until the engine has reported a fix while enabled, and unlike MapLibre it does
     * not check that the component was activated.
     */
    public Location getLastKnownLocation() {
        return lastKnownLocation;
    }
}
