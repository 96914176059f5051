/*
 * Sets up the hotel map once its style has loaded: it locks the camera controls, stacks a raster
 * base map, a language-specific raster label layer and a hotel marker symbol layer, then hooks up
 * the device location. The listener writes into the HotelGoogleMapFragment it holds, storing the
 * marker source, the static viewing hotel and the location callback there. It reads the fragment
 * intent's HOTEL_NEAR_BY extra to choose a mode: in single-hotel mode the camera flies to the
 * viewing hotel, and in near-by mode tapping a marker opens that hotel's details. Location updates
 * reach the fragment's locationListener only when location permissions are held.
 */
package hotel.search.map;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.location.LocationListener;

import app.util.LanguageHelper;

import com.had.guesthouse.R;
import com.alnefen.had.HotelDetails;
import com.alnefen.had.search.HotelGoogleMapFragment;
import com.alnefen.had.unit.User;

import org.maplibre.android.camera.CameraUpdate;
import org.maplibre.android.camera.CameraUpdateFactory;
import org.maplibre.android.location.LocationComponent;
import org.maplibre.android.location.LocationComponentActivationOptions;
import org.maplibre.android.location.engine.LocationEngine;
import org.maplibre.android.location.engine.LocationEngineCallback;
import org.maplibre.android.location.engine.LocationEngineDefault;
import org.maplibre.android.location.engine.LocationEngineResult;
import org.maplibre.android.location.modes.CameraMode;
import org.maplibre.android.location.modes.RenderMode;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.Style;
import org.maplibre.android.style.layers.PropertyValue;
import org.maplibre.android.style.sources.TileSet;

import java.util.List;
import java.util.Locale;

import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.layers.RasterLayer;
import org.maplibre.android.style.layers.SymbolLayer;
import org.maplibre.android.style.sources.GeoJsonSource;
import org.maplibre.android.style.sources.RasterSource;
import org.maplibre.geojson.Feature;

public class HotelMapStyleListener implements Style.OnStyleLoaded {

    /**
     * The map fragment whose map, intent and shared fields onStyleLoaded reads and writes.
     */
    public final HotelGoogleMapFragment fragment;

    @Override
    @SuppressLint("MissingPermission")
    public void onStyleLoaded(Style style) {
        fragment.map.getUiSettings().setRotateGesturesEnabled(false);
        fragment.map.getUiSettings().setTiltGesturesEnabled(false);
        fragment.map.getUiSettings().setCompassEnabled(false);
        fragment.map.getUiSettings().setLogoEnabled(false);
        fragment.map.getUiSettings().setAttributionEnabled(false);
        // Users cannot zoom out below level 9.
        fragment.map.setMinZoomPreference(9);

        //add HK web map
        String[] urls = {"https://api.hkmapservice.gov.hk/osm/xyz/basemap/WGS84/tile/{z}/{x}/{y}.png?key=YOUR_API_KEY"};
        // Tiles are 256 pixels square; the base layer is added first, so the layers added after it
        // draw above it.
        TileSet webTileset = new TileSet("web_map_tileset", urls);
        style.addSource(new RasterSource("web_map_source", webTileset, 256));
        style.addLayer(new RasterLayer("web_map_layer", "web_map_source"));

        //add label
        String labelUrl;

        final Locale language = LanguageHelper.getLocale();
        // Traditional and simplified Chinese each pick their own label tiles; any other locale
        // falls back to the English set.
        if (language == Locale.TRADITIONAL_CHINESE) {
            labelUrl = "https://api.hkmapservice.gov.hk/osm/xyz/label-tc/WGS84/tile/{z}/{x}/{y}.png?key=YOUR_API_KEY";
        } else if (language == Locale.SIMPLIFIED_CHINESE) {
            labelUrl = "https://api.hkmapservice.gov.hk/osm/xyz/label-sc/WGS84/tile/{z}/{x}/{y}.png?key=YOUR_API_KEY";
        } else {
            labelUrl = "https://api.hkmapservice.gov.hk/osm/xyz/label-en/WGS84/tile/{z}/{x}/{y}.png?key=YOUR_API_KEY";
        }
        String[] geoUrl = {labelUrl};
        TileSet geoTileset = new TileSet("web_label_tileset", geoUrl);
        style.addSource(new RasterSource("web_label_source", geoTileset, 256));
        // Added after the base map, the label tiles draw over it.
        style.addLayer(new RasterLayer("web_label_layer", "web_label_source"));

        //add hotel marker
        style.addImage("hotel_location_marker", BitmapFactory.decodeResource(fragment.getResources(), R.drawable.had_map_ico), false);
        // The source starts empty and is kept on the fragment so hotel features can be set on it
        // after the style has loaded.
        fragment.hotelSource = new GeoJsonSource("marker_source");
        style.addSource(fragment.hotelSource);
        Layer svgLayer = new SymbolLayer("marker_layer", "marker_source");
        svgLayer.setProperties(new PropertyValue<>("icon-image", "hotel_location_marker"));
        style.addLayer(svgLayer);

        //move camera to hotel if not near by hotel mode
        if (!fragment.intent.getBooleanExtra("HOTEL_NEAR_BY", false)) {
            // The hotel being viewed is copied into the fragment's static field before
            // addHotelMarker places it.
            HotelGoogleMapFragment.viewingHotel = User.getInstance().getViewingHotel();
            LatLng latLng = HotelGoogleMapFragment.addHotelMarker(fragment, HotelGoogleMapFragment.viewingHotel);
            // When addHotelMarker returns null the camera stays put; otherwise it animates to zoom
            // 16 over 300 ms.
            if (latLng != null) {
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 16);
                fragment.map.animateCamera(cameraUpdate, 300);
            }
        }

        //activate the location component, drawn below the label layer
        // Naming the label layer draws the location puck beneath it, so place names stay readable
        // over the puck. The style must be fully loaded before activation.
        LocationComponentActivationOptions locationComponentActivationOptions = LocationComponentActivationOptions
                .builder(fragment.requireContext(), style)
                .layerBelow("web_label_layer")
                .useDefaultLocationEngine(true)
                .build();

        LocationComponent locationComponent = fragment.map.getLocationComponent();
        locationComponent.activateLocationComponent(locationComponentActivationOptions);
        // This engine is bound to the application context; it is replaced further down by one
        // built from the fragment context.
        locationComponent.setLocationEngine(LocationEngineDefault.INSTANCE.getDefaultLocationEngine(fragment.requireContext().getApplicationContext()));

        // CameraMode.NONE stops the camera from following the user, so the view set above is not
        // pulled away; NORMAL draws the puck without a bearing arrow.
        fragment.map.getLocationComponent().setCameraMode(CameraMode.NONE);
        fragment.map.getLocationComponent().setRenderMode(RenderMode.NORMAL);

        fragment.map.addOnMapClickListener(new MapLibreMap.OnMapClickListener() {
            @Override
            public boolean onMapClick(LatLng point) {
                // Marker taps are handled only in near-by mode; in single-hotel mode every click
                // is left to the map.
                if (fragment.intent.getBooleanExtra("HOTEL_NEAR_BY", false)) {
                    PointF screenPoint = fragment.map.getProjection().toScreenLocation(point);
                    // Only features drawn in marker_layer at the tapped point are returned, so
                    // taps on the base map or labels find nothing.
                    List<Feature> features = fragment.map.queryRenderedFeatures(screenPoint, "marker_layer");

                    if (!features.isEmpty()) {
                        // When markers overlap, the first feature hit is taken.
                        Feature selectedFeature = features.get(0);
                        Feature selectedHotel = null;
                        // The tapped feature is matched to a hotel by its name property, not by
                        // identity; if two keys share a name, the first one the key set yields
                        // wins.
                        for (Feature feature : fragment.featureHotels.keySet()) {
                            if (feature.getStringProperty("name").equals(selectedFeature.getStringProperty("name"))) {
                                selectedHotel = feature;
                                break;
                            }
                        }
                        if (selectedHotel != null) {
                            // The matched hotel is stored as the viewing hotel before HotelDetails
                            // is started.
                            User.getInstance().setViewingHotel(
                                    fragment.featureHotels.getOrDefault(selectedHotel, null)
                            );
                            fragment.startActivity(new Intent(fragment.context, HotelDetails.class));
                            // Returning true consumes the click; false lets the map handle it as
                            // usual.
                            return true;
                        }
                        return false;
                    }
                }
                return false;
            }
        });

        //forward location updates to the fragment's listener when permitted
        LocationEngine locationEngine = LocationEngineDefault.INSTANCE.getDefaultLocationEngine(fragment.requireContext());
        // The current engine is read before it is replaced, so an earlier callback can be removed
        // from the engine it was registered on.
        LocationEngine previousEngine = fragment.map.getLocationComponent().getLocationEngine();
        fragment.map.getLocationComponent().setLocationEngine(locationEngine);
        if (HotelGoogleMapFragment.hasPermissions(fragment.requireContext(), HotelGoogleMapFragment.LOCATION_PERMISSIONS)) {
            // Any earlier callback is removed from the engine it was registered with before a new
            // one is made, so repeated style loads never leave two callbacks delivering updates.
            if (fragment.locationCallback != null && previousEngine != null) {
                previousEngine.removeLocationUpdates(fragment.locationCallback);
            }
            fragment.locationCallback = new LocationEngineCallback<LocationEngineResult>() {
                @Override
                public void onSuccess(LocationEngineResult result) {
                    // The listener is read from the fragment on each update rather than captured,
                    // so one set or cleared later takes effect; while it is null, updates are
                    // skipped.
                    LocationListener listener = fragment.locationListener;
                    if (listener != null) {
                        listener.onLocationChanged(result.getLastLocation());
                    }
                }

                @Override
                public void onFailure(Exception e) {
                }
            };
            // Without permission the component is never enabled and no updates are requested, so
            // no location is shown or forwarded.
            fragment.map.getLocationComponent().setLocationComponentEnabled(true);
            locationEngine.requestLocationUpdates(fragment.locationCallback);
        }
    }

    /**
     * Keeps the fragment whose map and fields onStyleLoaded works on.
     */
    public HotelMapStyleListener(HotelGoogleMapFragment fragment) {
        this.fragment = fragment;
    }
}
