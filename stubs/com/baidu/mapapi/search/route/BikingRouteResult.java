// map SDK stand-in (search): result of a biking route search (never searched here).
package com.baidu.mapapi.search.route;

public class BikingRouteResult {
}
