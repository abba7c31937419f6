/*
 * Drives the splash screen with a faked GPS fix and checks three effects of creating it. It
 * broadcasts a home-screen shortcut named after the app, stores the location as a lat,lng string,
 * and starts the login screen only once the countdown has fully run.
 */
package net.quanotec.app.jdguanjiaEngineer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.time.Duration;

import net.quanotec.app.jdguanjiaEngineer.activity.LaunchActivity;
import net.quanotec.app.jdguanjiaEngineer.activity.LoginActivity;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Inherits the fresh server and cleared app caches that AppTest sets up before each test.
 */
public class LaunchTest extends AppTest {

    @Test
    public void splashAddsShortcutLocatesAndOpensLoginAfterThreeSeconds() {
        LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2);
        here.setLongitude(121.4);
        // GPS is enabled with a last known fix so the splash can read a location without waiting
        // for updates.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent shortcut = null;
        // If several shortcut broadcasts were sent, the last one is the one checked.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
                shortcut = intent;
            }
        }
        assertEquals(string(R.string.app_name), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // The location is written only after queued main-thread work runs, so it is checked after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("31.2,121.4", Constants.MY_LOCATION);

        // At 500 ms before the end nothing has started, and the remaining 500 ms is enough for the
        // splash to finish and start login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LaunchActivity.MILLIS_IN_FUTURE - 500));
        assertNull(shadowOf(launch).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(launch.isFinishing());
        follow(launch, LoginActivity.class);
    }
}
