/*
 * Drives MainActivity under Robolectric after the backend and the SDK are started. Choosing each
 * bottom-navigation tab must add that tab's fragment once and show only that fragment. A recreated
 * activity must start again with one fragment, which a tab switch then hides. Back must open a
 * dialog each time: tv_positive closes it and keeps the activity, and tv_cancel leads to
 * System.exit.
 */
package com.lansanix.travelbt.boast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lansanix.travelbt.boast.act.MainActivity;
import com.lansanix.travelbt.boast.actfras.HomeFragment;
import com.lansanix.travelbt.boast.actfras.MyFragment;
import com.lansanix.travelbt.boast.actfras.PlanFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Main tabs (job 3): switching hides and shows the fragments; back asks before the process ends. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Test
    public void tabsSwitchAndBackOpensExitDialog() {
        Support.startBackend();
        MApplication.initSdk();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
        BottomNavigationView nav = main.findViewById(R.id.navigation);
        int[] tabs = {R.id.nv_plan, R.id.nv_my, R.id.nv_home};
        Class<?>[] shown = {PlanFragment.class, MyFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            nav.setSelectedItemId(tabs[i]);
            // Idling the main looper lets the fragment transaction that the selection started run
            // before the fragments are counted.
            shadowOf(Looper.getMainLooper()).idle();
            List<Fragment> added = main.getSupportFragmentManager().getFragments();
            // Setup leaves one fragment, and each new tab adds one until there are three: i = 0
            // gives 2, i = 1 gives 3, and going back home at i = 2 adds none, so min(4, 3) = 3.
            assertEquals(Math.min(i + 2, 3), added.size());
            for (Fragment f : added) {
                // Among the added fragments, only the one whose class belongs to the selected tab
                // may be visible; the failure message names the fragment that breaks this.
                assertEquals(f.getClass().getSimpleName(), f.getClass() == shown[i], !f.isHidden());
            }
        }
        // a recreated activity (say after a rotation) shows one home tab, and switching still hides it
        main = controller.recreate().get();
        List<Fragment> restored = main.getSupportFragmentManager().getFragments();
        assertEquals(1, restored.size());
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.nv_plan);
        shadowOf(Looper.getMainLooper()).idle();
        // restored is the list that was read before the switch, so its single fragment must now be
        // hidden.
        assertTrue(restored.get(0).isHidden());

        main.onBackPressed();
        Dialog stay = ShadowDialog.getLatestDialog();
        assertTrue(stay.isShowing());
        stay.findViewById(R.id.tv_positive).performClick();
        assertFalse(stay.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // The second back press must build a new dialog rather than show the first one again.
        assertNotSame(stay, exit);
        // Support.exits intercepts System.exit, so the cancel click can be checked without ending
        // the test JVM.
        assertTrue(Support.exits(exit.findViewById(R.id.tv_cancel)::performClick));
    }
}
