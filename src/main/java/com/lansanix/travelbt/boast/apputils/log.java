package com.lansanix.travelbt.boast.apputils;

import com.lansanix.common.util.MyLog;

/**
 * Debug log of the app screens. Prints only when MyLog does.
 */
public class log {
    public static void d(String msg) {
        MyLog.d(msg);
    }
}
