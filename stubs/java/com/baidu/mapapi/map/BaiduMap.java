/*
 * Stand-in for the Baidu Map SDK's BaiduMap: keeps the overlays added to the map, its centre and
 * zoom, and the marker click listener. Nothing is drawn, so no marker can be tapped on screen:
 * getOverlays() tells what the map would show and performMarkerClick(marker) stands for a tap on a
 * marker (both stand-in only). The "map loaded" callback fires once on the main Looper after it is
 * set, as the real map does when its first frame is ready.
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<Overlay> overlays = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int mapType = MAP_TYPE_NORMAL;
    private LatLng center;
    private float zoom = 12f;
    private OnMarkerClickListener markerClickListener;
    private boolean destroyed;

    BaiduMap() {
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Adds a marker (returned as a {@link Marker}) or a polyline and returns its handle. */
    public synchronized Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay(this);
        if (!destroyed) {
            overlays.add(overlay);
        }
        return overlay;
    }

    /** Removes every overlay from the map. */
    public synchronized void clear() {
        for (Overlay overlay : overlays) {
            overlay.detach();
        }
        overlays.clear();
    }

    synchronized void remove(Overlay overlay) {
        overlays.remove(overlay);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public synchronized void setMapStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        if (update.target != null) {
            center = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = Math.max(3f, Math.min(21f, update.zoom));
        }
    }

    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    callback.onMapLoaded();
                }
            }
        });
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** Stand-in only: the overlays on the map now, in the order added. */
    public synchronized List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    /**
     * Stand-in only, for a tap on a marker of this map: hands it to the marker click listener.
     * Returns the listener's answer, or false when the marker is not on the map or none listens.
     */
    public boolean performMarkerClick(Marker marker) {
        OnMarkerClickListener listener = markerClickListener;
        synchronized (this) {
            if (!overlays.contains(marker)) {
                return false;
            }
        }
        return listener != null && listener.onMarkerClick(marker);
    }

    synchronized void destroy() {
        clear();
        destroyed = true;
        markerClickListener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
