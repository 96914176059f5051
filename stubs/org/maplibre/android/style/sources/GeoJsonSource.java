// Stand-in for MapLibre's GeoJsonSource (see org/maplibre/android/MapLibre.java): it keeps the
// features it is given.
package org.maplibre.android.style.sources;

import org.maplibre.geojson.Feature;
import org.maplibre.geojson.FeatureCollection;

import java.util.ArrayList;
import java.util.List;

public class GeoJsonSource extends Source {
    private List<Feature> features = new ArrayList<>();

    public GeoJsonSource(String id) {
        super(id);
    }

    public void setGeoJson(FeatureCollection collection) {
        features = new ArrayList<>(collection.features());
    }

    public List<Feature> getFeatures() {
        return features;
    }
}
