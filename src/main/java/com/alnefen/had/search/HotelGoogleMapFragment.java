/*
 * Shows a MapLibre map inside a host activity, with either the single hotel the user is viewing or
 * the hotels near the device's position. onCreateView inflates the layout, wires the full-screen,
 * attribution and zoom controls, and asks the child map fragment for its map. onMapReady stores
 * the map, loads the style, sets the default camera and may call startLocationUpdates, which
 * registers an engine callback that forwards each fix to locationListener. That listener picks the
 * mode from the host intent's "HOTEL_NEAR_BY" extra, rebuilds features and featureHotels through
 * addHotelMarker, and recentres the camera. The static cameraMoved flag limits recentring, and
 * location permissions are requested through Dexter when the fragment attaches.
 */
package com.alnefen.had.search;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.had.guesthouse.R;

import hotel.app.core.base.BroadcastReceiverForNetwork;
import hotel.app.core.base.BroadcastReceiverForNoNetwork;
import hotel.app.core.base.GpsDialogCancelListener;
import hotel.app.core.base.GpsDialogOkListener;
import app.util.LanguageHelper;
import hotel.app.core.geo.data.MapDefaults;
import hotel.search.map.HotelMapStyleListener;
import hotel.app.core.map.PermissionDialogCancelListener;
import hotel.app.core.map.PermissionDialogOkListener;
import app.util.NetworkUtils;

import com.alnefen.had.HotelDetailsLocation;
import com.alnefen.had.unit.Hotel;
import com.alnefen.had.unit.User;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;


import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.maplibre.android.MapLibre;
import org.maplibre.android.WellKnownTileServer;
import org.maplibre.android.camera.CameraUpdate;
import org.maplibre.android.camera.CameraUpdateFactory;
import org.maplibre.android.location.LocationComponent;
import org.maplibre.android.location.engine.LocationEngineCallback;
import org.maplibre.android.location.engine.LocationEngineResult;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.OnMapReadyCallback;
import org.maplibre.android.maps.Style;
import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.SupportMapFragment;
import org.maplibre.android.style.sources.GeoJsonSource;
import org.maplibre.geojson.Feature;
import org.maplibre.geojson.FeatureCollection;
import org.maplibre.geojson.Point;

public class HotelGoogleMapFragment extends Fragment implements OnMapReadyCallback {
    /**
     * hasPermissions requires every entry to be granted, so a grant of only coarse or only fine
     * location still counts as not granted.
     */
    public static final String[]
            LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Last fix handed to locationListener; it stays null until the first fix arrives.
     */
    public Location currentLocation;
    /**
     * Set on each fix to "HOTEL_NEAR_BY" or "HOTEL_LOCATION" and compared in the same call to
     * choose the marker and camera path.
     */
    public String locationMode;
    /**
     * Refilled from the User singleton on each fix in single-hotel mode, then drawn by
     * addHotelMarker.
     */
    public static Hotel viewingHotel;
    /**
     * Static, so it is shared by every instance. It is reset in onPause, onHiddenChanged, onResume and onMapReady so that the next
     * location fix recentres the camera. It is set true after centring so later fixes leave the
     * camera where the user put it.
     */
    public static boolean cameraMoved = false;
    /**
     * Host activity's intent, captured in onViewCreated and read for the nearby flag on each fix.
     */
    public Intent intent;
    /**
     * Maps each drawn feature back to its Hotel. It is kept in step with features, and both are
     * cleared together before a redraw.
     */
    public ArrayMap<Feature, Hotel>
            featureHotels = new ArrayMap<>();
    /**
     * Whole marker list; addHotelMarker sends all of it to hotelSource on every call, so it is the
     * source's entire content.
     */
    public ArrayList<Feature>
            features = new ArrayList<>();
    public Context context;
    public ImageButton fullScreenButton;
    /**
     * Null until onMapReady; the zoom buttons and the location code act on it.
     */
    public MapLibreMap map;
    /**
     * While this is null, addHotelMarker returns null without recording the hotel, so features and
     * featureHotels stay empty.
     */
    public GeoJsonSource hotelSource = null;
    /**
     * Kept so that a later call to startLocationUpdates can unregister this callback before
     * registering a new one.
     */
    public LocationEngineCallback<LocationEngineResult> locationCallback;
    /**
     * Rebuilt at the end of each startLocationUpdates call; the engine callback forwards fixes
     * only while it is non-null.
     */
    public LocationListener locationListener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // MapLibre must be initialised before the layout that holds the map fragment is inflated,
        // so this runs ahead of inflate.
        MapLibre.getInstance(requireContext(), "YOUR_MAPBOX_ACCESS_TOKEN", WellKnownTileServer.Mapbox);
        // Holds the activity; onViewCreated casts it back to Activity, and onResume uses it for
        // system services and receivers.
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_search_hotel_google_map, null);
        fullScreenButton = view.findViewById(R.id.imgbtn_full);
        // Locales are compared by identity, so only these two exact Chinese constants get the
        // Chinese label; every other locale gets English.
        if (LanguageHelper.getLocale() == Locale.SIMPLIFIED_CHINESE || LanguageHelper.getLocale() == Locale.TRADITIONAL_CHINESE) {
            fullScreenButton.setContentDescription("全屏显示地图");
        } else {
            fullScreenButton.setContentDescription("Show map in full screen");
        }
        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent hotelDetailsLocationIntent = new Intent(context, HotelDetailsLocation.class);
                startActivity(hotelDetailsLocationIntent);
            }
        });


        TextView attribution = view.findViewById(R.id.map_title);
        String mapInfoText = "";
        if (LanguageHelper.getLocale() == Locale.SIMPLIFIED_CHINESE) {
            mapInfoText = "© 地图资料由地政总署提供";
        } else if (LanguageHelper.getLocale() == Locale.TRADITIONAL_CHINESE) {
            mapInfoText = "© 地圖資料由資政總署提供";
        } else {
            mapInfoText = "@ Map information from Lands Department";
        }
        attribution.setText(mapInfoText);

        // The underline spans index 0 to the text's full length, marking the whole attribution as
        // a link.
        SpannableString mapText = new SpannableString(attribution.getText());
        mapText.setSpan(new UnderlineSpan(), 0, attribution.getText().length(), 0);
        attribution.setText(mapText);


        attribution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String externalUrl = "https://api.portal.hkmapservice.gov.hk/disclaimer";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(externalUrl));
                // The viewer is started in its own task, separate from this activity's back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        //zoom out and zoom in
        view.findViewById(R.id.zoom_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CameraPosition position = map.getCameraPosition();
                if (position != null) {
                    LatLng target = position.target;
                    if (target != null) {
                        MapLibreMap mapLibreMap = map;
                        if (mapLibreMap != null) {
                            // Keeps the current centre and raises the zoom one level, for example
                            // from 16 to 17; moveCamera jumps without animating.
                            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(target, position.zoom + 1);
                            mapLibreMap.moveCamera(update);
                        }
                    }
                }
            }
        });

        view.findViewById(R.id.zoom_reduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CameraPosition position = map.getCameraPosition();
                if (position != null) {
                    LatLng target = position.target;
                    if (target != null) {
                        MapLibreMap mapLibreMap = map;
                        if (mapLibreMap != null) {
                            // Same as zoom-in but one level out, so zoom 16 becomes 15.
                            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(target, position.zoom - 1);
                            mapLibreMap.moveCamera(update);
                        }
                    }
                }
            }
        });

        // Use the map right away if it is ready, otherwise wait for the ready callback
        Fragment mapInstance = getChildFragmentManager().findFragmentById(R.id.map);
        // If the child is missing or of another type, no map is requested and map stays null.
        if (mapInstance instanceof SupportMapFragment) {
            SupportMapFragment fragment = (SupportMapFragment) mapInstance;
            // With no map yet, this fragment is queued as a ready callback. Otherwise onMapReady
            // runs at once, so it may run during view creation.
            fragment.getMapAsync(this);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        cameraMoved = false;
        super.onPause();
    }

    @Override
    public void onResume() {

        // The GPS dialog appears only when there is no network and the GPS provider is off. A
        // device with a network connection is never prompted here.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            LocationManager manager = (LocationManager) (context).getSystemService(Context.LOCATION_SERVICE);
            boolean statusOfGPS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!statusOfGPS) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(R.string.msg_no_gps).setCancelable(false).setPositiveButton(R.string.dialog_ok, new GpsDialogOkListener(context)).setNegativeButton(R.string.dialog_cancel, new GpsDialogCancelListener());
                Dialog dialog = builder.create();
                dialog.show();
                // The receiver is handed the dialog and filters on the "PENDDING_GPS" action; a
                // new receiver is registered on each resume that shows the dialog.
                BroadcastReceiverForNoNetwork br = new BroadcastReceiverForNoNetwork(dialog);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    context.registerReceiver(br, new IntentFilter("PENDDING_GPS"), Context.RECEIVER_EXPORTED);
                else
                    context.registerReceiver(br, new IntentFilter("PENDDING_GPS"));
            }
        }
        Handler handler = new Handler();
        // BroadcastReceiverForNetwork runs 500 ms later on a Handler bound to the looper of the
        // thread calling onResume.
        handler.postDelayed(new BroadcastReceiverForNetwork(context, handler), 500);
        // Updates need both a ready map and granted permissions. Otherwise they start later from onMapReady
        // or from the permission result.
        if (map != null && hasPermissions(getContext(), LOCATION_PERMISSIONS)) {
            startLocationUpdates();
        }
        cameraMoved = false;
        super.onResume();
    }

    // Called when the map is ready
    @Override
    public void onMapReady(MapLibreMap mapLibreMap) {
        // Stored first, so the style listener, the camera move and startLocationUpdates below all
        // see a non-null map.
        map = mapLibreMap;
        cameraMoved = false;
        if (mapLibreMap != null) {
            // Style loading is asynchronous; HotelMapStyleListener receives this fragment and is
            // called once the style has loaded.
            Style.Builder styleBuilder = new Style.Builder().fromUri("https://demotiles.maplibre.org/style.json");
            // Load the map style; the listener is notified once it has loaded
            mapLibreMap.setStyle(styleBuilder, new HotelMapStyleListener(this));
        }

        if (map != null) {
            // Move the camera to the default position at zoom level 16
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(MapDefaults.DEFAULT_CENTER, 16.0);
            map.moveCamera(update);
        }

        // Start location updates if the permissions are already granted
        if (hasPermissions(getContext(), LOCATION_PERMISSIONS)) {
            startLocationUpdates();
        }
        cameraMoved = false;
    }

    //get Permission auto
    @Override
    public void onAttach(Context context) {
        // Runs on every attach, before any view or map exists. An early grant therefore only
        // builds locationListener, because startLocationUpdates skips the engine while map is
        // null.
        super.onAttach(context);
        //请求定位权限
        Dexter.withContext(this.getActivity()).withPermissions(LOCATION_PERMISSIONS).withListener(new MultiplePermissionsListener() {
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                //当所有权限被许可时，开始定位
                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    HotelGoogleMapFragment.this.startLocationUpdates();
                } else {
                    //权限被拒绝时，提示用户到设置中开启
                    HotelGoogleMapFragment fragment = HotelGoogleMapFragment.this;
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                    builder.setTitle("Permission");
                    // Shown on any denial, including when just one of the two permissions is
                    // refused.
                    builder.setMessage("Location permissions are required to find near by hotels, please allow them from the setting");
                    builder.setPositiveButton("Ok", new PermissionDialogOkListener(fragment));
                    builder.setNegativeButton("Cancel", new PermissionDialogCancelListener(fragment));
                    builder.show();
                }

            }

            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
                // Continuing the token lets the system permission dialog appear with no rationale
                // screen of its own.
                token.continuePermissionRequest();
            }
        }).check();
    }

    /**
     * Adds one hotel as a GeoJSON point and republishes the full list. Points take longitude
     * first, so a hotel at lat 22.3, lng 114.2 becomes Point(114.2, 22.3), while the returned
     * LatLng keeps latitude first for camera use. Nothing checks for duplicates, so adding the
     * same hotel twice draws two features. Since every call re-sends the whole list, adding n
     * hotels in a loop sends 1+2+…+n features in total.
     */
    public static LatLng addHotelMarker(HotelGoogleMapFragment fragment, Hotel hotel) {
        if (fragment.hotelSource == null) {
            return null;
        }
        LatLng latLng = new LatLng(hotel.getLocationLat(), hotel.getLocationLgt());
        Feature feature = Feature.fromGeometry(Point.fromLngLat(hotel.getLocationLgt(), hotel.getLocationLat()));
        feature.addStringProperty("name", hotel.getNameWithLang(LanguageHelper.getLanguage()));
        feature.addStringProperty("address", hotel.getAddressWithLang(LanguageHelper.getLanguage()));
        fragment.features.add(feature);
        fragment.featureHotels.put(feature, hotel);
        fragment.hotelSource.setGeoJson(FeatureCollection.fromFeatures(fragment.features));
        return latLng;
    }

    /**
     * Location permissions are checked by hasPermissions in the guarding condition below.
     */
    @SuppressLint("MissingPermission")
    public void startLocationUpdates() {

        // Only continue when the map is set, its location component is activated and permissions
        // are granted.
        if (map != null && this.map.getLocationComponent().isLocationComponentActivated() && hasPermissions(this.requireContext(), LOCATION_PERMISSIONS)) {
            // Activate the MapLibreMap LocationComponent to show user location
            LocationComponent locationComponent = this.map.getLocationComponent();
            if (locationComponent.getLocationEngine() != null) {
                // Removing the old callback stops repeated calls from onResume, onMapReady and the
                // permission result from stacking callbacks on the engine.
                if (this.locationCallback != null) {
                    LocationComponent previousComponent = this.map.getLocationComponent();
                    previousComponent.getLocationEngine().removeLocationUpdates(this.locationCallback);
                }
                this.locationCallback = new LocationEngineCallback<LocationEngineResult>() {
                    @Override
                    public void onSuccess(LocationEngineResult result) {
                        // The field is read when each fix is delivered, so the callback always
                        // uses the newest listener built below.
                        if (HotelGoogleMapFragment.this.locationListener != null) {
                            HotelGoogleMapFragment.this.locationListener.onLocationChanged(result.getLastLocation());
                        }

                    }

                    @Override
                    public void onFailure(Exception e) {
                    }
                };
                // Enabling the component draws the user's position on the map.
                this.map.getLocationComponent().setLocationComponentEnabled(true);
                LocationComponent activeComponent = this.map.getLocationComponent();
                activeComponent.getLocationEngine().requestLocationUpdates(this.locationCallback);
            }

        }

        // Replaces any earlier listener on every call, even when the engine branch above was
        // skipped.
        this.locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (map != null) {
                    currentLocation = location;
                    if (currentLocation != null) {
                        // intent is read from the hosting activity in onViewCreated. With no "HOTEL_NEAR_BY"
                        // extra, the mode is the single viewed hotel.
                        boolean nearby = intent.getBooleanExtra("HOTEL_NEAR_BY", false);
                        if (nearby) {
                            locationMode = "HOTEL_NEAR_BY";
                        } else {
                            locationMode = "HOTEL_LOCATION";
                            //show current hotel location map
                            User user = User.getInstance();
                            // Re-read from the User singleton on every fix, so the marker follows
                            // whichever hotel is current when the camera is first centred.
                            viewingHotel = user.getViewingHotel();
                            System.out.println("hotel+" + viewingHotel.getNameWithLang(LanguageHelper.getLanguage()));
                        }

                        LatLng latLng;
                        // The nearby path runs only until the first successful centring. Once
                        // cameraMoved is true, the else-if below is false too, so later fixes
                        // change no markers and do not move the camera.
                        if (locationMode.equals("HOTEL_NEAR_BY") && !HotelGoogleMapFragment.cameraMoved) {
                            //find near hotel all
                            latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                            if (map != null) {
                                //move the camera to the current location
                                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, 16.0);
                                // The camera moves toward the user before the hotel list is built;
                                // the same target is animated again 100 ms after the markers are
                                // pushed.
                                map.animateCamera(update, 300);
                            }

                            // createNearHotelList builds the list from this position, and
                            // getNearHotelList then reads the result.
                            User.getInstance().createNearHotelList(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
                            List<Hotel> result = User.getInstance().getNearHotelList();
                            if (result != null && result.size() > 0) {
                                // The markers of an earlier recentre are replaced, not added again.
                                features.clear();
                                featureHotels.clear();
                                for (Hotel hotel : result) {
                                    addHotelMarker(HotelGoogleMapFragment.this, hotel);
                                }
                                Handler handler = new Handler();
                                handler.postDelayed(
                                        () -> {
                                            if (map != null) {
                                                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, 16.0);
                                                map.animateCamera(update, 300);
                                            }
                                        }
                                        , 100);

                                // Set only when hotels were found. A null or empty list leaves it
                                // false, so the next fix searches and recentres again.
                                cameraMoved = true;
                            }

                        } else if (!cameraMoved) {
                            // Reached only in single-hotel mode before the first centring. The
                            // viewed hotel's marker replaces any earlier ones, and the camera
                            // targets the hotel rather than the user.
                            features.clear();
                            featureHotels.clear();
                            latLng = addHotelMarker(HotelGoogleMapFragment.this, viewingHotel);

                            Handler handler = new Handler();
                            handler.postDelayed(
                                    () -> {
                                        if (map != null) {
                                            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, 16.0);
                                            map.animateCamera(update, 300);
                                        }
                                    }
                                    , 100);

                            // From here on, further fixes only refresh currentLocation,
                            // locationMode and viewingHotel.
                            cameraMoved = true;
                        }
                    }
                }
            }


            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
    }

    /**
     * Below API 23 permissions are granted at install, so the method returns true without
     * checking. It also returns true for a null or empty array. With coarse granted and fine
     * denied, the loop returns false at the second entry.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        cameraMoved = false;
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // context is set in onCreateView, so the host activity's intent is available from here on.
        Activity activity = (Activity) context;
        // The cast holds because context was taken from getActivity() in onCreateView.
        intent = activity.getIntent();
    }
}
