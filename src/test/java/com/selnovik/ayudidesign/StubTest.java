/*
 * Base class for tests that run screens against a local StubServer. Before each test it sets the
 * default locale to US, starts the server on port 8088 (the port in Utility.BASE_URL) and stores a
 * token so that Utility.post goes ahead. After each test it stops the server. Its helpers wait on
 * the main looper for answers that arrive later, start an activity with one string extra, and read
 * a TextView's text.
 */
package com.selnovik.ayudidesign;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.selnovik.ayudidesign.hlp.PrefManager;

import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import stub.StubServer;

/** Starts a fresh stub server for each test, with the stub's user signed in. */
public abstract class StubTest {
    protected StubServer stub;

    @Before
    public void startStub() throws Exception {
        // The US locale fixes number formatting and the hl value sent with each request.
        Locale.setDefault(Locale.US);
        stub = StubServer.start(8088);
        // Without a stored token, every post would stop at the not-signed-in check.
        new PrefManager(RuntimeEnvironment.getApplication()).setUserToken("token-ani");
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round advances the main looper by 50 ms of simulated time and also sleeps 50 ms of
        // real time. The sleep gives Volley's threads time to work; the idle delivers their
        // answers. The final assert fails the test if the condition never held.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static <T extends Activity> T start(Class<T> type, String extra, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra(extra, value);
        // setup drives the activity through create, start and resume, so onCreate's request has
        // already been sent when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
