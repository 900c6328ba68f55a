// map SDK stand-in (search): start and end of a driving route search.
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {
    PlanNode fromNode;
    PlanNode toNode;

    public DrivingRoutePlanOption from(PlanNode from) {
        this.fromNode = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        this.toNode = to;
        return this;
    }
}
