/*
 * Holds one walking route line given through setData and, when the OverlayManager base asks for
 * overlay options, turns it into path options through the inherited pathOptions.
 */
package com.lansanix.travelbt.boast.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.List;

/**
 * Draws the path of one walking route line as a polyline.
 */
public class WalkingRouteOverlay extends OverlayManager {

    private WalkingRouteLine routeLine;

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(WalkingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        // Until setData has run, routeLine is null and that null is what pathOptions receives.
        return pathOptions(routeLine, 0xAA3A8EE6);
    }
}
