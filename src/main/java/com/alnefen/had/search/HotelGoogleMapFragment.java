package com.alnefen.had.search;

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

import b.e.a;
import b.l.b.c0;

import com.had.guesthouse.R;

import hotel.app.core.base.BroadcastReceiverForNetwork;
import hotel.app.core.base.BroadcastReceiverForNoNetwork;
import hotel.app.core.base.GpsDialogCancelListener;
import hotel.app.core.base.GpsDialogOkListener;
import hotel.app.core.base.LanguageHelper;
import hotel.app.core.geo.data.MapDefaults;
import hotel.search.map.HotelMapStyleListener;
import hotel.app.core.map.PermissionDialogCancelListener;
import hotel.app.core.map.PermissionDialogOkListener;
import hotel.common.util.network.NetworkUtils;

import com.alnefen.had.HotelDetailsLocation;
import com.alnefen.had.unit.Hotel;
import com.alnefen.had.unit.User;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import j.b.a.j.b_2;
import j.b.a.o.j0.c_2;
import j.b.a.o.j0.g_2;
import j.b.a.o.n;
import j.b.a.q.e0;
import j.b.a.q.o;
import j.b.a.q.y;
import j.b.a.q.z;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.maplibre.android.MapLibre;
import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.NativeMapView;
import org.maplibre.android.maps.SupportMapFragment;
import org.maplibre.android.style.sources.GeoJsonSource;
import org.maplibre.geojson.Feature;
import org.maplibre.geojson.FeatureCollection;
import org.maplibre.geojson.Point;

/**
 * Map fragment that shows hotels as GeoJSON point features and centres the camera once per visit.
 * It centres either on the user's fix (nearby mode) or on the hotel being viewed.
 */
public class HotelGoogleMapFragment extends c0 implements z {
    public static final String[]
            LOCATION_PERMISSIONS = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
    public Location currentLocation;
    public String locationMode;
    public static Hotel viewingHotel;
    /**
     * Static, so it is shared by every instance. It is reset in Y, U, c0 and f so that the next
     * location fix recentres the camera. It is set true after centring so later fixes leave the
     * camera where the user put it.
     */
    public static boolean cameraMoved = false;
    public Intent intent;
    /**
     * Maps each marker feature back to its hotel. Filled together with features in addHotelMarker.
     */
    public a<Feature, Hotel>
            featureHotels = new a<>();
    public ArrayList<Feature>
            features = new ArrayList<>();
    public Context context;
    public ImageButton fullScreenButton;
    public o map;
    public GeoJsonSource hotelSource = null;
    public c_2<g_2> locationCallback;
    public LocationListener locationListener;

    @Override
    public void G(Bundle savedInstanceState) {
        super.G(savedInstanceState);
    }

    @Override
    public View P(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapLibre.getInstance(k0(), "YOUR_MAPBOX_ACCESS_TOKEN", j.b.a.g_2.Mapbox);
        context = m();
        View view = inflater.inflate(R.layout.fragment_search_hotel_google_map, null);
        fullScreenButton = view.findViewById(R.id.imgbtn_full);
        // These are reference comparisons, so only the exact Locale constants select the Chinese
        // text.
        if (LanguageHelper.getLocale() == Locale.SIMPLIFIED_CHINESE || LanguageHelper.getLocale() == Locale.TRADITIONAL_CHINESE) {
            fullScreenButton.setContentDescription("全屏显示地图");
        } else {
            fullScreenButton.setContentDescription("Show map in full screen");
        }
        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent hotelDetailsLocationIntent = new Intent(context, HotelDetailsLocation.class);
                t0(hotelDetailsLocationIntent);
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

        SpannableString mapText = new SpannableString(attribution.getText());
        // The underline spans the whole attribution text, from 0 to its full length.
        mapText.setSpan(new UnderlineSpan(), 0, attribution.getText().length(), 0);
        attribution.setText(mapText);


        attribution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String externalUrl = "https://api.portal.hkmapservice.gov.hk/disclaimer";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(externalUrl));
                // The browser is started as a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                t0(intent);
            }
        });

        //zoom out and zoom in
        view.findViewById(R.id.zoom_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each step changes zoom by one level from the current camera, for example 16 to
                // 17. It is applied immediately, without animation.
                CameraPosition position = map.a();
                if (position != null) {
                    LatLng target = position.target;
                    if (target != null) {
                        o mapLibreMap = map;
                        if (mapLibreMap != null) {
                            j.b.a.j.a update = b_2.b(target, position.zoom + 1);
                            mapLibreMap.d();
                            mapLibreMap.d.g(mapLibreMap, update, null);
                        }
                    }
                }
            }
        });

        view.findViewById(R.id.zoom_reduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CameraPosition position = map.a();
                if (position != null) {
                    LatLng target = position.target;
                    if (target != null) {
                        o mapLibreMap = map;
                        if (mapLibreMap != null) {
                            j.b.a.j.a update = b_2.b(target, position.zoom - 1);
                            mapLibreMap.d();
                            mapLibreMap.d.g(mapLibreMap, update, null);
                        }
                    }
                }
            }
        });

        // Use the map right away if it is ready, otherwise wait for the ready callback
        c0 mapInstance = n().E(R.id.map);
        if (mapInstance instanceof SupportMapFragment) {
            SupportMapFragment fragment = (SupportMapFragment) mapInstance;
            o mapLibreMap = fragment.k0;
            // With no map yet, this fragment is queued as a ready callback. Otherwise f runs at
            // once, so f may run during view creation.
            if (mapLibreMap == null) {
                fragment.i0.add(this);
            } else {
                f(mapLibreMap);
            }
        }
        return view;
    }

    @Override
    public void Q() {
        super.Q();
    }

    @Override
    public void Y() {
        cameraMoved = false;
        super.Y();
    }

    @Override
    public void c0() {

        ArrayList<Hotel> searchResultHotels = new ArrayList<>();
        // The GPS dialog is shown only when there is no network and the GPS provider is also off.
        // The receiver is registered for the "PENDDING_GPS" action with a reference to that
        // dialog.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            LocationManager manager = (LocationManager) (context).getSystemService(Context.LOCATION_SERVICE);
            boolean statusOfGPS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!statusOfGPS) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(R.string.msg_no_gps).setCancelable(false).setPositiveButton(R.string.dialog_ok, new GpsDialogOkListener(context)).setNegativeButton(R.string.dialog_cancel, new GpsDialogCancelListener());
                Dialog dialog = builder.create();
                dialog.show();
                BroadcastReceiverForNoNetwork br = new BroadcastReceiverForNoNetwork(dialog);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    context.registerReceiver(br, new IntentFilter("PENDDING_GPS"), Context.RECEIVER_EXPORTED);
                else
                    context.registerReceiver(br, new IntentFilter("PENDDING_GPS"));
            }
        }
        Handler handler = new Handler();
        // The network check runnable is posted 500 ms after resume and is given the same handler.
        handler.postDelayed(new BroadcastReceiverForNetwork(context, handler), 500);
        // Updates need both a ready map and granted permissions. Otherwise they start later from f
        // or from the permission result.
        if (map != null && hasPermissions(q(), LOCATION_PERMISSIONS)) {
            startLocationUpdates();
        }
        // Resuming always allows one fresh recentre.
        cameraMoved = false;
        super.c0();
    }

    // Called when the map is ready
    @Override
    public void f(o mapLibreMap) {
        // Store the map before anything else, because startLocationUpdates and the listeners read
        // this field.
        map = mapLibreMap;
        cameraMoved = false;
        if (mapLibreMap != null) {
            e0.b_2 styleBuilder = new e0.b_2();
            styleBuilder.d = "https://demotiles.maplibre.org/style.json";
            // Load the map style; the listener is notified once it has loaded
            mapLibreMap.i = new HotelMapStyleListener(this);
            mapLibreMap.j.d();
            e0 oldStyle = mapLibreMap.l;
            // Any previous style is released through e() before it is replaced.
            if (oldStyle != null) {
                oldStyle.e();
            }
            y nativeMap = mapLibreMap.a;
            mapLibreMap.l = new e0(styleBuilder, nativeMap, null);
            // The style URL is set just above, so the URL branch is taken. The inline JSON below
            // is an empty version 8 style used when no URL is given.
            if (!TextUtils.isEmpty(styleBuilder.d)) {
                ((NativeMapView) mapLibreMap.a).X(styleBuilder.d);
            } else {
                boolean emptyJson = TextUtils.isEmpty(null);
                NativeMapView nativeMapView = (NativeMapView) mapLibreMap.a;
                if (!emptyJson) {
                    nativeMapView.W(null);
                } else {
                    nativeMapView.W("{\"version\": 8,\"sources\": {},\"layers\": []}");
                }
            }
        }

        if (map != null) {
            // Move the camera to the default position at zoom level 16
            j.b.a.j.a update = b_2.b(MapDefaults.DEFAULT_CENTER, 16.0);
            map.d();
            map.d.g(map, update, null);
        }

        // Start location updates if the permissions are already granted
        if (hasPermissions(q(), LOCATION_PERMISSIONS)) {
            startLocationUpdates();
        }
        cameraMoved = false;
    }

    //get Permission auto
    @Override
    public void J(Context context) {
        super.J(context);
        //请求定位权限
        Dexter.withContext(this.m()).withPermissions(LOCATION_PERMISSIONS).withListener(new MultiplePermissionsListener() {
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                //当所有权限被许可时，开始定位
                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    HotelGoogleMapFragment.this.startLocationUpdates();
                } else {
                    //权限被拒绝时，提示用户到设置中开启
                    HotelGoogleMapFragment fragment = HotelGoogleMapFragment.this;
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.m());
                    builder.setTitle("Permission");
                    builder.setMessage("Location permissions are required to find near by hotels, please allow them from the setting");
                    builder.setPositiveButton("Ok", new PermissionDialogOkListener(fragment));
                    builder.setNegativeButton("Cancel", new PermissionDialogCancelListener(fragment));
                    builder.show();
                }

            }

            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
                // Continue without a custom rationale, so the system prompt still appears.
                token.continuePermissionRequest();
            }
        }).check();
    }

    /**
     * Returns null, and adds nothing, until hotelSource has been set. Each call appends a feature
     * with no duplicate check, so adding the same hotel twice gives two markers. The whole
     * collection is pushed to the source again every time.
     */
    public static LatLng addHotelMarker(HotelGoogleMapFragment args, Hotel hotel) {
        if (args.hotelSource == null) {
            return null;
        }
        LatLng latLng = new LatLng(hotel.getLocationLat(), hotel.getLocationLgt());
        // GeoJSON points take longitude first, while LatLng takes latitude first.
        Feature feature = Feature.fromGeometry(Point.fromLngLat(hotel.getLocationLgt(), hotel.getLocationLat()));
        feature.addStringProperty("name", hotel.getNameWithLang(LanguageHelper.getLanguage()));
        feature.addStringProperty("address", hotel.getAddressWithLang(LanguageHelper.getLanguage()));
        args.features.add(feature);
        args.featureHotels.put(feature, hotel);
        args.hotelSource.b(FeatureCollection.fromFeatures(args.features));
        return latLng;
    }

    @SuppressLint("MissingPermission")
    public void startLocationUpdates() {

        // Only continue when the map is set, the map's j.o flag is true and permissions are
        // granted.
        if (map != null && this.map.j.o && hasPermissions(this.k0(), LOCATION_PERMISSIONS)) {
            // Activate the MapLibreMap LocationComponent to show user location
            n locationComponent = this.map.j;
            locationComponent.b();
            if (locationComponent.e != null) {
                // Remove the earlier callback before registering a new one, so repeated calls
                // leave only one callback attached.
                if (this.locationCallback != null) {
                    n previousComponent = this.map.j;
                    previousComponent.b();
                    previousComponent.e.b(this.locationCallback);
                }
                this.locationCallback = new c_2<g_2>() {
                    @Override
                    public void b(g_2 result) {
                        // The callback reads locationListener when a fix arrives. Fixes that
                        // arrive before the listener below is assigned are dropped.
                        if (HotelGoogleMapFragment.this.locationListener != null) {
                            HotelGoogleMapFragment.this.locationListener.onLocationChanged(result.a());
                        }

                    }

                    @Override
                    public void a(Exception e) {
                    }
                };
                this.map.j.g(true);
                n activeComponent = this.map.j;
                activeComponent.b();
                activeComponent.e.a(this.locationCallback);
            }

        }

        // This listener is replaced on every call, even when the block above did not run.
        this.locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (map != null) {
                    currentLocation = location;
                    if (currentLocation != null) {
                        // intent is read from the hosting activity in g0. With no "HOTEL_NEAR_BY"
                        // extra, the mode is the single viewed hotel.
                        boolean nearby = intent.getBooleanExtra("HOTEL_NEAR_BY", false);
                        if (nearby) {
                            locationMode = "HOTEL_NEAR_BY";
                        } else {
                            locationMode = "HOTEL_LOCATION";
                            //show current hotel location map
                            User user = User.getInstance();
                            viewingHotel = user.getViewingHotel();
                            System.out.println("hotel+" + viewingHotel.getNameWithLang(LanguageHelper.getLanguage()));
                        }

                        LatLng latLng;
                        // Nearby mode recentres on the user only while cameraMoved is false.
                        if (locationMode.equals("HOTEL_NEAR_BY") && !HotelGoogleMapFragment.cameraMoved) {
                            //find near hotel all
                            latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                            if (map != null) {
                                //move the camera to the current location
                                j.b.a.j.a update = b_2.b(latLng, 16.0);
                                map.d();
                                // The camera animates over 300 ms to the fix at zoom 16.
                                map.d.a(map, update, 300, null);
                            }

                            // The nearby list is rebuilt from the current fix before it is read.
                            User.getInstance().createNearHotelList(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
                            List<Hotel> result = User.getInstance().getNearHotelList();
                            // cameraMoved is set only when hotels were found. An empty or null
                            // list lets the next fix try again.
                            if (result != null && result.size() > 0) {
                                Iterator iterator = result.iterator();
                                while(iterator.hasNext()) {
                                    Hotel hotel = (Hotel)iterator.next();
                                    addHotelMarker(HotelGoogleMapFragment.this, hotel);
                                }
                                Handler handler = new Handler();
                                // Recentre 100 ms later, after the markers have been pushed to the
                                // source.
                                handler.postDelayed(
                                        () -> {
                                            if (map != null) {
                                                j.b.a.j.a update = b_2.b(latLng, 16.0);
                                                map.d();
                                                map.d.a(map, update, 300, null);
                                            }
                                        }
                                        , 100);

                                cameraMoved = true;
                            }

                        } else if (!cameraMoved) {
                            latLng = addHotelMarker(HotelGoogleMapFragment.this, viewingHotel);

                            Handler handler = new Handler();
                            handler.postDelayed(
                                    () -> {
                                        if (map != null) {
                                            j.b.a.j.a update = b_2.b(latLng, 16.0);
                                            map.d();
                                            map.d.a(map, update, 300, null);
                                        }
                                    }
                                    , 100);

                            cameraMoved = true;
                        }
                        currentLocation.getLongitude();
                        currentLocation.getLatitude();
                        currentLocation.getAccuracy();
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

    public static boolean hasPermissions(Context context, String... permissions) {
        // Below API 23, or with a null array, the result is always true. An empty array is also
        // true.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions != null) {
            for (String permission : permissions) {
                if (b.h.c.a.a(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void M(Bundle bundle) {
        super.M(bundle);
    }

    @Override
    public void U(boolean hidden) {
        // Hiding or showing the fragment allows one fresh recentre.
        cameraMoved = false;
        super.U(hidden);
    }

    @Override
    public void g0(View view, Bundle savedInstanceState) {
        super.g0(view, savedInstanceState);
        // context is set in P, so the host activity's intent is available from here on.
        Activity activity = (Activity) context;
        intent = activity.getIntent();
    }
}
