// Stand-in for MapLibre's RenderMode (see org/maplibre/android/MapLibre.java).
package org.maplibre.android.location.modes;

public final class RenderMode {
    public static final int NORMAL = 18;
}
