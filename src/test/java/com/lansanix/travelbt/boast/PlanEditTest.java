/*
 * Tests PlanDetailFragment inside PlanActivity by sending real touch events to its MapView and
 * reading the Baidu map's private overlay list by reflection. Each tap first moves the map so the
 * target point sits at the view's centre and then touches that centre, so pixels never have to be
 * converted to coordinates. The tests build a three-stop plan, set a date, modes and notes, save
 * it through LitePal and reload it by pid. They also drag and delete stops and count the polylines
 * left, check that locating asks for GPS first, and check NoRouteOverlay's dotted line.
 */
package com.lansanix.travelbt.boast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.lansanix.travelbt.boast.act.PlanActivity;
import com.lansanix.travelbt.boast.actfras.PlanDetailFragment;
import com.lansanix.travelbt.boast.bean.PointListBean;
import com.lansanix.travelbt.boast.overlay.NoRouteOverlay;
import com.lansanix.travelbt.boast.overlay.OverlayManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Job 9: editing a plan on the map by touch, saving, reloading; the route overlays. */
@RunWith(RobolectricTestRunner.class)
public class PlanEditTest {
    /**
     * editSaveAndReload adds these in order, so C, added last through a POI click, becomes the
     * stop labelled 终点.
     */
    static final LatLng A = new LatLng(30.1, 120.1), B = new LatLng(30.2, 120.2), C = new LatLng(30.3, 120.3);

    @Test
    public void editSaveAndReload() throws Exception {
        PlanDetailFragment f = open(0);
        // After the first tap the point card shows, but the travel-mode row stays gone.
        tap(f, A);
        assertEquals(View.VISIBLE, f.requireView().findViewById(R.id.pdt_point_holder).getVisibility());
        assertEquals(View.GONE, f.requireView().findViewById(R.id.pdt_travel_mode_holder).getVisibility());
        tap(f, B);
        f.onMapPoiClick(new MapPoi("西湖", C));
        assertEquals("终点|西湖", text(f, R.id.pdt_point_name) + "|" + text(f, R.id.pdt_point_hint_name));
        // Two taps and one POI click must leave three markers on the map.
        assertEquals(3, on(f, Marker.class).size());

        click(f, R.id.pdt_arrival_date);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 is shown as 2024/5/3, and reopening the
        // dialog must start from month 4 again.
        d.updateDate(2024, 4, 3);
        d.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("2024/5/3", text(f, R.id.pdt_arrival_date));
        click(f, R.id.pdt_arrival_date);
        assertEquals(4, ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getMonth());

        for (int mode : new int[]{R.id.pdt_travel_mode_walk, R.id.pdt_travel_mode_bus, R.id.pdt_travel_mode_drive}) {
            click(f, mode);
            // After every mode click exactly one polyline is on the map; the second OverlayManager
            // in overlayList holds it, and its first option's points must be exactly B then C.
            assertEquals(1, on(f, Polyline.class).size());
            OverlayManager route = ((List<OverlayManager>) Support.field(f, "overlayList")).get(1);
            assertEquals(List.of(B, C).toString(), Support.field(route.getOverlayOptions().get(0), "points").toString());
        }
        ((TextView) f.requireView().findViewById(R.id.pdt_plan_stay_date)).setText("1.5");
        ((TextView) f.requireView().findViewById(R.id.pdt_plan_remark)).setText("海边");

        Activity a = f.requireActivity();
        // The row count before saving locates the new plan: saving adds one row, which is read at
        // index rows.
        int rows = LitePal.findAll(PointListBean.class).size();
        click(f, R.id.pdt_plan_save);
        // The save may finish on another thread, so the looper is run repeatedly until the
        // activity's result code becomes RESULT_OK.
        assertTrue(Support.idleUntil(() -> shadowOf(a).getResultCode() == Activity.RESULT_OK));
        List<PointListBean> all = LitePal.findAll(PointListBean.class);
        assertEquals(rows + 1, all.size());
        long pid = all.get(rows).getPid();
        assertTrue(pid > 0);
        // A fourth stop saved again must update the same row: its point list grows to 4 while the
        // row count stays at rows + 1.
        tap(f, new LatLng(30.4, 120.4));
        click(f, R.id.pdt_plan_save);
        assertTrue(Support.idleUntil(() -> points(pid) == 4));
        assertEquals(rows + 1, LitePal.findAll(PointListBean.class).size());

        f = open(pid);
        // Show-all opens a walkthrough panel titled 起点 for the start; after 10 s of looper time
        // the panel must be gone again.
        click(f, R.id.pdt_show_all);
        assertEquals(View.VISIBLE, f.requireView().findViewById(R.id.pdt_traverse_holder).getVisibility());
        assertEquals("起点", text(f, R.id.pdt_traverse_title));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.GONE, f.requireView().findViewById(R.id.pdt_traverse_holder).getVisibility());
        assertEquals(1, on(f, Polyline.class).size());
        tap(f, C);
        // Tapping C after the reload must bring back every field saved for it, including drive,
        // the last mode chosen in the loop above.
        assertEquals("西湖|2024/5/3|1.5|海边", text(f, R.id.pdt_point_hint_name) + "|" + text(f, R.id.pdt_arrival_date)
                + "|" + text(f, R.id.pdt_plan_stay_date) + "|" + text(f, R.id.pdt_plan_remark));
        assertEquals(R.id.pdt_travel_mode_drive, ((RadioGroup) f.requireView().findViewById(R.id.pdt_travel_mode)).getCheckedRadioButtonId());
    }

    /**
     * Checks that dragging the end stop keeps one route polyline and that deleting stops removes
     * the routes that touched them.
     */
    @Test
    public void dragAndDeleteDropTheirRoutes() throws Exception {
        PlanDetailFragment f = open(0);
        tap(f, A);
        tap(f, B);
        click(f, R.id.pdt_travel_mode_walk);
        f.onMapPoiClick(new MapPoi("西湖", C));
        click(f, R.id.pdt_travel_mode_walk);
        // Tapping B and typing a remark fill the card for B, which the drag below must replace
        // with the end stop's empty fields.
        tap(f, B);
        ((TextView) f.requireView().findViewById(R.id.pdt_plan_remark)).setText("桥");
        Marker end = on(f, Marker.class).get(2);
        // a long press on the end, then the finger moves 60 px right and 40 px down and lifts
        map(f).setMapStatus(MapStatusUpdateFactory.newLatLng(C));
        touch(f, MotionEvent.ACTION_DOWN, 0, 0);
        // Holding one second of looper time before the move makes the press long enough to start a
        // marker drag.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(f, MotionEvent.ACTION_MOVE, 60, 40);
        touch(f, MotionEvent.ACTION_UP, 60, 40);
        // A move right and down on screen must leave the end at a larger longitude and a smaller
        // latitude than C.
        assertTrue(end.getPosition().longitude > C.longitude && end.getPosition().latitude < C.latitude);
        assertEquals(1, on(f, Polyline.class).size());
        // the card shows the dragged stop, not the one tapped before
        assertEquals("终点||", text(f, R.id.pdt_point_name) + "|" + text(f, R.id.pdt_plan_remark) + "|" + text(f, R.id.pdt_plan_stay_date));
        // The tap lands where the finger lifted, which is on the moved end marker.
        tap(f, 60, 40);
        assertEquals("终点", text(f, R.id.pdt_point_hint_name));
        click(f, R.id.pdt_travel_mode_walk);

        tap(f, A);
        // Deleting A hides the card and leaves two markers with one polyline between them.
        click(f, R.id.pdt_delete_point);
        assertEquals(View.GONE, f.requireView().findViewById(R.id.pdt_point_holder).getVisibility());
        assertEquals(2, on(f, Marker.class).size());
        assertEquals(1, on(f, Polyline.class).size());
        tap(f, end.getPosition());
        click(f, R.id.pdt_travel_mode_drive);
        assertEquals(1, on(f, Polyline.class).size());
        tap(f, A);
        tap(f, end.getPosition());
        click(f, R.id.pdt_delete_point);
        // After a stop is tapped at A's spot again and the end is deleted, no polyline may remain
        // on the map.
        assertEquals(0, on(f, Polyline.class).size());
    }

    @Test
    public void myLocationNeedsGpsThenCentres() throws Exception {
        PlanDetailFragment f = open(0);
        Context app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With the GPS provider off, the locate button must only show this toast.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        click(f, R.id.pdt_plan_my_locate);
        assertEquals("请先开启GPS定位服务", ShadowToast.getTextOfLatestToast());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // With GPS on and both location permissions granted, the second click must follow the
        // simulated fix, which moves the map's target to latitude 31.5.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        click(f, R.id.pdt_plan_my_locate);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.5);
        here.setLongitude(121.5);
        shadowOf(lm).simulateLocation(here);
        shadowOf(getMainLooper()).idle();
        assertEquals(31.5, map(f).getMapStatus().target.latitude, 1e-9);
    }

    @Test
    public void noRouteOverlayDrawsDottedLine() throws Exception {
        // A bare MapView's map is enough for this overlay, with no activity around it.
        BaiduMap map = new MapView(RuntimeEnvironment.getApplication()).getMap();
        NoRouteOverlay o = new NoRouteOverlay(map);
        o.addToMap();
        o.setData(A, B);
        Object line = o.getOverlayOptions().get(0);
        // The first overlay option holds A and B as its points and has dottedLine set; after the
        // second addToMap the map holds one overlay, and removeFromMap leaves none.
        assertEquals(List.of(A, B), Support.field(line, "points"));
        assertEquals(true, Support.field(line, "dottedLine"));
        o.addToMap();
        assertEquals(1, ((List<?>) Support.field(map, "overlays")).size());
        o.removeFromMap();
        assertEquals(0, ((List<?>) Support.field(map, "overlays")).size());
    }

    /**
     * Opening with pid 0 gives an empty plan and a saved pid reloads that plan; the fragment is
     * taken from pdt_container.
     */
    static PlanDetailFragment open(long pid) {
        MApplication.initSdk();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PlanActivity.class).putExtra("pid", pid);
        // not made visible: the map stays unattached, so no map-loaded walkthrough runs on its own
        PlanActivity a = Robolectric.buildActivity(PlanActivity.class, i).create().start().resume().get();
        return (PlanDetailFragment) a.getSupportFragmentManager().findFragmentById(R.id.pdt_container);
    }

    /** A finger's tap where the point lies: the map is moved there first, so the tap lands on the view's centre. */
    static void tap(PlanDetailFragment f, LatLng at) {
        map(f).setMapStatus(MapStatusUpdateFactory.newLatLng(at));
        tap(f, 0, 0);
    }

    /** A tap dx, dy pixels from the map view's centre, after a pause, so that two taps never make a double tap. */
    static void tap(PlanDetailFragment f, float dx, float dy) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout()));
        touch(f, MotionEvent.ACTION_DOWN, dx, dy);
        touch(f, MotionEvent.ACTION_UP, dx, dy);
    }

    /** One touch event on the map view, dx, dy pixels from its centre; the main looper runs after it. */
    static void touch(PlanDetailFragment f, int action, float dx, float dy) {
        MapView view = f.requireView().findViewById(R.id.pdt_map_view);
        long now = SystemClock.uptimeMillis();
        // Both event times are the current uptime and the meta state is 0; x is half the width
        // plus dx, so a 1080-wide view with dx = 60 gives 600.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f + dx, view.getHeight() / 2f + dy, 0));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * points returns -1 while no row matches the pid or its point list cannot be read, so
     * idleUntil keeps waiting instead of failing on the exception.
     */
    static int points(long pid) {
        try {
            return LitePal.where("pid = ?", String.valueOf(pid)).findLast(PointListBean.class).getPointBeanList().size();
        } catch (Exception e) {
            return -1;
        }
    }

    static void click(PlanDetailFragment f, int id) {
        f.requireView().findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    static String text(PlanDetailFragment f, int id) {
        return ((TextView) f.requireView().findViewById(id)).getText().toString();
    }

    static BaiduMap map(PlanDetailFragment f) {
        return ((MapView) f.requireView().findViewById(R.id.pdt_map_view)).getMap();
    }

    /**
     * Keeps the order of BaiduMap's private overlays list, which on(f, Marker.class).get(2) relies
     * on to pick the third marker added.
     */
    static <T> List<T> on(PlanDetailFragment f, Class<T> type) throws Exception {
        List<T> found = new ArrayList<>();
        for (Object o : (List<?>) Support.field(map(f), "overlays")) {
            if (type.isInstance(o)) {
                found.add(type.cast(o));
            }
        }
        return found;
    }
}
