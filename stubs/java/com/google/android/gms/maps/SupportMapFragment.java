/* Stand-in for Google Play services maps (not served): a fragment whose view is a plain map (a ViewGroup, so other
 * fragments can be placed in it); getMapAsync reports the map once the view exists. */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private MapSurface surface;
    private final List<OnMapReadyCallback> pending = new ArrayList<>();

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        surface = new MapSurface(inflater.getContext());
        deliverPending();
        return surface;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        surface = null;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        pending.add(callback);
        deliverPending();
    }

    private void deliverPending() {
        if (surface == null || pending.isEmpty()) {
            return;
        }
        final MapSurface s = surface;
        final List<OnMapReadyCallback> callbacks = new ArrayList<>(pending);
        pending.clear();
        s.post(new Runnable() {
            @Override
            public void run() {
                for (OnMapReadyCallback c : callbacks) {
                    c.onMapReady(s.getMap());
                }
            }
        });
    }
}
