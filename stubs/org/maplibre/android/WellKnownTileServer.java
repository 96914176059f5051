// Stand-in for MapLibre's tile server names (see MapLibre.java).
package org.maplibre.android;

public enum WellKnownTileServer {
    MapLibre, MapTiler, Mapbox
}
