// Ad SDK stand-in: SDK entry point; init always fails, so no ad is ever served.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    /**
     * Reports fail through the callback; isInitSuccess() stays false.
     */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        if (callback != null) {
            callback.fail(4000, "ad service not available");
        }
    }

    public static boolean isInitSuccess() {
        return false;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
