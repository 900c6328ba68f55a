// map SDK stand-in (search): start and end of a walking route search.
package com.baidu.mapapi.search.route;

public class WalkingRoutePlanOption {
    PlanNode fromNode;
    PlanNode toNode;

    public WalkingRoutePlanOption from(PlanNode from) {
        this.fromNode = from;
        return this;
    }

    public WalkingRoutePlanOption to(PlanNode to) {
        this.toNode = to;
        return this;
    }
}
