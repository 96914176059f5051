/*
 * Adds a static haversine distance between two LatLng points to the inherited hotel queries; it
 * needs no context or database.
 */
package app.data;

import android.content.Context;

import com.alnefen.had.models.HotelModel;

import org.maplibre.android.geometry.LatLng;

/** Hotel queries over the database, and the distance between two places. */
public class HotelRepository extends HotelModel {

    /**
     * The mean Earth radius; distanceKm scales linearly with it.
     */
    public static final double EARTH_RADIUS_KM = 6371.0;

    public HotelRepository(Context context) {
        super(context);
    }

    /** Great-circle (haversine) distance in kilometres. */
    public static double distanceKm(LatLng from, LatLng to) {
        double dLat = Math.toRadians(to.getLatitude() - from.getLatitude());
        double dLng = Math.toRadians(to.getLongitude() - from.getLongitude());
        // a is the haversine of the central angle. For two points one degree of latitude apart on
        // one meridian, dLng is 0 and a is sin²(0.5°), about 7.6e-5.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(from.getLatitude())) * Math.cos(Math.toRadians(to.getLatitude()))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // 2·atan2(√a, √(1−a)) gives the angle in radians. In the one-degree example that is about
        // 0.01745, and times 6371 it is about 111.2 km.
        return EARTH_RADIUS_KM * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
