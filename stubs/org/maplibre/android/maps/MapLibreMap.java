// Stand-in for MapLibre's MapLibreMap (see org/maplibre/android/MapLibre.java): it keeps the
// camera, the style, the click listeners and the location component; nothing is rendered.
package org.maplibre.android.maps;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.camera.CameraUpdate;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.location.LocationComponent;
import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.sources.GeoJsonSource;
import org.maplibre.android.style.sources.Source;
import org.maplibre.geojson.Feature;
import org.maplibre.geojson.Point;

import java.util.ArrayList;
import java.util.List;

public final class MapLibreMap {
    /** Screen pixels around a feature that a query at a point still hits. */
    public static final float HIT_RADIUS = 24;

    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0);
    private Style style;
    private double minZoom;
    private final UiSettings uiSettings = new UiSettings();
    private final LocationComponent locationComponent;
    private final Projection projection = new Projection(this);
    public final List<OnMapClickListener> onMapClickListeners = new ArrayList<>();

    public interface OnMapClickListener {
        boolean onMapClick(LatLng point);
    }

    public MapLibreMap(Context context) {
        locationComponent = new LocationComponent(context);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.getCameraPosition(this);
        cameraPosition = new CameraPosition(next.target, Math.max(minZoom, next.zoom));
    }

    /**
     * The duration is ignored and the camera jumps at once, unlike MapLibre, which animates over
     * durationMs.
     */
    public void animateCamera(CameraUpdate update, int durationMs) {
        moveCamera(update);
    }

    public void setMinZoomPreference(double minZoom) {
        this.minZoom = minZoom;
    }

    /** As with the real map, the style loads after this returns. */
    public void setStyle(Style.Builder builder, final Style.OnStyleLoaded callback) {
        // No style is fetched from the URI here; the style stays empty until sources and layers
        // are added.
        style = new Style(builder.getUri());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onStyleLoaded(style);
            }
        });
    }

    public Style getStyle() {
        return style;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public LocationComponent getLocationComponent() {
        return locationComponent;
    }

    public Projection getProjection() {
        return projection;
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        onMapClickListeners.add(listener);
    }

    /** Point features of the named layers' GeoJSON sources drawn near the screen point. */
    public List<Feature> queryRenderedFeatures(PointF point, String... layerIds) {
        // Only Point features of GeoJSON sources within HIT_RADIUS pixels match here, unlike
        // MapLibre, which tests the rendered geometry of any layer.
        List<Feature> found = new ArrayList<>();
        for (String layerId : layerIds) {
            Layer layer = style == null ? null : style.getLayer(layerId);
            Source source = layer == null ? null : style.getSource(layer.getSourceId());
            if (!(source instanceof GeoJsonSource)) {
                continue;
            }
            for (Feature feature : ((GeoJsonSource) source).getFeatures()) {
                if (!(feature.geometry() instanceof Point)) {
                    continue;
                }
                Point p = (Point) feature.geometry();
                PointF screen = projection.toScreenLocation(new LatLng(p.latitude(), p.longitude()));
                if (Math.hypot(screen.x - point.x, screen.y - point.y) <= HIT_RADIUS) {
                    found.add(feature);
                }
            }
        }
        return found;
    }
}
