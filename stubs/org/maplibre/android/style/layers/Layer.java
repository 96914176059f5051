// Stand-in for MapLibre's Layer (see org/maplibre/android/MapLibre.java): its source and its
// properties by name.
package org.maplibre.android.style.layers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Layer {
    private final String id;
    private final String sourceId;
    public final Map<String, Object> properties = new LinkedHashMap<>();

    protected Layer(String id, String sourceId) {
        this.id = id;
        this.sourceId = sourceId;
    }

    public String getId() {
        return id;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setProperties(PropertyValue<?>... values) {
        for (PropertyValue<?> value : values) {
            properties.put(value.name, value.value);
        }
    }
}
