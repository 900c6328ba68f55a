/*
 * Tests the trace history screen with three TraceBean records saved through LitePal, each holding
 * a start name and a JSON list of points. The list must put the last one saved first. A tapped row
 * makes the map visible, centres it on the trace and draws start and end markers plus a line. Back
 * must first hide the map and only then finish the activity.
 */
package com.lansanix.travelbt.boast;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.lansanix.travelbt.boast.act.HistoryTraceActivity;
import com.lansanix.travelbt.boast.bean.TraceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 12: saved traces newest first, a tapped trace drawn on the map, back hides the map first. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTraceTest {

    @Test
    public void tracesListedDrawnAndBackHidesMapFirst() throws Exception {
        MApplication.initSdk();
        LitePal.deleteAll(TraceBean.class);
        trace("断桥", "[{\"latitude\":30.5,\"longitude\":120.5}]");
        trace("西湖", "[{\"latitude\":30,\"longitude\":120},{\"latitude\":30.2,\"longitude\":120.4}]");
        trace("灵隐寺", "[{\"latitude\":31,\"longitude\":121},{\"latitude\":31.1,\"longitude\":121.1},"
                + "{\"latitude\":31.4,\"longitude\":121.6}]");
        HistoryTraceActivity act = Robolectric.buildActivity(HistoryTraceActivity.class).setup().get();
        RecyclerView list = act.findViewById(R.id.pdt_recycler);
        MapView mapView = act.findViewById(R.id.pdt_map_view);
        BaiduMap map = mapView.getMap();
        assertTrue(Support.idleUntil(() -> list.getAdapter().getItemCount() == 3));
        // The records were saved as 断桥, 西湖, 灵隐寺, so 灵隐寺 at row 0 shows newest-first order.
        assertEquals("灵隐寺", ((TextView) Support.row(list, 0).findViewById(R.id.pdt_start_name)).getText().toString());
        assertEquals(View.GONE, mapView.getVisibility());

        Support.row(list, 1).performClick();
        // Row 1 is 西湖, with points (30,120) and (30.2,120.4), so the expected centre (30.1,120.2)
        // is their midpoint.
        assertTrue(Support.idleUntil(() -> centredAt(map, 30.1, 120.2)));
        Support.row(list, 0).performClick();
        assertEquals(View.VISIBLE, mapView.getVisibility());
        // 灵隐寺 spans latitude 31 to 31.4 and longitude 121 to 121.6, so the centre is (31.2,121.3),
        // the middle of the bounds rather than the mean of the three points, which would be about
        // 31.17.
        assertTrue(Support.idleUntil(() -> centredAt(map, 31.2, 121.3)));
        // The map's overlays are read by reflection through its private overlays field.
        List<?> overlays = (List<?>) Support.field(map, "overlays");
        assertEquals(3, overlays.size());
        // The order is a marker at the first point, a marker at the last point, then the polyline.
        assertEquals(31.0, ((Marker) overlays.get(0)).getPosition().latitude, 1e-9);
        assertEquals(121.6, ((Marker) overlays.get(1)).getPosition().longitude, 1e-9);
        assertTrue(overlays.get(2) instanceof Polyline);
        // a trace of one point gets its two markers and no line
        Support.row(list, 2).performClick();
        assertTrue(Support.idleUntil(() -> centredAt(map, 30.5, 120.5)));
        // This is the same list object read earlier, now holding two markers, so the map clears
        // and refills one list instead of replacing it.
        assertEquals(2, overlays.size());
        assertTrue(overlays.get(1) instanceof Marker);

        act.findViewById(R.id.pdt_back).performClick();
        assertEquals(View.GONE, mapView.getVisibility());
        assertFalse(act.isFinishing());
        act.findViewById(R.id.pdt_back).performClick();
        assertTrue(act.isFinishing());
    }

    /**
     * Uses a 1e-9 tolerance and counts a null target, as before any trace is drawn, as not
     * centred.
     */
    private static boolean centredAt(BaiduMap map, double lat, double lng) {
        MapStatus s = map.getMapStatus();
        return s.target != null && Math.abs(s.target.latitude - lat) < 1e-9 && Math.abs(s.target.longitude - lng) < 1e-9;
    }

    /**
     * Only the start name and the point JSON are set before saving.
     */
    private static void trace(String start, String points) {
        TraceBean bean = new TraceBean();
        bean.setStartAddress(start);
        bean.setLatLngList(points);
        bean.save();
    }
}
