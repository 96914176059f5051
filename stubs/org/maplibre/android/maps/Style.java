// Stand-in for MapLibre's Style (see org/maplibre/android/MapLibre.java): sources, layers and
// images by id, in the order added.
package org.maplibre.android.maps;

import android.graphics.Bitmap;

import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.sources.Source;

import java.util.LinkedHashMap;
import java.util.Map;

public class Style {
    private final String uri;
    public final Map<String, Source> sources = new LinkedHashMap<>();
    public final Map<String, Layer> layers = new LinkedHashMap<>();
    public final Map<String, Bitmap> images = new LinkedHashMap<>();

    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }

    Style(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    /**
     * Always true here, unlike MapLibre, which reports whether the style has finished loading.
     */
    public boolean isFullyLoaded() {
        return true;
    }

    public void addSource(Source source) {
        sources.put(source.getId(), source);
    }

    public Source getSource(String id) {
        return sources.get(id);
    }

    public void addLayer(Layer layer) {
        layers.put(layer.getId(), layer);
    }

    public Layer getLayer(String id) {
        return layers.get(id);
    }

    /**
     * The sdf flag is ignored.
     */
    public void addImage(String name, Bitmap image, boolean sdf) {
        images.put(name, image);
    }

    public static class Builder {
        private String uri;

        public Builder fromUri(String uri) {
            this.uri = uri;
            return this;
        }

        public String getUri() {
            return uri;
        }
    }
}
