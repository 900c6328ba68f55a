package com.lansanix.travelbt.boast.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the route overlays. Subclasses say what to draw in getOverlayOptions; addToMap draws it
 * and keeps the overlays, so removeFromMap can take them off again. Clicks are not handled unless a
 * subclass says so.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {

    private BaiduMap baiduMap;
    private List<Overlay> overlayList = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    /**
     * May return null when there is nothing to draw.
     */
    public abstract List<OverlayOptions> getOverlayOptions();

    public final void addToMap() {
        List<OverlayOptions> options = getOverlayOptions();
        if (options == null) {
            return;
        }
        for (OverlayOptions option : options) {
            overlayList.add(baiduMap.addOverlay(option));
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : overlayList) {
            overlay.remove();
        }
        overlayList.clear();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }

    /**
     * The route line's path as one polyline, or null without a line of at least two points.
     */
    protected List<OverlayOptions> pathOptions(RouteLine routeLine, int color) {
        if (routeLine == null || routeLine.getPath() == null || routeLine.getPath().size() < 2) {
            return null;
        }
        List<OverlayOptions> list = new ArrayList<>();
        list.add(new PolylineOptions().zIndex(5).width(10).color(color).points(routeLine.getPath()));
        return list;
    }
}
