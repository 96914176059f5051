// Stand-in for MapLibre's LocationEngineCallback (see org/maplibre/android/MapLibre.java).
package org.maplibre.android.location.engine;

public interface LocationEngineCallback<T> {
    void onSuccess(T result);

    void onFailure(Exception exception);
}
