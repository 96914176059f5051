// Stand-in for MapLibre's CameraMode (see org/maplibre/android/MapLibre.java).
package org.maplibre.android.location.modes;

public final class CameraMode {
    public static final int NONE = 8;
}
