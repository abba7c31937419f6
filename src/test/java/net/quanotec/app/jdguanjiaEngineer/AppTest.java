package net.quanotec.app.jdguanjiaEngineer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.concurrent.Callable;

import net.quanotec.app.jdguanjiaEngineer.activity.MainActivity;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;
import net.quanotec.app.jdguanjiaEngineer.entity.Engineer;
import net.quanotec.app.jdguanjiaEngineer.utils.JsonDecoder;
import net.quanotec.server.ApiServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs each test against a freshly seeded API server stand-in at the app's address, with the app's static caches
 * cleared, and helps to wait for the app's answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ApiServer server;

    @Before
    public void startServer() {
        server = ApiServer.startForAppUrl();
        // The data is reseeded before each test, because tests change engineers on the server.
        server.reset();
        // Static state survives between tests in one JVM. It is cleared here so a login, orders or
        // main screen cannot leak into the next test.
        Constants.CACHES.ENGINEER = null;
        Constants.CACHES.ORDER_MAP.clear();
        Constants.isReceive = true;
        MainActivity.mInstance = null;
        MainActivity.isRefresh = true;
    }

    /** Signs the seeded approved engineer in, as a saved login leaves it. */
    protected Engineer signIn() {
        Engineer engineer = (Engineer) JsonDecoder.jsonToObject(
                JsonDecoder.objectToJson(server.engineer(ApiServer.ENGINEER_ID)), Engineer.class);
        Constants.CACHES.ENGINEER = engineer;
        // commit, not apply, so the login is stored before the test goes on.
        preferences().edit().putString("LoginEngineer", JsonDecoder.objectToJson(engineer)).commit();
        return engineer;
    }

    /** The app's "data" preferences, where it keeps the saved login and the settings. */
    protected static SharedPreferences preferences() {
        return context().getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                // idle runs tasks that background threads posted to the main looper. The sleep
                // gives those threads time to answer.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // fail throws an AssertionError, which is an Error and passes this catch unwrapped.
            // Only exceptions from the condition are wrapped.
            throw new AssertionError(e);
        }
        // One last idle runs work posted along with the answer before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a toast with exactly this text. */
    protected static void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {

            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    protected static String string(int res, Object... args) {
        return context().getString(res, args);
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The next activity the given one started, built and shown. */
    protected static <A extends Activity> A follow(Activity from, Class<A> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The message shows what did start instead, or null when nothing did.
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + cls.getSimpleName() + " to start, got " + intent);
        }
        // setup takes the activity through create, start and resume, and makes it visible.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
