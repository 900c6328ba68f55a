/*
 * Drives SzFjSplashActivity with the paused Robolectric looper clock. It covers the agreement
 * panel with its two policy links, decline, agree, and a later launch once agreement is stored,
 * then a launch with ads on. startedAfter advances the main looper by a set time and returns the
 * next activity the splash started. The splash delay is therefore measured in looper time, which
 * the instrumented package makes System.currentTimeMillis follow.
 */
package com.lansanix.travelbt.boast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.lansanix.common.da.DyStar;
import com.lansanix.travelbt.boast.act.MainActivity;
import com.lansanix.travelbt.boast.uicomm.PrivacyTipsActivity;
import com.lansanix.travelbt.boast.uicomm.SzFjSplashActivity;
import com.lansanix.travelbt.boast.uicomm.view.Clickable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;

/** Launch and agreement (job 1), and the launch with ads on (job 15). */
@RunWith(RobolectricTestRunner.class)
// the splash's System.currentTimeMillis then reads the looper's clock
@Config(instrumentedPackages = "com.lansanix.travelbt.boast.uicomm")
public class LaunchTest {

    private static SzFjSplashActivity launch() {
        return Robolectric.buildActivity(SzFjSplashActivity.class).setup().get();
    }

    private static Intent startedAfter(Activity a, long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void agreementPanelLinksDeclineAgreeAndRestart() {
        SzFjSplashActivity splash = launch();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.fj_comm_splash_line).getVisibility());
        TextView tips = splash.findViewById(R.id.my_ys_show_text);
        Spanned text = (Spanned) tips.getText();
        assertTrue(text.toString().startsWith("欢迎使用" + splash.getString(R.string.app_name)));
        Clickable[] links = text.getSpans(0, text.length(), Clickable.class);
        // Each link's text and the tostr extra it must pass to PrivacyTipsActivity, in span order.
        String[][] want = {{"《隐私政策》", "ysxy"}, {"《用户协议》", "fwxy"}};
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            assertEquals(want[i][0], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            links[i].onClick(tips);
            Intent page = shadowOf(splash).getNextStartedActivity();
            assertEquals(PrivacyTipsActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(want[i][1], page.getStringExtra("tostr"));
        }
        assertTrue(Support.exits(splash.findViewById(R.id.tv_cancel)::performClick));

        splash.findViewById(R.id.tv_positive).performClick();
        assertEquals(View.GONE, splash.findViewById(R.id.fj_comm_splash_line).getVisibility());
        // After agreeing, nothing starts within 1900 ms, but MainActivity starts once 2500 ms have
        // passed in total, so the delay falls between the two.
        assertNull(startedAfter(splash, 1900));
        assertEquals(MainActivity.class.getName(), startedAfter(splash, 600).getComponent().getClassName());
        assertTrue(splash.isFinishing());

        DyStar.get().setApps(RuntimeEnvironment.getApplication());
        // This second launch comes after setApps and must hide the panel and reach MainActivity
        // within 2500 ms.
        SzFjSplashActivity again = launch();
        assertNotEquals(View.VISIBLE, again.findViewById(R.id.fj_comm_splash_line).getVisibility());
        assertEquals(MainActivity.class.getName(), startedAfter(again, 2500).getComponent().getClassName());
    }

    @Test
    public void adsOnRetrySplashAdTwiceThenMain() throws Exception {
        AdsTest.adsOn();
        // is_show_xy is set to "1" together with the ad keys, and the splash must still reach
        // MainActivity within 2500 ms.
        DyStar.get().set("is_show_xy", "1");
        SzFjSplashActivity splash = launch();
        assertEquals(MainActivity.class.getName(), startedAfter(splash, 2500).getComponent().getClassName());
        // loadAdCount is private and read by reflection; a value of 2 means the splash ad was
        // requested twice before the splash moved on.
        Field loads = SzFjSplashActivity.class.getDeclaredField("loadAdCount");
        loads.setAccessible(true);
        assertEquals(2, loads.getInt(splash));
    }
}
