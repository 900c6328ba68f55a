// map SDK stand-in: loads icons from the app's assets.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

import java.io.InputStream;

/**
 * Wraps the asset's bitmap; null without SDK context or on any error.
 */
public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromAssetWithDpi(String name) {
        Bitmap bitmap = null;
        Context context = SDKInitializer.getContext();
        if (context != null) {
            try (InputStream in = context.getAssets().open(name)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                bitmap = null;
            }
        }
        return new BitmapDescriptor(bitmap);
    }
}
