/*
 * Tests the clock-in screen: ClockInBean records stored with LitePal, the recommendation list, the
 * clock-in dialog and its location permission flow. Each test calls open() first. It resets the
 * table to one saved record, waits for both lists to fill and opens the dialog, leaving act and
 * list set for the assertions that follow. locate() then feeds the dialog a geocoder address and a
 * GPS location through Robolectric shadows, reaching its private location client by reflection. It
 * returns the address the dialog shows.
 */
package com.lansanix.travelbt.boast;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lansanix.travelbt.boast.act.ClockInActivity;
import com.lansanix.travelbt.boast.bean.ClockInBean;
import com.lansanix.travelbt.boast.dialog.ClockInDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

/** Job 7: clock-in records, recommendations, the clock-in dialog and its location permission. */
@RunWith(RobolectricTestRunner.class)
public class ClockInTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * act and list are assigned by open(), so they hold values only after it has run.
     */
    private ClockInActivity act;
    private RecyclerView list;

    @Test
    public void clockInIsSavedOnTopAndSwipedAway() throws Exception {
        // The permission is granted before open(), unlike in the other test, where the dialog has
        // to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        ClockInDialog d = open();
        // The time field must read as yyyy-MM-dd HH:mm:ss, for example 2024-05-01 08:00:00.
        assertTrue(text(d, R.id.pdt_clock_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("西湖路1号", locate(d));
        ((EditText) d.findViewById(R.id.pdt_clock_weather)).setText("多云");
        d.findViewById(R.id.pdt_clock_sure).performClick();
        assertFalse(d.isShowing());
        assertEquals("打卡成功", ShadowToast.getTextOfLatestToast());
        // The new record sits at row 0, above the one open() saved, and each field carries its
        // label prefix.
        assertEquals("地点：西湖路1号", text(Support.row(list, 0), R.id.pdt_name));
        assertEquals("天气：多云", text(Support.row(list, 0), R.id.pdt_weather));
        // The database holds two records: the one seeded in open() and this clock-in.
        assertEquals(2, LitePal.findAll(ClockInBean.class).size());

        // Swiping row 0 removes the new record from both the adapter and the database and leaves
        // only the seeded one.
        Support.swipe(list, Support.row(list, 0));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("地点：老地方", text(Support.row(list, 0), R.id.pdt_name));
        List<ClockInBean> stored = LitePal.findAll(ClockInBean.class);
        assertEquals(1, stored.size());
        assertEquals("老地方", stored.get(0).getName());
    }

    @Test
    public void withoutPermissionTheDialogAsksAndAGrantLocates() throws Exception {
        ClockInDialog d = open();
        PermissionsRequest req = shadowOf(act).getLastRequestedPermission();
        // The dialog asked with request code 291; the test answers that code directly by calling
        // onRequestPermissionsResult.
        assertEquals(291, req.requestCode);
        act.onRequestPermissionsResult(291, req.requestedPermissions, new int[]{PERMISSION_DENIED});
        // A denial leaves the dialog's locationClient unset, read here by reflection.
        assertNull(Support.field(d, "locationClient"));
        // The grant must be in place before the second result, because locate() then needs the
        // dialog's location client and geocoder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        act.onRequestPermissionsResult(291, req.requestedPermissions, new int[]{PERMISSION_GRANTED});
        assertEquals("西湖路1号", locate(d));
    }

    private ClockInDialog open() throws Exception {
        Support.startBackend();
        MApplication.initSdk();
        LitePal.deleteAll(ClockInBean.class);
        // The single seeded record is why the list waits for exactly one item.
        new ClockInBean("2024-05-01 08:00:00", "老地方", "晴").save();
        act = Robolectric.buildActivity(ClockInActivity.class).setup().get();
        list = act.findViewById(R.id.pdt_recycler);
        RecyclerView recommend = act.findViewById(R.id.pdt_recycler_recommend);
        // Both lists load asynchronously, so the test polls until the history has its one record
        // and the recommendations their four items.
        assertTrue(Support.idleUntil(() -> list.getAdapter().getItemCount() == 1
                && recommend.getAdapter().getItemCount() == 4));
        act.findViewById(R.id.pdt_clock_in).performClick();
        return (ClockInDialog) ShadowDialog.getLatestDialog();
    }

    /** Gives the stand-in's geocoder an address and the GPS a fix; answers the dialog's address. */
    private String locate(ClockInDialog d) throws Exception {
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "西湖路1号");
        // Reaches the dialog's private locationClient and then its geocoder by reflection, so
        // renaming either field breaks this helper; the shadow then answers reverse lookups with
        // this one address.
        shadowOf((Geocoder) Support.field(Support.field(d, "locationClient"), "geocoder")).setFromLocation(List.of(address));
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // The address shown comes from the geocoder shadow's list, so these coordinates only need
        // to be a valid GPS location.
        fix.setLatitude(30.25);
        fix.setLongitude(120.15);
        shadowOf(lm).simulateLocation(fix);
        // Idling lets the queued location and address work reach the dialog before its address
        // field is read.
        shadowOf(Looper.getMainLooper()).idle();
        return text(d, R.id.pdt_clock_address);
    }

    private static String text(Object holder, int id) {
        // A View, such as a list row, is searched directly; any other holder is cast to
        // ClockInDialog.
        View v = holder instanceof View ? ((View) holder).findViewById(id) : ((ClockInDialog) holder).findViewById(id);
        return ((TextView) v).getText().toString();
    }
}
