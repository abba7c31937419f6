package net.quanotec.app.jdguanjiaEngineer.personal;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.quanotec.app.jdguanjiaEngineer.AppTest;

/** Reading what the personal panel's screens show. */
abstract class Screens extends AppTest {

    static String text(View root, int id) {
        // The view under id must be a TextView; an id missing under root fails here.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The drawable resource an image view shows. */
    static int picture(View root, int id) {
        // getCreatedFromResId only gives an id for a drawable that was loaded from a resource.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static void click(View root, int id) {
        // performClick runs the listener at once, but work it posts runs only once the looper is
        // idled.
        root.findViewById(id).performClick();
    }
}
