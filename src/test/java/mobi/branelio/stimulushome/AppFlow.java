package mobi.branelio.stimulushome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the app as the Android host would: runs posted work and background tasks, and opens the
 * activities that the app starts.
 */
public final class AppFlow {

    private AppFlow() {
    }

    /** Lets AsyncTasks, REST callbacks and posted work run until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the app to start an activity and returns its intent. */
    public static Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the app to start the given activity, and opens it. */
    public static <T extends Activity> T open(Class<T> expected) {
        Intent intent = nextStarted();
        assertNotNull(intent.getComponent());
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Starts the app at its launcher, SplashActivity, and returns the home screen it opens. */
    public static MainActivity start() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = open(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
