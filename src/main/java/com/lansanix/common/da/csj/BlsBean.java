/*
 * Requests one banner express ad through the manager held by TTAdManagerHolder and places the
 * first returned ad's view in the caller's container. Nothing is reported back to the caller,
 * whatever the outcome.
 */
package com.lansanix.common.da.csj;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lansanix.common.util.MyLog;

import java.util.List;

/**
 * Loads a banner express ad of the given size (dp) into the container. With an empty code, no
 * SDK manager or a load error the container stays empty.
 */
public class BlsBean {

    public void loadAd(Activity activity, final ViewGroup container, String code, int width, int height) {
        if (code == null || code.equals("")) {
            return;
        }
        TTAdManager ttAdManager = TTAdManagerHolder.one().get();
        if (ttAdManager == null) {
            return;
        }
        TTAdNative mTTAdNative = ttAdManager.createAdNative(activity);
        // Width and height go to the SDK unchanged as the accepted express size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(code)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(width, height)
                .build();
        // The listener runs after loadAd has returned, which is why the container is captured as
        // final.
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                MyLog.d("Banner加载失败: " + code + ", " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result leaves the container's previous views in place.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is used; any others are never rendered.
                TTNativeExpressAd ad = ads.get(0);
                ad.render();
                // Old views are removed only once a new ad is in hand, so a failed reload keeps
                // the previous banner.
                container.removeAllViews();
                container.addView(ad.getExpressAdView());
            }
        });
    }
}
