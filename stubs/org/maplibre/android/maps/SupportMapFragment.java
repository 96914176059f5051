// Stand-in for MapLibre's SupportMapFragment (see org/maplibre/android/MapLibre.java): an empty
// view whose map is ready once the view is made; callbacks wait for it.
package org.maplibre.android.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private MapLibreMap map;
    private final List<OnMapReadyCallback> callbacks = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An empty view is returned here, unlike MapLibre, which returns a MapView that draws the
        // map.
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        map = new MapLibreMap(requireContext());
        for (OnMapReadyCallback callback : callbacks) {
            callback.onMapReady(map);
        }
        callbacks.clear();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) {
            callbacks.add(callback);
        } else {
            callback.onMapReady(map);
        }
    }
}
