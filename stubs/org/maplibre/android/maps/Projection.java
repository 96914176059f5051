// Stand-in for MapLibre's Projection (see org/maplibre/android/MapLibre.java): Web Mercator
// pixels of the camera's zoom, with the camera's target at the screen's origin.
package org.maplibre.android.maps;

import android.graphics.PointF;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.geometry.LatLng;

public class Projection {
    private final MapLibreMap map;

    Projection(MapLibreMap map) {
        this.map = map;
    }

    public PointF toScreenLocation(LatLng latLng) {
        CameraPosition camera = map.getCameraPosition();
        double[] point = world(latLng, camera.zoom);
        double[] centre = world(camera.target, camera.zoom);
        // Target lands at (0, 0), not the view's centre as in MapLibre.
        return new PointF((float) (point[0] - centre[0]), (float) (point[1] - centre[1]));
    }

    private static double[] world(LatLng latLng, double zoom) {
        double size = 256 * Math.pow(2, zoom);
        double sin = Math.sin(Math.toRadians(latLng.getLatitude()));
        double x = (latLng.getLongitude() + 180) / 360 * size;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new double[]{x, y};
    }
}
