/*
 * Orders hotels by distance from an origin point, in whole metres. Each computed distance is
 * recorded in the adapter's distanceMap as a side effect, so any sort leaves the map filled for
 * getView.
 */
package app.adapter;

import com.alnefen.had.unit.Hotel;

import java.util.Comparator;

import org.maplibre.android.geometry.LatLng;

import app.data.HotelRepository;

public class HotelDistanceComparator implements Comparator<Hotel> {

    public final HotelSearchAdapter adapter;
    public final LatLng origin;

    public HotelDistanceComparator(HotelSearchAdapter adapter, LatLng origin) {
        this.adapter = adapter;
        this.origin = origin;
    }

    @Override
    public int compare(Hotel h1, Hotel h2) {
        LatLng p1 = new LatLng(h1.getLocationLat(), h1.getLocationLgt());
        LatLng p2 = new LatLng(h2.getLocationLat(), h2.getLocationLgt());
        // Kilometres times 1000, floored: 1.2345 km gives 1234.
        int d1 = (int)Math.floor(HotelRepository.distanceKm(p1, this.origin) * 1000);
        int d2 = (int)Math.floor(HotelRepository.distanceKm(p2, this.origin) * 1000);

        this.adapter.distanceMap.put(h1.getId(), d1);
        this.adapter.distanceMap.put(h2.getId(), d2);

        return (d1 - d2);
    }
}
