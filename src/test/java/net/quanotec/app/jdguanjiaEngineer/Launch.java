/*
 * Runs the app's real start path as a launcher would and saves screenshots of the splash and login
 * screens. The splash activity is built from a launcher intent. The main looper is then advanced
 * past the splash countdown, and the activity it starts is built from the recorded intent. Each
 * screen is drawn into a bitmap and written as a PNG.
 */
package net.quanotec.app.jdguanjiaEngineer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import net.quanotec.app.jdguanjiaEngineer.activity.LaunchActivity;
import net.quanotec.app.jdguanjiaEngineer.activity.LoginActivity;
import net.quanotec.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app as the launcher does, with the API server stand-in, and leaves a screenshot of each screen
 * in target/screens. Run it with {@code mvn -q test -Dtest=Launch}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws IOException {
        // The returned server is not kept; it only has to be running at the app's address before
        // the activity starts making requests.
        ApiServer.startForAppUrl();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("net.quanotec.app.jdguanjiaEngineer", LaunchActivity.class.getName());
        Activity launch = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
        screenshot(launch, "launch");

        // The countdown is converted to whole seconds by integer division, so 3000 ms becomes 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(LaunchActivity.MILLIS_IN_FUTURE / 1000));
        Intent next = shadowOf(launch).getNextStartedActivity();
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        screenshot(login, "login");
    }

    private static void screenshot(Activity activity, String name) throws IOException {
        // Pending main-thread work runs first so the decor view is laid out and has a size before
        // it is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The stream closes even if compressing fails; PNG is lossless, so the quality value has
        // no effect.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + new File(dir, name + ".png").getAbsolutePath());
    }
}
