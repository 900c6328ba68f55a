// map SDK stand-in (search): result of a indoor route search (never searched here).
package com.baidu.mapapi.search.route;

public class IndoorRouteResult {
}
