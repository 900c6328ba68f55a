// map SDK stand-in: common base of marker and polyline options.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
