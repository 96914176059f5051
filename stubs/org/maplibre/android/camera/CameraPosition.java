// Stand-in for MapLibre's CameraPosition (see org/maplibre/android/MapLibre.java).
package org.maplibre.android.camera;

import org.maplibre.android.geometry.LatLng;

public final class CameraPosition {
    public final LatLng target;
    public final double zoom;

    /**
     * Tilt and bearing are left out here; MapLibre's CameraPosition also holds them.
     */
    public CameraPosition(LatLng target, double zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
