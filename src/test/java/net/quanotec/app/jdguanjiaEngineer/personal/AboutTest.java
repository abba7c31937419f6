package net.quanotec.app.jdguanjiaEngineer.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.quanotec.app.jdguanjiaEngineer.AppTest;
import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.activity.AboutActivity;
import net.quanotec.app.jdguanjiaEngineer.activity.IntroduceActivity;
import net.quanotec.app.jdguanjiaEngineer.view.DirectionalViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;

/** About: version, the introduction pages and the update check. */
public class AboutTest extends AppTest {

    private static final int[][] PAGES = {{R.drawable.img_start_1_1, R.drawable.img_point1},
            {R.drawable.img_start_1_2, R.drawable.img_point2}, {R.drawable.img_start_1_3, R.drawable.img_point3},
            {R.drawable.img_start_1_4, R.drawable.img_point4}};

    private static int picture(View page, int id) {
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aboutIntroduceAndUpdate() {
        signIn();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(string(R.string.lable_version_, "1.0"),
                ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        about.findViewById(R.id.btn_welcome).performClick();
        IntroduceActivity introduce = follow(about, IntroduceActivity.class);
        DirectionalViewPager pager = (DirectionalViewPager) introduce.findViewById(R.id.vp_start);
        assertEquals(PAGES.length, pager.getAdapter().getCount());
        View page = null;
        for (int i = 0; i < PAGES.length; i++) {
            pager.setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment fragment = introduce.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_start + ":" + i);
            page = fragment.getView();
            assertEquals(PAGES[i][0], picture(page, R.id.iv_bg));
            assertEquals(PAGES[i][1], picture(page, R.id.iv_point));
            if (i == 0) {
                // only the last page closes
                page.performClick();
                assertFalse(introduce.isFinishing());
            }
        }
        assertFalse(introduce.getSharedPreferences("data", 0).contains("VERSION"));
        page.performClick();
        assertTrue(introduce.isFinishing());
        assertEquals(1, introduce.getSharedPreferences("data", 0).getInt("VERSION", 0));

        about.findViewById(R.id.btn_update).performClick();
        waitForToast(string(R.string.toast_update_promp));
    }
}
