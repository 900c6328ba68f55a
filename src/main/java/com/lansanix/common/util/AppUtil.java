/*
 * Single helper reading the app's display label from its ApplicationInfo.
 */
package com.lansanix.common.util;

import android.content.Context;

public class AppUtil
{
    /**
     * The application's label.
     */
    public static String getAppName(Context context)
    {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
