/*
 * Loads one full-screen video ad through the ad SDK, shows it once it is cached, and reports the
 * outcome by running a caller-supplied AsyncTask with a Boolean result in its first argument.
 * setActivity must come before loadAd, because loadAd needs the stored activity and runExec needs
 * the stored task and arguments. videoStatus is shared between the SDK callbacks and a background
 * polling thread. An SDK load error sets it to 1 and reports false straight away, while a close
 * sets it to 2, which lets the poller report true. runExec clears the stored activity, task and
 * arguments, so each new load needs another setActivity call.
 */
package com.lansanix.common.da.csj;

import android.app.Activity;
import android.os.AsyncTask;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.lansanix.common.da.DyStar;
import com.lansanix.common.da.InterFullVideo;
import com.lansanix.common.util.MyLog;

public class FullVideoBean implements InterFullVideo {
    /**
     * Executed at most once per setActivity, because runExec nulls it right after executing it.
     */
    private AsyncTask asyncTask;
    private Activity mContext;         //外部传入需要插入广告的 activity
    /**
     * runExec overwrites index 0 with the result, so callers must pass at least one element. With
     * an empty array the write throws, the exception is swallowed, and the task never runs.
     */
    private Object[] objects;
    private TTAdNative mTTAdNative;
    private TTFullScreenVideoAd mTTFullScreenVideoAd;
    /**
     * True only after the SDK reports the ad cached; showAd refuses to show the ad before that.
     */
    private boolean mIsLoaded = false;
    private boolean mHasShowDownloadActive = false;
    /**
     * Volatile because SDK callbacks write it while the thread started in showAd reads it in a
     * loop.
     */
    private volatile int videoStatus = 0;//0-加载中 1-加载过程中报错 2-广告关闭

    @Override
    public void setActivity(Activity m, AsyncTask asyncTask, Object... objects) {
        // Resetting to 0 keeps a close flag left by an earlier ad from ending the new ad's wait at
        // once.
        videoStatus = 0;
        mContext = m;
        this.asyncTask = asyncTask;
        this.objects = objects;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    @Override
    public void loadAd() {
        // Ads are disabled or no ad code is configured. The status becomes 1, but the task is not
        // run, so callers see this only through getVideoStatus.
        if (!DyStar.get().isad() || DyStar.get().gother("fvideo_code").equals("")) {
            videoStatus = 1;
            return;
        }

        // get() returns null while the SDK is not yet initialised, and also starts initialisation.
        // This attempt counts as failed, but a later one may succeed.
        TTAdManager ttAdManager = TTAdManagerHolder.one().get();
        if (ttAdManager == null) {
            videoStatus = 1;
            return;
        }

        ttAdManager.requestPermissionIfNecessary(mContext);

        //step3:创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = ttAdManager.createAdNative(mContext.getApplicationContext());

        MyLog.d("Use:" + DyStar.get().gother("fvideo_code"));

        //step4:创建全屏视频请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(DyStar.get().gother("fvideo_code")) //广告位id
                .setSupportDeepLink(true)
                .setOrientation(DyStar.get().gint("orientation", 2))
                .build();
        //step5:请求广告
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                MyLog.d("加载视频广告失败: " + code + ", " + message);
                // The status is set before runExec, so anyone polling getVideoStatus sees the
                // error even though runExec then clears the task.
                videoStatus = 1;
                runExec(false);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                mTTFullScreenVideoAd = ad;
                // The ad is not playable yet; onFullScreenVideoCached sets the flag and triggers
                // the show.
                mIsLoaded = false;
                mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        MyLog.d("Callback --> FullVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        MyLog.d("Callback --> FullVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        MyLog.d("Callback --> FullVideoAd 关闭");
                        // This is the only place the status becomes 2, which is the signal the
                        // polling thread in showAd waits for.
                        videoStatus = 2;
                    }

                    @Override
                    public void onVideoComplete() {
                        MyLog.d("Callback --> FullVideoAd complete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        MyLog.d("Callback --> FullVideoAd skipped");
                    }
                });
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // Reset on idle, so the next download progress event marks it active
                        // again.
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        MyLog.d("onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        MyLog.d("onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        MyLog.d("onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        MyLog.d("onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        MyLog.d("onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                // The cached ad replaces the reference from the load callback, and showAd plays it
                // straight away.
                mTTFullScreenVideoAd = ad;
                mIsLoaded = true;

                showAd();
            }
        });

    }

    /**
     * Only the ad reference is dropped; the status, the pending task and any polling thread are
     * left as they are.
     */
    public void onDestroy() {
        if (mTTFullScreenVideoAd != null) {
            mTTFullScreenVideoAd = null;
        }
    }

    public void showAd() {
        // The null check also blocks a second show, because the reference is cleared right after
        // showing.
        if (mTTFullScreenVideoAd != null && mIsLoaded) {
            //step6:在获取到广告后展示
            mTTFullScreenVideoAd.showFullScreenVideoAd(mContext, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            // Cleared so that each loaded ad is shown at most once.
            mTTFullScreenVideoAd = null;

            // wait until the ad is closed, then report success
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The loop has no time limit and ends only when the close callback sets the
                    // status to 2, checking every 10 ms.
                    while (true) {
                        if (videoStatus != 2) {
                            try {
                                // An interrupt is ignored, and the loop keeps waiting.
                                Thread.sleep(10);
                            } catch (Exception e) {
                            }

                        } else {
                            break;
                        }
                    }
                    // Success is reported from this worker thread rather than from an SDK
                    // callback.
                    runExec(true);
                }
            }).start();
        }
    }

    /**
     * When a task is present, it writes the result into objects[0] and executes the task,
     * swallowing any exception from that. It then always drops the task, activity and arguments.
     */
    private void runExec(boolean isAdOk) {
        if (asyncTask != null) {
            try {
                objects[0] = isAdOk;
                asyncTask.execute(objects);
            } catch (Exception e) {
            }
        }
        try {
            // Clearing the task means that a later callback reaching runExec finds it null and
            // runs nothing.
            this.asyncTask = null;
            this.mContext = null;
            this.objects = null;
        } catch (Exception e) {
        }
    }
}
