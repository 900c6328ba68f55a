// map SDK stand-in (search): answers each route search on the main looper with a straight start-to-end line.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        WalkingRouteLine line = new WalkingRouteLine(node(option.fromNode), node(option.toNode), path(option.fromNode, option.toNode));
        WalkingRouteResult result = new WalkingRouteResult(Collections.singletonList(line));
        handler.post(() -> {
            if (listener != null) {
                listener.onGetWalkingRouteResult(result);
            }
        });
        return true;
    }

    public boolean masstransitSearch(MassTransitRoutePlanOption option) {
        MassTransitRouteLine line = new MassTransitRouteLine(node(option.fromNode), node(option.toNode), path(option.fromNode, option.toNode));
        MassTransitRouteResult result = new MassTransitRouteResult(Collections.singletonList(line));
        handler.post(() -> {
            if (listener != null) {
                listener.onGetMassTransitRouteResult(result);
            }
        });
        return true;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        DrivingRouteLine line = new DrivingRouteLine(node(option.fromNode), node(option.toNode), path(option.fromNode, option.toNode));
        DrivingRouteResult result = new DrivingRouteResult(Collections.singletonList(line));
        handler.post(() -> {
            if (listener != null) {
                listener.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private static RouteNode node(PlanNode planNode) {
        return new RouteNode(planNode.getLocation());
    }

    private static List<LatLng> path(PlanNode from, PlanNode to) {
        return Arrays.asList(from.getLocation(), to.getLocation());
    }
}
