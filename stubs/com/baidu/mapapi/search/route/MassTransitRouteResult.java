// map SDK stand-in (search): result of a mass transit route search.
package com.baidu.mapapi.search.route;

import java.util.List;

public class MassTransitRouteResult {
    private final List<MassTransitRouteLine> routeLines;

    MassTransitRouteResult(List<MassTransitRouteLine> routeLines) {
        this.routeLines = routeLines;
    }

    public List<MassTransitRouteLine> getRouteLines() {
        return routeLines;
    }
}
