/*
 * Checks the About screen: the version label, the introduction pages reached from it, and the
 * update check. The introduction is walked page by page through its ViewPager, with each page's
 * background and indicator dot compared with PAGES. Tapping the last page, and only that one,
 * closes the introduction and stores VERSION 1 in the "data" preferences. The update check is run
 * twice: once with no newer release, giving a toast, and once with the update.version system
 * property raised, giving a dialog.
 */
package net.quanotec.app.jdguanjiaEngineer.personal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.*;
import android.view.*;
import android.support.v4.view.*;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** About: version, the introduction pages and the update check. */
public class AboutTest extends Screens {

    /**
     * One row per introduction page: its background drawable, then its position-dot drawable; the
     * row count is also the expected page count.
     */
    private static final int[][] PAGES = {{R.drawable.img_start_1_1, R.drawable.img_point1},
            {R.drawable.img_start_1_2, R.drawable.img_point2}, {R.drawable.img_start_1_3, R.drawable.img_point3},
            {R.drawable.img_start_1_4, R.drawable.img_point4}};

    @Test
    public void aboutIntroduceAndUpdate() {
        signIn();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        View screen = about.getWindow().getDecorView();
        assertEquals(string(R.string.lable_version_, "1.0"), text(screen, R.id.tv_version));

        click(screen, R.id.btn_welcome);
        IntroduceActivity introduce = follow(about, IntroduceActivity.class);
        SharedPreferences data = introduce.getSharedPreferences("data", 0);
        ViewPager pager = (ViewPager) introduce.findViewById(R.id.vp_start);
        assertEquals(PAGES.length, pager.getAdapter().getCount());
        View page = null;
        for (int i = 0; i < PAGES.length; i++) {
            pager.setCurrentItem(i);
            // Idling lets the page switch and its fragment creation finish before the fragment is
            // looked up.
            shadowOf(Looper.getMainLooper()).idle();
            // Finds the page's fragment by the tag a FragmentPagerAdapter gives it, built from the
            // pager id and the position.
            page = introduce.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_start + ":" + i).getView();
            assertEquals(PAGES[i][0], picture(page, R.id.iv_bg));
            assertEquals(PAGES[i][1], picture(page, R.id.iv_point));
            if (i == 0) {
                // only the last page closes
                page.performClick();
                assertFalse(introduce.isFinishing());
            }
        }
        // Until the last page is tapped, nothing is recorded, so the key is still absent.
        assertFalse(data.contains("VERSION"));
        page.performClick();
        assertTrue(introduce.isFinishing());
        assertEquals(1, data.getInt("VERSION", 0));

        click(screen, R.id.btn_update);
        waitForToast(string(R.string.toast_update_promp));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // a newer release than the installed version 1 is offered
        System.setProperty("update.version", "2");
        try {
            click(screen, R.id.btn_update);
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
            // The offered release number must appear in the dialog's message.
            assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("2"));
        } finally {
            System.clearProperty("update.version");
        }
    }
}
