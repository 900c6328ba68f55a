/*
 * Provides one shared, lazily started initialiser for the ad SDK. init stores a Context and tries
 * doInit. get and g behave the same: they return the SDK manager once initialisation has started,
 * and otherwise retry doInit and return null, so callers must handle null on the first try.
 * Initialisation needs ads enabled and an app id and name from the DyStar configuration.
 */
package com.lansanix.common.da.csj;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.lansanix.common.da.DyStar;
import com.lansanix.common.util.MyLog;

public class TTAdManagerHolder {
    private static TTAdManagerHolder tta = new TTAdManagerHolder();

    public static TTAdManagerHolder one() {
        return tta;
    }

    /**
     * Stays null until init is called, and doInit does nothing while it is null.
     */
    private Context context = null;

    public TTAdManager g() {
        if (!sInit) {
            doInit();
            // Returns null even when this doInit call has just started the SDK, so only the next
            // call gets the manager.
            return null;
        }
        return TTAdSdk.getAdManager();
    }
    public TTAdManager get() {
        if (!sInit) {
            doInit();
            return null;
        }
        return TTAdSdk.getAdManager();
    }
    public void init(Context context) {
        this.context = context;
        doInit();
    }

    /**
     * Set once TTAdSdk.init has been called, not in its success callback, so true means only that
     * initialisation started. A later asynchronous failure shows only in the log.
     */
    private boolean sInit;

    public void doInit() {
        try {
            if (context == null) {
                return;
            }
            // Guards against calling the SDK init a second time.
            if (!sInit) {
                TTAdConfig config = buildConfig();
                if(config == null)
                {
                    return;
                }
                TTAdSdk.init(context, config, new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                        MyLog.d("success: " + TTAdSdk.isInitSuccess());
                    }

                    @Override
                    public void fail(int code, String msg) {
                        MyLog.d("fail:  code = " + code + " msg = " + msg);
                    }
                });
                MyLog.d("Test>>Tta初始化成功!");
                sInit = true;
            }
        } catch (Exception e) {

            // An exception leaves sInit false, so the next get or g retries initialisation.
            MyLog.d("Test>>Tta初始化失败:" + e.getMessage());
        }
    }

    private TTAdConfig buildConfig() {
        // Returning null makes doInit exit without setting sInit, so every get call retries while
        // ads stay disabled.
        if (!DyStar.get().isad()) {
            MyLog.d("isad False....");
            return null;
        }

        String app_id = DyStar.get().gother("app_id");
        String app_name = DyStar.get().gother("app_name");
        MyLog.d("Test>>:" + app_id + "," + app_name);
        // Both the app id and the app name must be non-empty; if either is missing, no config is
        // built.
        if (app_id == null || app_id.equals("")) {
            System.out.println("A####9002");
            return null;
        }
        if (app_name == null || app_name.equals("")) {
            System.out.println("A####9002");
            return null;
        }
        return new TTAdConfig.Builder()
                .appId(app_id)
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(app_name)
                .titleBarTheme(TTAdConstant.TITLE_BAR_THEME_DARK)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI, TTAdConstant.NETWORK_STATE_3G) //允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程，true支持
                .build();

    }

}
