package hotel.search.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.hardware.SensorManager;
import android.location.LocationListener;
import android.view.WindowManager;

import hotel.search.util.LanguageHelper;

import com.had.guesthouse.R;
import com.alnefen.had.HotelDetails;
import com.alnefen.had.search.HotelGoogleMapFragment;
import com.alnefen.had.unit.User;

import j.b.a.o.h0;
import j.b.a.o.h_2;
import j.b.a.o.j_2;
import j.b.a.o.k_2;
import j.b.a.o.m;
import j.b.a.o.n;
import j.b.a.o.q;
import j.b.a.o.s;
import j.b.a.o.v;
import j.b.a.q.c0;
import j.b.a.q.e0;
import j.b.a.q.o;
import j.b.a.q.w;

import java.util.List;
import java.util.Locale;

import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.NativeMapView;
import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.layers.RasterLayer;
import org.maplibre.android.style.layers.SymbolLayer;
import org.maplibre.android.style.sources.GeoJsonSource;
import org.maplibre.android.style.sources.RasterSource;
import org.maplibre.geojson.Feature;

/**
 * Runs once the map style has loaded; builds the raster base map, the language label overlay, the
 * hotel marker layer, the location component and the marker tap handler, in that order.
 */
public class HotelMapStyleListener implements e0.c_2 {

    public final HotelGoogleMapFragment fragment;

    @Override
    @SuppressLint("MissingPermission")
    public void a(e0 style) {
        fragment.map.b.k(false);
        fragment.map.b.l = false;
        fragment.map.b.f(false);
        fragment.map.b.h(false);
        fragment.map.b.k = false;
        fragment.map.d.j(9);

        //add HK web map
        String[] urls = {"https://api.hkmapservice.gov.hk/osm/xyz/basemap/WGS84/tile/{z}/{x}/{y}.png?key=YOUR_API_KEY"};
        j.b.a.v.c.b_2 webTileset = new j.b.a.v.c.b_2("web_map_tileset", urls);
        // Tiles are 256 pixels square; the source must be added before the layer that names it.
        style.d(new RasterSource("web_map_source", webTileset, 256));
        style.b(new RasterLayer("web_map_layer", "web_map_source"));

        //add label
        String labelUrl;

        final Locale language = LanguageHelper.getLocale();
        // Compared by identity, so only the exact Locale constants pick the Chinese labels; any
        // other locale gets the English label tiles.
        if (language == Locale.TRADITIONAL_CHINESE) {
            labelUrl = "https://api.hkmapservice.gov.hk/osm/xyz/label-tc/WGS84/tile/{z}/{x}/{y}.png?key=YOUR_API_KEY";
        } else if (language == Locale.SIMPLIFIED_CHINESE) {
            labelUrl = "https://api.hkmapservice.gov.hk/osm/xyz/label-sc/WGS84/tile/{z}/{x}/{y}.png?key=YOUR_API_KEY";
        } else {
            labelUrl = "https://api.hkmapservice.gov.hk/osm/xyz/label-en/WGS84/tile/{z}/{x}/{y}.png?key=YOUR_API_KEY";
        }
        String[] geoUrl = {labelUrl};
        j.b.a.v.c.b_2 geoTileset = new j.b.a.v.c.b_2("web_label_tileset", geoUrl);
        style.d(new RasterSource("web_label_source", geoTileset, 256));
        style.b(new RasterLayer("web_label_layer", "web_label_source"));

        //add hotel marker
        style.a("hotel_location_marker", BitmapFactory.decodeResource(fragment.z(), R.drawable.had_map_ico), false);
        fragment.hotelSource = new GeoJsonSource("marker_source");
        style.d(fragment.hotelSource);
        // Layers stack in the order added, so the markers sit above both raster layers.
        Layer svgLayer = new SymbolLayer("marker_layer", "marker_source");
        svgLayer.c(new j.b.a.v.b.a<>("icon-image", "hotel_location_marker"));
        style.b(svgLayer);

        //move camera to hotel if not near by hotel mode
        if (!fragment.intent.getBooleanExtra("HOTEL_NEAR_BY", false)) {
            // In single-hotel mode the camera flies to the viewing hotel at zoom 16 over 300 ms;
            // without a position from addHotelMarker the camera stays where it is.
            HotelGoogleMapFragment.viewingHotel = User.getInstance().getViewingHotel();
            LatLng latLng = HotelGoogleMapFragment.addHotelMarker(fragment, HotelGoogleMapFragment.viewingHotel);
            if (latLng != null) {
                j.b.a.j.a cameraUpdate = j.b.a.j.b_2.b(latLng, 16);
                fragment.map.d();
                fragment.map.d.a(fragment.map, cameraUpdate, 300, null);
            }
        }

        //activate the location component, drawn below the label layer
        q.b_2 optionsBuilder = new q.b_2(q.a(fragment.k0(), R.style.maplibre_LocationComponent), null);
        // Naming the label layer draws the location puck beneath it, so place names stay readable
        // over the puck.
        optionsBuilder.D = "web_label_layer";
        optionsBuilder.z = Boolean.TRUE;
        q locationComponentActivationOptions = optionsBuilder.a();

        Context context = fragment.k0();
        // The style must be fully loaded before activation; otherwise this throws instead of
        // activating with a partial style.
        if (!style.f) {
            throw new IllegalArgumentException("Style in LocationComponentActivationOptions isn't fully loaded. Wait for the map to fully load before passing the Style object to LocationComponentActivationOptions.");
        }
        n locationComponent = fragment.map.j;
        // The full setup runs only on the first activation; later calls only reapply the options
        // below.
        if (!locationComponent.o) {
            locationComponent.o = true;
            if (!style.f) {
                throw new IllegalStateException("Style is invalid, provide the most recently loaded one.");
            }
            locationComponent.c = style;
            locationComponent.d = locationComponentActivationOptions;
            locationComponent.p = false;
            ((w.c_2) locationComponent.a.f).this$0.B.f.add(locationComponent.E);
            ((w.c_2) locationComponent.a.f).this$0.B.g.add(locationComponent.F);
            locationComponent.j_3 = new s(locationComponent.a, style, new j_2(), new j.b.a.o.i_2(), new h_2(context),
                    locationComponentActivationOptions, locationComponent.K, false);
            locationComponent.k = new m(context, locationComponent.a, locationComponent.b, locationComponent.J,
                    locationComponentActivationOptions, locationComponent.H);
            c0 projection = locationComponent.a.c;
            if (j.b.a.o.w.a == null) {
                j.b.a.o.w.a = new j.b.a.o.w();
            }
            j.b.a.o.w firstSingleton = j.b.a.o.w.a;
            if (v.a == null) {
                v.a = new v();
            }
            v secondSingleton = v.a;
            (locationComponent.l = new k_2(projection, firstSingleton, secondSingleton)).g = locationComponentActivationOptions.S;
            WindowManager windowManager = (WindowManager) context.getSystemService("window");
            SensorManager sensorManager = (SensorManager) context.getSystemService("sensor");
            // The compass engine is created only when both system services exist; otherwise it
            // stays unset.
            if (windowManager != null && sensorManager != null) {
                locationComponent.i = new j.b.a.o.o(windowManager, sensorManager);
            }
            locationComponent.u = new h0(locationComponent.G, locationComponentActivationOptions);
            locationComponent.q(locationComponentActivationOptions);
            locationComponent.i(18);
            locationComponent.f(8);
            locationComponent.c();
        }
        locationComponent.b();
        locationComponent.d = locationComponentActivationOptions;
        if (locationComponent.a.c() != null) {
            locationComponent.j_3.a(locationComponentActivationOptions);
            locationComponent.k.d(locationComponentActivationOptions);
            h0 staleState = locationComponent.u;
            boolean enableStaleState = locationComponentActivationOptions.H;
            // With the stale state enabled its timer restarts; when disabled, pending messages are
            // dropped and the stale flag cleared.
            if (enableStaleState) {
                staleState.b(staleState.d);
            } else if (staleState.a) {
                staleState.c.removeCallbacksAndMessages(null);
                staleState.b.a(false);
            }
            staleState.a = enableStaleState;
            h0 staleStateTimeout = locationComponent.u;
            staleStateTimeout.e = locationComponentActivationOptions.I;
            if (staleStateTimeout.c.hasMessages(1)) {
                staleStateTimeout.a();
            }
            k_2 cameraSettings = locationComponent.l;
            cameraSettings.g = locationComponentActivationOptions.S;
            cameraSettings.j_3 = locationComponentActivationOptions.T;
            cameraSettings.k = locationComponentActivationOptions.U;
            if (locationComponentActivationOptions.V) {
                locationComponent.j();
            } else {
                locationComponent.k();
            }
            locationComponent.q(locationComponentActivationOptions);
        }
        Context applicationContext = context.getApplicationContext();
        locationComponent.h(new j.b.a.o.j0.e_2<>(new j.b.a.o.j0.h_2(applicationContext)));

        // These repeat the 8 and 18 values passed to f and i during first activation, so later
        // calls also end up with them.
        fragment.map.j.f(8);
        fragment.map.j.i(18);

        ((w.c_2) fragment.map.f).this$0.B.f.add(new o.k_2() {
            @Override
            public boolean a(LatLng point) {
                // Taps select hotels only in nearby mode; returning false leaves the tap to other
                // handlers.
                if (fragment.intent.getBooleanExtra("HOTEL_NEAR_BY", false)) {
                    PointF screenPoint = ((NativeMapView) fragment.map.c.a).D(point);
                    List<Feature> features = ((NativeMapView) fragment.map.a).F(screenPoint, new String[]{"marker_layer"}, null);

                    if (!features.isEmpty()) {
                        Feature selectedFeature = features.get(0);
                        Feature selectedHotel = null;
                        // Hotels are matched by their name property, so two hotels with the same
                        // name resolve to the first one found.
                        for (Feature feature : fragment.featureHotels.keySet()) {
                            if (feature.getStringProperty("name").equals(selectedFeature.getStringProperty("name"))) {
                                selectedHotel = feature;
                                break;
                            }
                        }
                        if (selectedHotel != null) {
                            User.getInstance().setViewingHotel(
                                    fragment.featureHotels.getOrDefault(selectedHotel, null)
                            );
                            fragment.t0(new Intent(fragment.context, HotelDetails.class));
                            return true;
                        }
                        return false;
                    }
                }
                return false;
            }
        });

        //forward location updates to the fragment's listener when permitted
        Context engineContext = fragment.k0();
        j.b.a.o.j0.e_2 locationEngine = new j.b.a.o.j0.e_2<>(new j.b.a.o.j0.h_2(engineContext));
        fragment.map.j.h(locationEngine);
        Context permissionContext = fragment.k0();
        if (HotelGoogleMapFragment.hasPermissions(permissionContext, HotelGoogleMapFragment.permissions)) {
            // Any earlier callback is removed before a new one is made, so repeated style loads
            // never leave two callbacks delivering updates.
            if (fragment.locationCallback != null) {
                n component = fragment.map.j;
                component.b();
                component.e.b(fragment.locationCallback);
            }
            fragment.locationCallback = new j.b.a.o.j0.c_2() {
                @Override
                public void b(Object result) {
                    j.b.a.o.j0.g_2 locationResult = (j.b.a.o.j0.g_2) result;
                    LocationListener listener = fragment.locationListener;
                    if (listener != null) {
                        listener.onLocationChanged(locationResult.a());
                    }
                }

                @Override
                public void a(Exception e) {
                }
            };
            fragment.map.j.g(true);
            locationEngine.a(fragment.locationCallback);
        }
    }

    public HotelMapStyleListener(HotelGoogleMapFragment fragment) {
        this.fragment = fragment;
    }
}
