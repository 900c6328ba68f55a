/*
 * Tests the home tab of MainActivity against the backend. Four recommendations must load, and the
 * first row opens AttractionsActivity with its title and a local page url. The strategy and
 * ranking buttons open AttractionsListActivity with types 1 and 2 of the travel.api list, and the
 * trace button opens ClockInActivity. An Enter key on the search box starts nothing.
 */
package com.lansanix.travelbt.boast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lansanix.travelbt.boast.act.*;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 4: the home tab's recommendations, its three buttons and its search box. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void home() throws Exception {
        Support.startBackend();
        MApplication.initSdk();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = main.findViewById(R.id.pdt_recycler);
        assertTrue(Support.idleUntil(() -> rv.getAdapter().getItemCount() == 4));
        shadowOf(Looper.getMainLooper()).idle();
        Support.layOut(rv);
        // Row 0's title must match a types=1 entry in the backend's list file.
        String title = ((TextView) rv.getChildAt(0).findViewById(R.id.pdt_title)).getText().toString();
        assertTrue(Files.readAllLines(Paths.get("stubs/backend/list.json")).stream()
                .anyMatch(l -> l.startsWith("{\"types\":1,\"name\":\"" + title + "\"")));
        rv.getChildAt(0).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(AttractionsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(title, page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").matches("http://127.0.0.1:\\d+/pages/\\w+\\.html"));

        // Each list url is this prefix plus the type number, for example types=1 for the strategy
        // button and types=2 for the ranking button.
        String api = System.getProperty("travel.api") + "/maj/listLvList?types=";
        Intent list = open(main, R.id.pdt_tourist_strategy);
        assertEquals(AttractionsListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(api + 1, list.getStringExtra("url"));
        assertEquals(main.getString(R.string.yy_tourist_strategy), list.getStringExtra("title"));
        list = open(main, R.id.pdt_attractions_ranking);
        assertEquals(AttractionsListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(api + 2, list.getStringExtra("url"));
        assertEquals(main.getString(R.string.yy_attractions_ranking), list.getStringExtra("title"));
        assertEquals(ClockInActivity.class.getName(), open(main, R.id.pdt_trace).getComponent().getClassName());

        EditText search = main.findViewById(R.id.pdt_search);
        // The listener counts each action and always returns true, since ++actions[0] is at least
        // 1 after the increment.
        int[] actions = {0};
        search.setOnEditorActionListener((v, a, e) -> ++actions[0] > 0);
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // the release is consumed by the home tab, so the box acts on the press only
        assertEquals(1, actions[0]);
        // An Enter on the search box, while it is empty, starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Clicks the view with that id and returns the next started intent, or null; each call removes
     * that intent from the shadow's queue.
     */
    private static Intent open(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }
}
