// Stand-in for MapLibre's LocationEngineDefault (see org/maplibre/android/MapLibre.java).
package org.maplibre.android.location.engine;

import android.content.Context;

public final class LocationEngineDefault {
    public static final LocationEngineDefault INSTANCE = new LocationEngineDefault();

    public LocationEngine getDefaultLocationEngine(Context context) {
        return new LocationEngine(context.getApplicationContext());
    }
}
