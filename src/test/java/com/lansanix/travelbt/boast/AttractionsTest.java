/*
 * Tests the attraction list screen, which is built from an Intent's title and url extras, and the
 * attraction page that one of its rows opens. listOpensPage loads a types=2 list from the backend
 * at the travel.api system property and checks a row's title against stubs/backend/list.json. It
 * then follows the click to AttractionsActivity and checks that page's WebView url and back
 * button. missingUrlCloses checks that a list with no url shows a toast and finishes.
 */
package com.lansanix.travelbt.boast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lansanix.travelbt.boast.act.AttractionsActivity;
import com.lansanix.travelbt.boast.act.AttractionsListActivity;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5 and 6: an attraction list from its url, and the attraction page a row opens. */
@RunWith(RobolectricTestRunner.class)
public class AttractionsTest {

    @Test
    public void listOpensPage() throws Exception {
        Support.startBackend();
        MApplication.initSdk();
        Intent in = new Intent().putExtra("title", "排行")
                .putExtra("url", System.getProperty("travel.api") + "/maj/listLvList?types=2");
        AttractionsListActivity list = Robolectric.buildActivity(AttractionsListActivity.class, in).setup().get();
        assertEquals("排行", ((TextView) list.findViewById(R.id.pdt_title)).getText().toString());
        RecyclerView rv = list.findViewById(R.id.pdt_recycler);
        // The adapter fills from a background load, so the test polls for four items, then idles
        // and lays the view out so that child views exist.
        assertTrue(Support.idleUntil(() -> rv.getAdapter().getItemCount() == 4));
        shadowOf(Looper.getMainLooper()).idle();
        Support.layOut(rv);
        // Child 1 is the second row; its title must match the name of a types=2 entry, found by
        // the start of a JSON line in the backend's list file.
        String title = ((TextView) rv.getChildAt(1).findViewById(R.id.pdt_title)).getText().toString();
        assertTrue(Files.readAllLines(Paths.get("stubs/backend/list.json")).stream()
                .anyMatch(l -> l.startsWith("{\"types\":2,\"name\":\"" + title + "\"")));
        rv.getChildAt(1).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(AttractionsActivity.class.getName(), next.getComponent().getClassName());

        AttractionsActivity page = Robolectric.buildActivity(AttractionsActivity.class, next).setup().get();
        assertEquals(title, ((TextView) page.findViewById(R.id.pdt_title)).getText().toString());
        String url = shadowOf((WebView) page.findViewById(R.id.pdt_web_view)).getLastLoadedUrl();
        assertTrue(url, url.matches("http://127.0.0.1:\\d+/pages/\\w+\\.html"));
        page.findViewById(R.id.pdt_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void missingUrlCloses() {
        Intent in = new Intent().putExtra("title", "排行");
        AttractionsListActivity list = Robolectric.buildActivity(AttractionsListActivity.class, in).setup().get();
        assertEquals("未找到该版块", ShadowToast.getTextOfLatestToast());
        assertTrue(list.isFinishing());
    }
}
