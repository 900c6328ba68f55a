/*
 * Requests a full-screen video ad for a given ad code and size, plays it as soon as it is cached,
 * and reports to an InterIns callback with a toast. star checks the input and the SDK state and
 * then calls loadInteractionAd, and every failure path goes through close(false). A bar click,
 * skip, completion or close all count as success through close(true), which notifies the callback
 * once and then drops it. setAdVideoBack should be called before star so that the callback is in
 * place when results arrive.
 */
package com.lansanix.common.da.csj;

import android.app.Activity;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lansanix.common.da.InterIns;
import com.lansanix.common.util.MyLog;

public class ShowInsAd {
    private Activity mContext;
    private InterIns interIns;
    private String adcode = "";
    private RequestManager mRequestManager;
    private TTNativeExpressAd mTTAd;
    private TTAdNative mTTAdNative;
    private float myWidth = 0;
    private  float myHight = 0;
    public void setAdVideoBack(InterIns adBack) {
        this.interIns = adBack;
    }
    private  String classname = "";
    public void star(Activity m,String code, int width, int hight) {
        try {
            mContext = m;
            MyLog.d("InsCode:" + code);

            // A null or empty code fails at once, before any SDK call.
            if (code == null || code.equals("")) {
                close(false);
                return;
            }
            TTAdManager ttAdManager = TTAdManagerHolder.one().get();
            // Null means the SDK is not initialised yet. get() also starts initialisation, so a
            // later star call may succeed.
            if(ttAdManager == null)
            {
                close(false);
                return;
            }

            this.adcode = code;
            myWidth = width;
            myHight = hight;

            try {
                // Glide errors are ignored because the ad request does not depend on them.
                mRequestManager = Glide.with(m);
            } catch (Exception e) {
            }
            //step3:创建TTAdNative对象,用于调用广告请求接口
            mTTAdNative = ttAdManager.createAdNative(m);
            ttAdManager.requestPermissionIfNecessary(m);
            loadInteractionAd();
        } catch (Exception e) {
            MyLog.d("Test>>" + e.getMessage());
            close(false);
        }
    }


    public void destroyed() {
        try {
            if (mTTAd != null) {
                mTTAd.destroy();
            }
            mTTAd = null;
        } catch (Exception e) {
        }
    }


    /**
     * On success it shows a toast, calls close and then adOk, and clears the callback so later
     * success events do nothing. On failure the callback keeps its reference, and the toast
     * appears even when no callback is set.
     */
    public void close(boolean bo) {
        try {
            if (bo) {
                if (interIns != null) {
                    Toast.makeText(mContext, "成功解锁", Toast.LENGTH_LONG).show();
                    interIns.close();
                    interIns.adOk();
                    this.interIns = null;
                }
            } else {
                if (interIns != null) {
                    interIns.close();
                }
                Toast.makeText(mContext, "无法加载到广告", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        }
    }


    private void loadInteractionAd() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adcode)
                .setExpressViewAcceptedSize(myWidth,myHight) //期望模板广告view的size,单位dp
                .setSupportDeepLink(true)
                .setOrientation(2)
                .build();

        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                MyLog.d("Test>>加载错误: " + code + ", " + message);
                close(false);
            }


            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        MyLog.d("showAd");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        MyLog.d("onAdVideoBarClick");
                        // Several success events can fire for one ad. For example, a bar click
                        // followed by a close gives two close(true) calls, and only the first
                        // reaches the callback because it is cleared afterwards.
                        close(true);
                    }

                    @Override
                    public void onAdClose() {
                        MyLog.d("onAdClose");
                        close(true);
                    }

                    @Override
                    public void onVideoComplete() {
                        MyLog.d("onVideoComplete");
                        close(true);
                    }

                    @Override
                    public void onSkippedVideo() {
                        MyLog.d("onSkippedVideo");
                        close(true);
                    }
                });

            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                MyLog.d(">>>onFullScreenVideoCached>>>>>>>");
                // The ad plays on the activity given to star as soon as its video is cached.
                ttFullScreenVideoAd.showFullScreenVideoAd(mContext);
            }
        });
    }

}
