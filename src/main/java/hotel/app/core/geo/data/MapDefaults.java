package hotel.app.core.geo.data;

import org.maplibre.android.geometry.LatLng;

/**
 * Latitude comes first: 22.3193 north, 114.1694 east, the same point as hotel 1 in the tests.
 */
public class MapDefaults {
    /** Where the map opens before a hotel or a location fix is known. */
    public static final LatLng DEFAULT_CENTER = new LatLng(22.3193, 114.1694);
}
