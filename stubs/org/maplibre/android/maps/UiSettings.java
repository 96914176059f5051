// Stand-in for MapLibre's UiSettings (see org/maplibre/android/MapLibre.java): it keeps the flags.
package org.maplibre.android.maps;

/**
 * The flags are only stored here; no gesture or widget is affected.
 */
public final class UiSettings {
    public boolean rotateGesturesEnabled = true;
    public boolean tiltGesturesEnabled = true;
    public boolean compassEnabled = true;
    public boolean logoEnabled = true;
    public boolean attributionEnabled = true;

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setLogoEnabled(boolean enabled) {
        logoEnabled = enabled;
    }

    public void setAttributionEnabled(boolean enabled) {
        attributionEnabled = enabled;
    }
}
