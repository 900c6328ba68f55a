/*
 * Runs the splash-ad step. It checks for an SDK manager and for a code under "kp_code" in DyStar,
 * asks the SDK for one splash ad and puts its view into the container. Each failure reports one
 * code and returns: 0 means no manager, 1 no code, 2 a load error, 3 a timeout and 4 a null ad. A
 * shown ad reports 5 when skipped and 6 when its time runs out. Clicks and shows only log.
 */
package com.lansanix.common.da.csj;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.lansanix.common.da.DyStar;
import com.lansanix.common.da.KpNextInter;
import com.lansanix.common.util.MyLog;

/**
 * Loads the splash ad for the code under "kp_code" into the container. Failures report 0 to 4,
 * an ad that was shown and ended or was skipped reports 5 or 6.
 */
public class KpBean {
    /**
     * Load timeout passed to loadSplashAd; when it runs out, the SDK calls onTimeout, which is
     * reported as 3.
     */
    private static final int AD_TIME_OUT = 3000;

    public void loadKp(Activity activity, final ViewGroup container, final KpNextInter next) {
        TTAdManager ttAdManager = TTAdManagerHolder.one().get();
        if (ttAdManager == null) {
            next.goToMainActivity(0);
            return;
        }
        String code = DyStar.get().gother("kp_code");
        // gother returns "" for a missing key, so this case covers both an absent and an empty
        // setting.
        if (code.equals("")) {
            next.goToMainActivity(1);
            return;
        }
        TTAdNative mTTAdNative = ttAdManager.createAdNative(activity);
        // The accepted image size is fixed at 1080 by 1920, not taken from the container.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(code)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                MyLog.d("开屏加载失败: " + code + ", " + message);
                next.goToMainActivity(2);
            }

            @Override
            public void onTimeout() {
                next.goToMainActivity(3);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if (ad == null) {
                    next.goToMainActivity(4);
                    return;
                }
                // The splash view replaces anything already in the container.
                container.removeAllViews();
                container.addView(ad.getSplashView());
                // Navigation waits on this listener, so the caller moves on only when the ad is
                // skipped or its time is over.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        MyLog.d("开屏点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        MyLog.d("开屏展示");
                    }

                    @Override
                    public void onAdSkip() {
                        next.goToMainActivity(5);
                    }

                    @Override
                    public void onAdTimeOver() {
                        next.goToMainActivity(6);
                    }
                });
            }
        }, AD_TIME_OUT);
    }
}
