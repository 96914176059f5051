// Stand-in for MapLibre's CameraUpdateFactory (see org/maplibre/android/MapLibre.java).
package org.maplibre.android.camera;

import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapLibreMap;

public final class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(final LatLng latLng, final double zoom) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapLibreMap map) {
                return new CameraPosition(latLng, zoom);
            }
        };
    }
}
