/*
 * Tests route recording end to end under Robolectric, with the activity running against a service
 * instance that the test also holds. GPS fixes go in through Android's LocationManager, and each
 * fix's place name is set on the Geocoder inside that service's location client. The assertions
 * read the service's recording state and points, the activity's views and toasts, the overlays
 * held by the map object, and the trace rows saved through LitePal. The click and fix helpers idle
 * the main looper after each action, so queued callbacks have run before anything is checked.
 */
package com.lansanix.travelbt.boast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.baidu.mapapi.map.MapView;
import com.lansanix.travelbt.boast.act.TraceActivity;
import com.lansanix.travelbt.boast.act.TraceService;
import com.lansanix.travelbt.boast.bean.TraceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Route recording: TraceActivity bound to TraceService, fixes from the location stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TraceTest {
    private static final String[] PERMS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private Application app;
    private LocationManager lm;
    private TraceService svc;
    private ActivityController<TraceActivity> controller;
    private TraceActivity act;
    /**
     * Fix timestamp in milliseconds; fix adds 5000 before each fix, so the first fix is stamped
     * 1,005,000 ms.
     */
    private long time = 1_000_000;

    @Before
    public void setUp() {
        MApplication.initSdk();
        app = RuntimeEnvironment.getApplication();
        lm = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        svc = Robolectric.setupService(TraceService.class);
        // Any bind to TraceService gets this same instance's binder, so the activity and the test
        // see one service object; it is registered before the activity is built, so a bind made
        // while it is created already finds it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TraceService.class), svc.onBind(null));
        controller = Robolectric.buildActivity(TraceActivity.class).setup();
        act = controller.get();
        // Lets the bind connection and other work posted during start-up run before a test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordPauseStopAndSave() throws Exception {
        assertEquals(TraceService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // setUp grants no permissions, so this test grants both and turns GPS on before pressing
        // start.
        shadowOf(app).grantPermissions(PERMS);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        click(R.id.pdt_trace_start);
        assertTrue(svc.isStartTrace());
        assertEquals(View.VISIBLE, act.findViewById(R.id.pdt_trace_restart_stop_holder).getVisibility());
        // Each fix carries a place name; the saved start and stop addresses are checked later
        // against the first and third fixes.
        fix(30.25, 120.15, "在西湖附近");
        fix(30.26, 120.14, "断桥");
        fix(30.27, 120.13, "在苏堤附近");
        // The map's own overlay list, read by reflection; it is the live list, so later size
        // checks see overlays cleared or added without reading it again.
        List<?> overlays = (List<?>) Support.field(((MapView) act.findViewById(R.id.pdt_map_view)).getMap(), "overlays");
        assertEquals(3, svc.getLatLngList().size());
        // One overlay fewer than points: three fixes give two here, and two fixes give one further
        // down.
        assertEquals(2, overlays.size());

        TextView pause = act.findViewById(R.id.pdt_trace_restart_pause);
        click(R.id.pdt_trace_restart_pause);
        assertTrue(svc.isPauseTrace());
        assertEquals(act.getString(R.string.yy_continue_trace), pause.getText().toString());
        click(R.id.pdt_trace_restart_pause);
        assertTrue(svc.isStartTrace());
        assertEquals(act.getString(R.string.yy_pause_trace), pause.getText().toString());

        // Stopping clears the map at once, before the save dialog is answered.
        click(R.id.pdt_trace_stop);
        assertFalse(svc.isStartTrace());
        assertEquals(0, overlays.size());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The save is awaited by idling until the success toast shows, not checked after a single
        // idle.
        assertTrue(Support.idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
        List<TraceBean> saved = LitePal.findAll(TraceBean.class);
        assertEquals(1, saved.size());
        TraceBean bean = saved.get(0);
        // The expected addresses are the first and last place names without the 在 … 附近 wrapping
        // the fixes gave them.
        assertEquals("西湖", bean.getStartAddress());
        assertEquals("苏堤", bean.getStopAddress());
        // Times are stored as text to the minute, four-digit year first.
        assertTrue(bean.getStartTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertTrue(bean.getStopTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        // Points are stored as a JSON array of objects with a latitude field, in recording order,
        // so index 2 is the third fix.
        JSONArray points = JSON.parseArray(bean.getLatLngList());
        assertEquals(3, points.size());
        assertEquals(30.27, points.getJSONObject(2).getDoubleValue("latitude"), 1e-9);

        // the service records on after the screen is gone, without drawing on its map
        click(R.id.pdt_trace_start);
        // The same positions again; the overlays were cleared at stop, so two fixes leave one
        // overlay.
        fix(30.25, 120.15, "西湖");
        fix(30.26, 120.14, "断桥");
        assertEquals(1, overlays.size());
        // After the activity is destroyed, the third fix still reaches the service. It now holds
        // three points, not six, since the new recording began empty, while the map keeps its
        // single overlay.
        controller.destroy();
        fix(30.27, 120.13, "苏堤");
        assertEquals(3, svc.getLatLngList().size());
        assertEquals(1, overlays.size());
    }

    @Test
    public void gpsPermissionAndShortStop() throws Exception {
        // Nothing is granted in setUp, so GPS being off is checked first, then the missing
        // permissions.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        click(R.id.pdt_trace_start);
        assertEquals("请打开GPS定位服务", ShadowToast.getTextOfLatestToast());
        assertFalse(svc.isStartTrace());

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        click(R.id.pdt_trace_start);
        // With GPS on but no permission, start requests both location permissions with code 0x123
        // and does not start recording yet.
        assertEquals(0x123, shadowOf(act).getLastRequestedPermission().requestCode);
        assertFalse(svc.isStartTrace());
        // -1 and 0 are Android's PERMISSION_DENIED and PERMISSION_GRANTED, so one denial keeps
        // recording off.
        act.onRequestPermissionsResult(0x123, PERMS, new int[]{-1, 0});
        assertFalse(svc.isStartTrace());
        // Granted on the application too, not only reported in the results array.
        shadowOf(app).grantPermissions(PERMS);
        act.onRequestPermissionsResult(0x123, PERMS, new int[]{0, 0});
        assertTrue(svc.isStartTrace());

        fix(30.25, 120.15, "西湖");
        // A stop after a single fix drops the point, shows no save dialog and brings the start
        // button back.
        click(R.id.pdt_trace_stop);
        assertFalse(svc.isStartTrace());
        assertTrue(svc.getLatLngList().isEmpty());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.VISIBLE, act.findViewById(R.id.pdt_trace_start).getVisibility());
    }

    private void click(int id) {
        // The click runs at once, but work it posts to the main looper runs only on idle.
        act.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void fix(double lat, double lng, String place) throws Exception {
        Address address = new Address(Locale.CHINA);
        address.setFeatureName(place);
        // Reaches the Geocoder inside the service's location client by reflection and makes its
        // next lookup return just this address, whose feature name the client reports as the fix's
        // description.
        shadowOf((Geocoder) Support.field(Support.field(svc, "locationClient"), "geocoder")).setFromLocation(Collections.singletonList(address));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        time += 5000;
        location.setTime(time);
        // Elapsed realtime is the same instant in nanoseconds: 1,005,000 ms becomes
        // 1,005,000,000,000 ns.
        location.setElapsedRealtimeNanos(time * 1_000_000);
        // The shadow hands the fix to listeners registered with the LocationManager, which the
        // client registered on the main looper, hence the idle.
        shadowOf(lm).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
