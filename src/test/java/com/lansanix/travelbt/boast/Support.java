package com.lansanix.travelbt.boast;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lansanix.stub.BackendStub;

import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.security.Permission;
import java.util.function.BooleanSupplier;

/** What the tests and AppStart share: the backend stand-in, the main looper, System.exit, lists and fields. */
public final class Support {
    private static boolean started;

    /** Starts the backend stand-in once, on the port that the build points MData at (travel.api). */
    public static synchronized void startBackend() {
        if (!started) {
            try {
                BackendStub.start(URI.create(System.getProperty("travel.api")).getPort());
            } catch (UncheckedIOException alreadyServedInThisJvm) {
                // another class loader of this test JVM started it
            }
            started = true;
        }
    }

    /** Runs the main looper, with background threads going on, until the condition holds (at most 20 s). */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Runs the action and answers whether it called System.exit (which is stopped, not carried out). */
    @SuppressWarnings("removal")
    public static boolean exits(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            action.run();
            return false;
        } catch (SecurityException e) {
            return e.getMessage().startsWith("exit");
        } finally {
            System.setSecurityManager(before);
        }
    }

    /** Lays a view out on a 1080 x 1920 screen, so that a list makes its rows. */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    public static View row(RecyclerView list, int position) {
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A left swipe on the row, handed to the list's ItemTouchHelper callback as the gesture would. */
    public static void swipe(RecyclerView list, View row) throws Exception {
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Support.<ItemTouchHelper.Callback>field(list.getItemDecorationAt(i), "mCallback")
                        .onSwiped(list.getChildViewHolder(row), ItemTouchHelper.LEFT);
            }
        }
    }

    /** A field's value, declared in the object's class or a superclass. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }
}
