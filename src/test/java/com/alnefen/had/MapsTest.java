/*
 * Map screen tests over the hotels stored by `filled()`, with location permissions granted before
 * each. One test opens the location screen for hotel 1 and checks its marker and the zoom buttons.
 * The others open the nearby screen from `MainPage` and feed `LocationManager` a location. They
 * then check which hotels the map and list show, the distance labels, the type filter and a marker
 * tap.
 */
package com.alnefen.had;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import com.alnefen.had.search.HotelGoogleMapFragment;
import com.alnefen.had.unit.Hotel;
import com.alnefen.had.unit.User;
import com.had.guesthouse.R;

import org.junit.Before;
import org.junit.Test;
import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.geometry.LatLng;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The hotel location map and the nearby hotels on the map stand-in. */
public class MapsTest extends AppTestBase {

    Context context;

    @Before
    public void fillAndAllowLocation() throws Exception {
        context = filled();
        // Both location permissions are granted so the screens may read a location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * The 1e-9 tolerance means the camera must sit on the exact coordinates and zoom, not merely
     * near them.
     */
    static void assertCamera(HotelGoogleMapFragment map, double lat, double lng, double zoom) {
        CameraPosition camera = map.map.getCameraPosition();
        assertEquals(lat, camera.target.getLatitude(), 1e-9);
        assertEquals(lng, camera.target.getLongitude(), 1e-9);
        assertEquals(zoom, camera.zoom, 1e-9);
    }

    @Test
    public void locationScreenMarksTheHotelAndZooms() throws Exception {
        // Hotel 1 is Harbour Inn at 22.3193, 114.1694, where the camera is expected.
        User.create(context).setViewingHotel(new Hotel(context, 1));
        HotelDetailsLocation screen = Robolectric.buildActivity(HotelDetailsLocation.class).setup().get();
        screen.onWindowFocusChanged(true);
        HotelGoogleMapFragment map = screen.googleMapFragment;
        // The marker appears after setup, so the test polls for one feature.
        waitFor(() -> map.features.size() == 1);
        assertEquals("Harbour Inn", map.features.get(0).getStringProperty("name"));
        assertCamera(map, 22.3193, 114.1694, 16);
        map.getView().findViewById(R.id.zoom_add).performClick();
        // `zoom_add` raises 16 to 17, and the two `zoom_reduce` clicks below bring 17 to 15.
        assertCamera(map, 22.3193, 114.1694, 17);
        map.getView().findViewById(R.id.zoom_reduce).performClick();
        map.getView().findViewById(R.id.zoom_reduce).performClick();
        assertCamera(map, 22.3193, 114.1694, 15);
    }

    /** Opens the nearby hotels from MainPage and hands the map a fix there. */
    HotelNearBy nearByAt(double lat, double lng) throws Exception {
        MainPage page = Robolectric.buildActivity(MainPage.class).setup().get();
        page.viewNearByHotel(null);
        HotelNearBy nearBy = Robolectric.buildActivity(HotelNearBy.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // The location is sent only once the map fragment has its hotel source, so it cannot
        // arrive before the map can place hotels.
        waitFor(() -> nearBy.pagerAdapter.mapFragment.hotelSource != null);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // Stamped with the current time, like a fresh reading.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        return nearBy;
    }

    @Test
    public void nearbyListsHotelsWithinOneKmByDistanceAndOpensATappedMarker() throws Exception {
        // Harbour Inn is about 33 m north and 41 m east of this point, some 53 m. Mong Kok Lodge
        // is about 111 m and 103 m off, some 151 m. Central Hotel is over 4 km south, outside 1
        // km, so the map shows two features.
        HotelNearBy nearBy = nearByAt(22.3190, 114.1690);
        HotelGoogleMapFragment map = nearBy.pagerAdapter.mapFragment;
        waitFor(() -> map.features.size() == 2);
        // The camera centres on the reported location at zoom 16.
        assertCamera(map, 22.3190, 114.1690, 16);

        nearBy.listButton.performClick();
        ListView list = nearBy.pagerAdapter.listFragment.hotelList;
        assertEquals(List.of("Harbour Inn", "Mong Kok Lodge"), SearchTest.labels(list, R.id.listLabelName));
        // 53 m shows as within 100 m and 151 m as within 200 m, with the nearest listed first.
        assertEquals(List.of("Within 100 m", "Within 200 m"), SearchTest.labels(list, R.id.listLabelWithinDistance));
        // Position 2 narrows the list to Mong Kok Lodge, the only hotel of type 2.
        nearBy.pagerAdapter.listFragment.typeSpinner.setSelection(2);
        // Idling runs the selection work posted to the main thread.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(List.of("Mong Kok Lodge"), SearchTest.labels(list, R.id.listLabelName));

        // Calls the first click listener exactly at Mong Kok Lodge's coordinates. The screen then
        // starts `HotelDetails` and makes that hotel the user's viewing hotel.
        map.map.onMapClickListeners.get(0).onMapClick(new LatLng(22.3200, 114.1700));
        Intent details = shadowOf(nearBy).getNextStartedActivity();
        assertEquals(HotelDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("Mong Kok Lodge", User.getInstance().getViewingHotel().getNameWithLang("en"));
    }

    @Test
    public void nearbyListsASingleHotelWithItsDistance() throws Exception {
        // Central Hotel is about 44 m north and 21 m east of here, some 49 m, so it shows within
        // 100 m; the other two are over 4 km away.
        HotelNearBy nearBy = nearByAt(22.2815, 114.1580);
        waitFor(() -> nearBy.pagerAdapter.mapFragment.features.size() == 1);
        nearBy.listButton.performClick();
        ListView list = nearBy.pagerAdapter.listFragment.hotelList;
        assertEquals(List.of("Central Hotel"), SearchTest.labels(list, R.id.listLabelName));
        assertEquals(List.of("Within 100 m"), SearchTest.labels(list, R.id.listLabelWithinDistance));
    }
}
