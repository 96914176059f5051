// Stand-in for MapLibre's RasterSource (see org/maplibre/android/MapLibre.java).
package org.maplibre.android.style.sources;

public class RasterSource extends Source {
    public final TileSet tileSet;
    public final int tileSize;

    public RasterSource(String id, TileSet tileSet, int tileSize) {
        super(id);
        this.tileSet = tileSet;
        this.tileSize = tileSize;
    }
}
