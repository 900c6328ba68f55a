/*
 * Robolectric test that turns ads on through DyStar settings and checks three ad paths: the exit
 * dialog's banner slot, an interstitial and a full-screen video. Each path must end with no ad
 * while the app keeps working. The backend and SDKs are started before MainActivity is built. Ad
 * results arrive only when the main looper is idled. LaunchTest reuses adsOn.
 */
package com.lansanix.travelbt.boast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.ViewGroup;

import com.lansanix.common.da.DyStar;
import com.lansanix.common.da.InterIns;
import com.lansanix.common.da.csj.FullVideoBean;
import com.lansanix.common.da.csj.ShowInsAd;
import com.lansanix.common.da.csj.TTAdManagerHolder;
import com.lansanix.travelbt.boast.act.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Ads switched on: each ad asks the ad stand-in, gets no ad, and the app goes on (job 15). */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Stores kv in DyStar as consecutive key/value pairs, stepping by two, so the array must keep
     * an even length.
     */
    static void adsOn() {
        String[] kv = {"isad", "1", "app_id", "5001", "app_name", "travel", "kp_code", "kp1",
                "bann_code", "bn1", "ins_code", "in1", "fvideo_code", "fv1"};
        for (int i = 0; i < kv.length; i += 2) {
            DyStar.get().set(kv[i], kv[i + 1]);
        }
    }

    @Test
    public void bannerInterstitialAndVideoGetNoAd() throws Exception {
        adsOn();
        Support.startBackend();
        MApplication.initSdk();
        TTAdManagerHolder.one().init(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back on the main screen opens the exit dialog, whose banner container is expected to
        // have no children.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exit.isShowing());
        assertEquals(0, ((ViewGroup) exit.findViewById(R.id.exit_bls_line)).getChildCount());

        // calls[0] counts close and calls[1] counts adOk; an array lets the anonymous listener
        // change them.
        int[] calls = new int[2];
        ShowInsAd ins = new ShowInsAd();
        ins.setAdVideoBack(new InterIns() {
            public void close() { calls[0]++; }
            public void adOk() { calls[1]++; }
        });
        ins.star(main, DyStar.get().gother("ins_code"), 300, 300);
        // No callback has run yet because the failed load is delivered only once the main looper
        // is idled.
        assertEquals(0, calls[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new int[] {1, 0}, calls);
        assertEquals("无法加载到广告", ShadowToast.getTextOfLatestToast());

        // result[0] stays null until the video's task runs, so idleUntil polls for it; a failed
        // load hands the task false, and the status reads 1.
        Object[] result = new Object[1];
        FullVideoBean video = new FullVideoBean();
        video.setActivity(main, new AsyncTask<Object, Void, Void>() {
            protected Void doInBackground(Object... o) {
                result[0] = o[0];
                return null;
            }
        }, new Object[1]);
        video.loadAd();
        assertTrue(Support.idleUntil(() -> result[0] != null));
        assertEquals(false, result[0]);
        assertEquals(1, video.getVideoStatus());
    }
}
