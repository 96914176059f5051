// Stand-in for MapLibre's Android SDK (a native map renderer that cannot run here): only the
// members this app calls, doing their bookkeeping in plain Java with nothing drawn.
package org.maplibre.android;

import android.content.Context;

public class MapLibre {
    private static MapLibre instance;
    public final Context context;
    public final String apiKey;
    public final WellKnownTileServer tileServer;

    private MapLibre(Context context, String apiKey, WellKnownTileServer tileServer) {
        this.context = context;
        this.apiKey = apiKey;
        this.tileServer = tileServer;
    }

    public static synchronized MapLibre getInstance(Context context, String apiKey, WellKnownTileServer tileServer) {
        if (instance == null) {
            instance = new MapLibre(context.getApplicationContext(), apiKey, tileServer);
        }
        return instance;
    }
}
