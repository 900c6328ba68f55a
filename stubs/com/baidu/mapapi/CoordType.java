// map SDK stand-in: coordinate types.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL
}
