/*
 * Mass transit route overlay. setData keeps one route line, and getOverlayOptions passes it to the
 * base pathOptions with its own fixed colour. addToMap draws a single polyline only after setData
 * supplies a path of at least two points.
 */
package com.lansanix.travelbt.boast.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.MassTransitRouteLine;

import java.util.List;

/**
 * Draws the path of one mass transit route line as a polyline.
 */
public class MassTransitRouteOverlay extends OverlayManager {

    private MassTransitRouteLine routeLine;

    public MassTransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(MassTransitRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        return pathOptions(routeLine, 0xAAFF8A00);
    }
}
