// map SDK stand-in (search): answers each route search on the main looper with a straight start-to-end line.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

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

    /**
     * Always returns true, and every result is error-free, unlike the SDK, whose results carry an
     * error code such as no route found.
     */
    public boolean walkingSearch(WalkingRoutePlanOption option) {
        WalkingRouteLine line = new WalkingRouteLine(node(option.fromNode), node(option.toNode), path(option.fromNode, option.toNode));
        answer(l -> l.onGetWalkingRouteResult(new WalkingRouteResult(Collections.singletonList(line))));
        return true;
    }

    public boolean masstransitSearch(MassTransitRoutePlanOption option) {
        MassTransitRouteLine line = new MassTransitRouteLine(node(option.fromNode), node(option.toNode), path(option.fromNode, option.toNode));
        answer(l -> l.onGetMassTransitRouteResult(new MassTransitRouteResult(Collections.singletonList(line))));
        return true;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        DrivingRouteLine line = new DrivingRouteLine(node(option.fromNode), node(option.toNode), path(option.fromNode, option.toNode));
        answer(l -> l.onGetDrivingRouteResult(new DrivingRouteResult(Collections.singletonList(line))));
        return true;
    }

    // The planning server's answer comes later, on the main looper.
    private void answer(Consumer<OnGetRoutePlanResultListener> call) {
        handler.post(() -> {
            if (listener != null) {
                call.accept(listener);
            }
        });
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
