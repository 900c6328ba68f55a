/*
 * Opens the search fragment from PlanActivity's search button and walks through a place search.
 * The keyword box stays disabled until a province is picked from the city list. Suggestions come
 * from the Geocoder kept inside the fragment's suggestionSearch, which is primed through
 * Robolectric's shadow. Picking a suggestion must hide the search and centre the plan map on that
 * place at zoom 18.
 */
package com.lansanix.travelbt.boast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.lansanix.travelbt.boast.act.PlanActivity;
import com.lansanix.travelbt.boast.actfras.PlanSearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowGeocoder;

import java.util.List;
import java.util.Locale;

/** Job 10: place search from the plan's search button. */
@RunWith(RobolectricTestRunner.class)
public class PlanSearchTest {

    @Test
    public void provinceKeywordSuggestionCentresPlan() throws Exception {
        MApplication.initSdk();
        PlanActivity a = Robolectric.buildActivity(PlanActivity.class).create().start().resume().get();
        a.findViewById(R.id.pdt_search).performClick();
        shadowOf(getMainLooper()).idle();
        // The search fragment is found by type among all fragments added to the activity.
        Fragment s = a.getSupportFragmentManager().getFragments().stream()
                .filter(x -> x instanceof PlanSearchFragment).findFirst().get();
        View v = s.requireView();
        TextView city = v.findViewById(R.id.pdt_choose_city);
        EditText editor = v.findViewById(R.id.pdt_search_editor);
        RecyclerView rv = v.findViewById(R.id.pdt_recycler);
        assertFalse(editor.isEnabled());

        city.performClick();
        // The city field lists 34 rows, and choosing 浙江 must empty the list and enable the editor.
        assertEquals(34, rv.getAdapter().getItemCount());
        tap(rv, "浙江");
        assertEquals("浙江", city.getText().toString());
        assertTrue(editor.isEnabled());
        assertEquals(0, rv.getAdapter().getItemCount());

        // The Geocoder is reached by reflection through two fields, so the shadow's canned
        // addresses feed the search.
        ShadowGeocoder geocoder = shadowOf((Geocoder) Support.field(Support.field(s, "suggestionSearch"), "geocoder"));
        Address lake = new Address(Locale.CHINA);
        lake.setFeatureName("西湖");
        lake.setLocality("杭州");
        lake.setLatitude(30.25);
        lake.setLongitude(120.14);
        geocoder.setFromLocation(List.of(lake));
        // Each text change runs a search: one address gives one row, and an empty result clears
        // the list.
        editor.setText("西湖");
        shadowOf(getMainLooper()).idle();
        assertEquals(1, rv.getAdapter().getItemCount());
        geocoder.setFromLocation(List.of());
        editor.append("x");
        shadowOf(getMainLooper()).idle();
        assertEquals(0, rv.getAdapter().getItemCount());
        // The address is set again before the last search, so a row exists to tap.
        geocoder.setFromLocation(List.of(lake));
        editor.setText("西湖");
        shadowOf(getMainLooper()).idle();

        // The row reads locality, a dash and the feature name, here 杭州-西湖.
        tap(rv, "杭州-西湖");
        assertTrue(s.isHidden());
        MapStatus status = ((MapView) a.findViewById(R.id.pdt_map_view)).getMap().getMapStatus();
        assertEquals(30.25, status.target.latitude, 1e-9);
        // The map target must be the address's latitude, 30.25, at exactly zoom 18.
        assertEquals(18f, status.zoom, 0f);
    }

    /**
     * tap lays the list out so its rows exist as children, clicks the first row whose pdt_address
     * text matches exactly, and fails the test when no laid-out row does.
     */
    static void tap(RecyclerView rv, String text) {
        Support.layOut(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView row = rv.getChildAt(i).findViewById(R.id.pdt_address);
            if (row.getText().toString().equals(text)) {
                row.performClick();
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        fail("no row " + text);
    }
}
