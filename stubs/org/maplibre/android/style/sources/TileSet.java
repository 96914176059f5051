// Stand-in for MapLibre's TileSet (see org/maplibre/android/MapLibre.java).
package org.maplibre.android.style.sources;

public class TileSet {
    public final String tilejson;
    public final String[] tiles;

    public TileSet(String tilejson, String... tiles) {
        this.tilejson = tilejson;
        this.tiles = tiles;
    }
}
