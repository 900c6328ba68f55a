// map SDK stand-in (search): result of a transit route search (never searched here).
package com.baidu.mapapi.search.route;

public class TransitRouteResult {
}
