// Stand-in for MapLibre's CameraUpdate (see org/maplibre/android/MapLibre.java).
package org.maplibre.android.camera;

import org.maplibre.android.maps.MapLibreMap;

public interface CameraUpdate {
    CameraPosition getCameraPosition(MapLibreMap map);
}
