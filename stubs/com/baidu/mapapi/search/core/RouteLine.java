// map SDK stand-in (search): a planned route from a start node to a terminal node.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class RouteLine {
    private final RouteNode starting;
    private final RouteNode terminal;
    private final List<LatLng> path;

    public RouteLine(RouteNode starting, RouteNode terminal, List<LatLng> path) {
        this.starting = starting;
        this.terminal = terminal;
        this.path = path;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public List<LatLng> getPath() {
        return path;
    }
}
