package com.lansanix.travelbt.boast;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lansanix.stub.BackendStub;

import java.io.UncheckedIOException;
import java.net.URI;
import java.security.Permission;
import java.util.function.BooleanSupplier;

/** What the tests and AppStart share: the backend stand-in, waiting on the main looper, System.exit. */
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
}
