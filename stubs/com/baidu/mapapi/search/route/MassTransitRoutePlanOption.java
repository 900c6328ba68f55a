// map SDK stand-in (search): start and end of a mass transit route search.
package com.baidu.mapapi.search.route;

public class MassTransitRoutePlanOption {
    PlanNode fromNode;
    PlanNode toNode;

    public MassTransitRoutePlanOption from(PlanNode from) {
        this.fromNode = from;
        return this;
    }

    public MassTransitRoutePlanOption to(PlanNode to) {
        this.toNode = to;
        return this;
    }
}
