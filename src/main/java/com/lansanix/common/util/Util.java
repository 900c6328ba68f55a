/*
 * One static check of the external storage state against MEDIA_MOUNTED.
 */
package com.lansanix.common.util;

import android.os.Environment;

public class Util
{
    /**
     * Whether external storage is mounted.
     */
    public static boolean ExistSDCard()
    {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
