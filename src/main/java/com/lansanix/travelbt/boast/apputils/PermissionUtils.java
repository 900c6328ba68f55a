/*
 * Asks the system for fine location permission through ActivityCompat; the activity receives the
 * answer in onRequestPermissionsResult under the given request code.
 */
package com.lansanix.travelbt.boast.apputils;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class PermissionUtils {
    public static void requestLocatePermission(Activity activity, int code) {
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION
        }, code);
    }
}
