// map SDK stand-in: a line on the map.
package com.baidu.mapapi.map;

public final class Polyline extends Overlay {
}
