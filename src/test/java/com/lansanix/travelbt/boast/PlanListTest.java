/*
 * Checks the Plan tab's list against LitePal rows. The list must show its empty state after the
 * table is cleared. Two plans saved directly must appear, newest pid first, once PlanActivity
 * returns RESULT_OK. Clicking a row must open PlanActivity with that plan's pid, and a left swipe
 * must remove the row from both the list and the table.
 */
package com.lansanix.travelbt.boast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lansanix.travelbt.boast.act.MainActivity;
import com.lansanix.travelbt.boast.act.PlanActivity;
import com.lansanix.travelbt.boast.actfras.PlanFragment;
import com.lansanix.travelbt.boast.bean.PointBean;
import com.lansanix.travelbt.boast.bean.PointListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** Job 8: the plan list in MainActivity's Plan tab. */
@RunWith(RobolectricTestRunner.class)
public class PlanListTest {

    @Test
    public void plansNewestFirstOpenedAddedSwipedAndRefreshed() throws Exception {
        Support.startBackend();
        MApplication.initSdk();
        LitePal.deleteAll(PointListBean.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking the navigation item's view selects the Plan tab the way a user would.
        main.findViewById(R.id.nv_plan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View root = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Several fragments are added, so the loop keeps the view of the last PlanFragment
            // that is visible.
            root = f instanceof PlanFragment && f.isVisible() ? f.getView() : root;
        }
        View empty = root.findViewById(R.id.pdt_out_of_data);
        RecyclerView list = root.findViewById(R.id.pdt_recycler);
        assertTrue(Support.idleUntil(() -> empty.getVisibility() == View.VISIBLE));

        // These rows go straight into LitePal; the list is expected to show them after the
        // RESULT_OK below.
        plan(1, "西湖");
        plan(2, "灵隐寺");
        root.findViewById(R.id.pdt_add_plan).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(PlanActivity.class.getName(), add.getComponent().getClassName());
        // A new plan is opened without a pid extra.
        assertFalse(add.hasExtra("pid"));
        shadowOf(main).receiveResult(add, Activity.RESULT_OK, null);
        assertTrue(Support.idleUntil(() -> {
            // Each pass also moves the looper clock 100 ms ahead, so that delayed posts run as
            // well.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getAdapter().getItemCount() == 2;
        }));
        assertEquals(View.GONE, empty.getVisibility());
        // Row 0 holds pid 2, saved under 灵隐寺, so the list runs newest first.
        assertEquals("灵隐寺", ((TextView) Support.row(list, 0).findViewById(R.id.pdt_start_name)).getText().toString());

        Support.row(list, 0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(PlanActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2L, open.getLongExtra("pid", 0));

        // Swiping away pid 2 must leave one row in the list and only pid 1 in the table.
        Support.swipe(list, Support.row(list, 0));
        assertEquals(1, list.getAdapter().getItemCount());
        List<PointListBean> stored = LitePal.findAll(PointListBean.class);
        assertEquals(1, stored.size());
        assertEquals(1L, stored.get(0).getPid());
    }

    /**
     * plan saves a PointListBean with one stop under the given pid; the stop's name is what the
     * row shows in pdt_start_name.
     */
    private static void plan(long pid, String name) throws Exception {
        PointBean point = new PointBean();
        point.name = name;
        PointListBean bean = new PointListBean();
        bean.setPid(pid);
        bean.setPointBeanList(List.of(point));
        bean.save();
    }
}
