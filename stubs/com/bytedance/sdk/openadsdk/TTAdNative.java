// Ad SDK stand-in: ad loader that answers every load with "no ad".
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class TTAdNative {
    private static final int NO_AD = 4001;

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    TTAdNative() {
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, final FullScreenVideoAdListener listener) {
        post(() -> listener.onError(NO_AD, "no ad for code " + adSlot.getCodeId()));
    }

    /**
     * timeoutMs is ignored, so onTimeout never fires, unlike the SDK, which calls it when a load
     * runs past that time.
     */
    public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeoutMs) {
        post(() -> listener.onError(NO_AD, "no ad for code " + adSlot.getCodeId()));
    }

    public void loadBannerExpressAd(AdSlot adSlot, final NativeExpressAdListener listener) {
        post(() -> listener.onError(NO_AD, "no ad for code " + adSlot.getCodeId()));
    }

    // Answers come on the main looper, as from a real load.
    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
