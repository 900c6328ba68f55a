/*
 * Driving route overlay. setData keeps one route line, and getOverlayOptions passes it to the base
 * pathOptions with a fixed colour. addToMap therefore draws nothing until setData supplies a path
 * of two or more points.
 */
package com.lansanix.travelbt.boast.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.List;

/**
 * Draws the path of one driving route line as a polyline.
 */
public class DrivingRouteOverlay extends OverlayManager {

    private DrivingRouteLine routeLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        return pathOptions(routeLine, 0xAA2DB36B);
    }
}
