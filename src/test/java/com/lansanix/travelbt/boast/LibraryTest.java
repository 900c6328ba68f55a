/*
 * Checks the utility layer directly, without starting activities. It covers SqlManager's insert,
 * query, update and delete rules on the file table and CacheManager objects and sessions across a
 * restart. It also covers FileUtil appending and reading, TimeUtil date handling with its
 * fallbacks, MyLog's debug and file switches together with MyCrashHandler, SwipeItemTouchHelper's
 * left-only swipe, and the home search box hiding its icon while it holds text. MyLog's private
 * path field is read by reflection to find the log files.
 */
package com.lansanix.travelbt.boast;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansanix.common.da.DyStar;
import com.lansanix.common.util.CacheManager;
import com.lansanix.common.util.FileUtil;
import com.lansanix.common.util.MyCrashHandler;
import com.lansanix.common.util.MyLog;
import com.lansanix.common.util.TimeUtil;
import com.lansanix.travelbt.boast.db.SqlManager;
import com.lansanix.travelbt.boast.view.MEditView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** The library calls the app rests on: storage, time, logs, swipe callback and the search box. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sqlManager() throws Exception {
        // init must run before any call, and destroy closes the test.
        SqlManager sql = SqlManager.get();
        sql.init(app);
        // Arguments after the table name are column/value pairs; a null value is stored and later
        // reads back as an empty string.
        assertTrue(sql.insertData("file", "id", "1", "name", "a", "path", null));
        // A second row with id 1 is refused, and so is a column given without a value.
        assertFalse(sql.insertData("file", "id", "1", "name", "dup"));
        assertFalse(sql.insertData("file", "id"));
        List<JSONObject> rows = sql.query("select * from file where id = ?", "1");
        assertEquals(1, rows.size());
        assertEquals("a", rows.get(0).getString("name"));
        assertEquals("", rows.get(0).getString("path"));
        // updateData takes a key column and its value, then column/value pairs to set; it returns
        // false when there are no pairs or the key column is empty.
        assertTrue(sql.updateData("file", "id", "1", "name", "b"));
        assertFalse(sql.updateData("file", "id", "1"));
        assertFalse(sql.updateData("file", "", "1", "name", "c"));
        ContentValues values = new ContentValues();
        values.put("name", "c");
        // The ContentValues form returns true even though no row has id 9, and the stored name
        // stays b.
        assertTrue(sql.updateData("file", values, "id", "9"));
        assertEquals("b", sql.query("select name from file").get(0).getString("name"));
        // Delete refuses an empty key value or key column, and returns false once the row is gone.
        assertFalse(sql.deleteData("file", "id", ""));
        assertFalse(sql.deleteData("file", "", "1"));
        assertTrue(sql.deleteData("file", "id", "1"));
        assertFalse(sql.deleteData("file", "id", "1"));
        // A query on a table that does not exist gives an empty list and does not throw.
        assertTrue(sql.query("select * from nothing").isEmpty());
        sql.destroy();
    }

    @Test
    public void cacheSessionsAndFiles() throws Exception {
        CacheManager cache = new CacheManager();
        cache.init(app, "user");
        // Objects are stored under a key and a file name; an empty key or a null object is
        // refused.
        assertTrue(cache.saveObj("k", "f", new ArrayList<>(Collections.singletonList("a"))));
        assertEquals(Collections.singletonList("a"), cache.getObj("k", "f"));
        assertFalse(cache.saveObj("", "f", "x"));
        assertFalse(cache.saveObj("k", "f", null));
        assertTrue(cache.getLastTime("k", "f") > 0);
        // A File object is accepted for saving, but reading it back gives null.
        assertTrue(cache.saveObj("k", "file", new File("a")));
        assertNull(cache.getObj("k", "file"));
        cache.delObj("k", "f");
        assertNull(cache.getObj("k", "f"));
        cache.putSession("user", new JSONObject().put("a", 1));
        // The session string "true" reads back as boolean true, and so does a stored boolean.
        cache.putSession("flag", "true");
        assertTrue(cache.getSessionBool("flag", false));
        cache.putSession("on", true);
        assertTrue(cache.getSessionBool("on", false));
        Field path = MyLog.class.getDeclaredField("path");
        path.setAccessible(true);
        String log = path.get(null) + "/act.txt";
        MyLog.setLog(true);
        CacheManager restarted = new CacheManager();
        // The restarted cache is given "user" and "flag": user comes back from the session saved
        // earlier, while flag reads as the default d.
        restarted.init(app, "user", "flag");
        // The restart must not write the user session's JSON, with its "a" key, to act.txt.
        assertFalse(new String(FileUtil.readFile(log), UTF_8).contains("\"a\""));
        assertEquals(1, restarted.getSession("user").getInt("a"));
        assertEquals("d", restarted.getSessionString("flag", "d"));

        String fn = app.getFilesDir() + "/f.txt";
        // writeFile appends, so writing ab and then 中 reads back as ab中 in UTF-8.
        FileUtil.writeFile(fn, "ab");
        FileUtil.writeFile(fn, "中");
        assertEquals("ab中", new String(FileUtil.readFile(fn), UTF_8));
        assertTrue(FileUtil.delFiles(fn));
        // Reading a deleted file gives an empty array rather than null.
        assertEquals(0, FileUtil.readFile(fn).length);
        // 1300 bytes filled with (byte) i, which wraps values past 127 to negatives, must come
        // back unchanged from the stream.
        byte[] big = new byte[1300];
        for (int i = 0; i < big.length; i++) big[i] = (byte) i;
        assertArrayEquals(big, FileUtil.readByteInStream(new ByteArrayInputStream(big)));
    }

    @Test
    public void timeUtil() {
        // The month argument is zero based, so 0 gives January.
        assertEquals("2024-01-31", TimeUtil.getDateStr(2024, 0, 31, "yyyy-MM-dd"));
        assertEquals(0, TimeUtil.compareDate("yyyy-MM-dd", "2024-01-02", "2024-01-02"));
        assertTrue(TimeUtil.compareDate("yyyy-MM-dd", "2024-01-02", "2024-01-10") < 0);
        assertTrue(TimeUtil.compareDate("yyyy-MM-dd", "2024-02-01", "2024-01-10") > 0);
        // A date that cannot be parsed compares as 1.
        assertEquals(1, TimeUtil.compareDate("yyyy-MM-dd", "x", "2024-01-10"));
        // The month comes back zero based, so 2024/3/5 gives {2024, 2, 5}; a date that cannot be
        // parsed falls back to today.
        assertArrayEquals(new int[]{2024, 2, 5}, TimeUtil.getYearMonthDay("2024/3/5", "yyyy/M/d"));
        Calendar now = Calendar.getInstance();
        assertArrayEquals(new int[]{now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE)},
                TimeUtil.getYearMonthDay("bad", "yyyy/M/d"));
    }

    @Test
    public void debugLogAndCrashFile() throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // System.out is swapped so the debug output can be read, and the finally block restores it
        // even if a call throws.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            // With isdb set to 0, MyLog.d prints nothing; with isdb set to 1, it prints the
            // message after a test>> prefix.
            DyStar.get().set("isdb", "0");
            MyLog.d("off");
            DyStar.get().set("isdb", "1");
            MyLog.d("on");
        } finally {
            System.setOut(old);
        }
        assertFalse(out.toString("UTF-8").contains("off"));
        assertTrue(out.toString("UTF-8").contains("test>>on"));

        Field path = MyLog.class.getDeclaredField("path");
        path.setAccessible(true);
        // With file logging off, MyLog.log creates no file.
        MyLog.setLog(false);
        MyLog.log("off.txt", "off");
        assertFalse(new File(path.get(null) + "/off.txt").exists());
        MyLog.setLog(true);
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passedOn = new ArrayList<>();
        // A recording default handler shows that MyCrashHandler passes the exception on; the
        // handler installed before is put back in finally.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        IllegalStateException boom = new IllegalStateException("boom");
        try {
            new MyCrashHandler().uncaughtException(Thread.currentThread(), boom);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(installed);
        }
        assertEquals(Collections.singletonList(boom), passedOn);
        String text = new String(FileUtil.readFile(path.get(null) + "/Error.txt"), UTF_8);
        // Error.txt must hold the exception line followed by its stack trace.
        assertTrue(text.contains("IllegalStateException: boom\n\tat "));
    }

    @Test
    public void swipeOnlyLeftReported() {
        RecyclerView rv = new RecyclerView(app);
        rv.setLayoutManager(new LinearLayoutManager(app));
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(new TextView(app)) { };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            public int getItemCount() {
                // Three items make sure that position 2 has a holder after layout.
                return 3;
            }
        });
        Support.layOut(rv);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(2);
        List<Integer> swiped = new ArrayList<>();
        SwipeItemTouchHelper callback = new SwipeItemTouchHelper().setListener(swiped::add);
        // Only a left swipe is allowed, and long-press drag is off.
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.LEFT), callback.getMovementFlags(rv, holder));
        assertFalse(callback.isLongPressDragEnabled());
        callback.onSwiped(holder, ItemTouchHelper.LEFT);
        // The listener receives the adapter position of the swiped holder, here 2.
        assertEquals(Collections.singletonList(2), swiped);
    }

    @Test
    public void homeSearchIconHidesWithText() {
        // The home layout is inflated with the app theme so the search box gets its left compound
        // drawable.
        View home = LayoutInflater.from(new ContextThemeWrapper(app, R.style.AppTheme)).inflate(R.layout.fragment_home, null);
        MEditView search = home.findViewById(R.id.pdt_search);
        // The box is measured at 600 px wide and laid out so that draw runs with real bounds.
        search.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        search.layout(0, 0, 600, search.getMeasuredHeight());
        Canvas canvas = new Canvas();
        Drawable icon = search.getCompoundDrawables()[0];
        search.draw(canvas);
        // With empty text the left icon has its intrinsic width; text empties its bounds, and
        // clearing the text restores them.
        assertEquals(icon.getIntrinsicWidth(), icon.getBounds().width());
        search.setText("西湖");
        search.draw(canvas);
        assertTrue(icon.getBounds().isEmpty());
        search.setText("");
        search.draw(canvas);
        assertEquals(icon.getIntrinsicWidth(), icon.getBounds().width());
    }
}
