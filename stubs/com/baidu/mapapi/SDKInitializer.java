// map SDK stand-in: keeps the context and the coordinate type.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;
    private static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context context) {
        SDKInitializer.context = context;
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    /** Context given to initialize, or null before it. */
    public static Context getContext() {
        return context;
    }
}
