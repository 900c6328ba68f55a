// map SDK stand-in (search): a walking route line.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.List;

public class WalkingRouteLine extends RouteLine {
    WalkingRouteLine(RouteNode starting, RouteNode terminal, List<LatLng> path) {
        super(starting, terminal, path);
    }
}
