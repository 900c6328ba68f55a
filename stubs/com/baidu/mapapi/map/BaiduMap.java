// map SDK stand-in: keeps overlays, listeners, map status and my-location state; draws nothing.
// MapView's touches reach the listeners through one linear projection around the map's target.
package com.baidu.mapapi.map;

import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    /** How far from a marker, in pixels, a touch still hits it. */
    private static final int TOUCH_RADIUS = 40;

    private final MapView mapView;
    final List<Overlay> overlays = new ArrayList<>();
    private MapStatus mapStatus = new MapStatus.Builder().build();

    private OnMapClickListener mapClickListener;
    private final List<OnMarkerClickListener> markerClickListeners = new ArrayList<>();
    private OnMarkerDragListener markerDragListener;
    private OnMapTouchListener mapTouchListener;
    private OnMapLoadedCallback mapLoadedCallback;
    private OnPolylineClickListener polylineClickListener;
    private Marker dragged;

    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    // Callers add overlays and move the map from worker threads too.
    public synchronized Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    synchronized void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    public synchronized void clear() {
        overlays.clear();
    }

    public synchronized void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.apply(mapStatus);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    /**
     * The duration is ignored and the change applies at once, while the SDK animates the map over
     * durationMs.
     */
    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        setMapStatus(update);
    }

    public synchronized MapStatus getMapStatus() {
        return mapStatus;
    }

    /** The point that lies dx, dy pixels from the map's centre, at 256 pixels to the world at zoom 0. */
    synchronized LatLng fromScreen(float dx, float dy) {
        LatLng target = mapStatus.target != null ? mapStatus.target : new LatLng(0, 0);
        return new LatLng(target.latitude - dy * degreesPerPixel(), target.longitude + dx * degreesPerPixel());
    }

    /**
     * The same degrees per pixel on both axes and at every latitude, unlike the SDK's Mercator
     * projection; at the default zoom 12 this is 360 / (256 * 4096), about 0.00034 degrees, so the
     * 40-pixel touch radius spans about 0.014 degrees.
     */
    private double degreesPerPixel() {
        return 360 / (256 * Math.pow(2, mapStatus.zoom));
    }

    /** The topmost marker within the touch radius of the point, or null. */
    private synchronized Marker markerAt(LatLng point) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i) instanceof Marker) {
                Marker marker = (Marker) overlays.get(i);
                double distance = Math.hypot(marker.position.latitude - point.latitude, marker.position.longitude - point.longitude);
                if (distance <= TOUCH_RADIUS * degreesPerPixel()) {
                    return marker;
                }
            }
        }
        return null;
    }

    // Every touch goes to the touch listener first; while a marker is dragged, it follows the finger.
    void touch(MotionEvent event, LatLng point) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
        if (dragged == null || markerDragListener == null) {
            return;
        }
        dragged.position = point;
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            markerDragListener.onMarkerDrag(dragged);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            Marker marker = dragged;
            dragged = null;
            markerDragListener.onMarkerDragEnd(marker);
        }
    }

    void tap(LatLng point) {
        Marker marker = markerAt(point);
        if (marker == null) {
            if (mapClickListener != null) {
                mapClickListener.onMapClick(point);
            }
            return;
        }
        for (OnMarkerClickListener listener : new ArrayList<>(markerClickListeners)) {
            if (listener.onMarkerClick(marker)) {
                return;
            }
        }
    }

    void longPress(LatLng point) {
        Marker marker = markerAt(point);
        if (marker != null && marker.draggable && markerDragListener != null) {
            dragged = marker;
            marker.position = point;
            markerDragListener.onMarkerDragStart(marker);
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        if (listener != null && !markerClickListeners.contains(listener)) {
            markerClickListeners.add(listener);
        }
    }

    public void removeMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListeners.remove(listener);
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    /**
     * The listener is kept but never called, because taps here only hit markers, while the SDK
     * reports taps on polylines.
     */
    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineClickListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (callback != null && mapView.isAttachedToWindow()) {
            callback.onMapLoaded();
        }
    }

    void notifyLoaded() {
        if (mapLoadedCallback != null) {
            mapLoadedCallback.onMapLoaded();
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        void onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDragStart(Marker marker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }
}
