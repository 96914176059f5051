// Stand-in for MapLibre's LocationComponentActivationOptions (see org/maplibre/android/MapLibre.java).
package org.maplibre.android.location;

import android.content.Context;

import org.maplibre.android.maps.Style;

public final class LocationComponentActivationOptions {
    public final Context context;
    public final Style style;
    public final boolean useDefaultLocationEngine;
    public final String layerBelow;

    private LocationComponentActivationOptions(Builder builder) {
        context = builder.context;
        style = builder.style;
        useDefaultLocationEngine = builder.useDefaultLocationEngine;
        layerBelow = builder.layerBelow;
    }

    public static Builder builder(Context context, Style style) {
        return new Builder(context, style);
    }

    public static final class Builder {
        private final Context context;
        private final Style style;
        private boolean useDefaultLocationEngine = true;
        private String layerBelow;

        Builder(Context context, Style style) {
            this.context = context;
            this.style = style;
        }

        public Builder useDefaultLocationEngine(boolean use) {
            useDefaultLocationEngine = use;
            return this;
        }

        public Builder layerBelow(String layerId) {
            layerBelow = layerId;
            return this;
        }

        /**
         * No null check on context or style here; MapLibre's build rejects a null one.
         */
        public LocationComponentActivationOptions build() {
            return new LocationComponentActivationOptions(this);
        }
    }
}
