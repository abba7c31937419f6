/*
 * Exercises the personal panel that slides over MainActivity's order list, under Robolectric,
 * against a signed-in engineer. The panel is opened with the left title icon. The test checks the
 * profile fields and the receive box, then the entry buttons, the icon's popup and the support
 * dialog's call, and last the three ways of closing the panel. slid() is the shared check after
 * every step. It advances the main looper and then requires the fragment_content container's
 * visibility to agree with whether the panel fragment is attached. mMain must be built before
 * open, slid or menuKey is called.
 */
package net.quanotec.app.jdguanjiaEngineer.personal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.time.Duration;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.activity.*;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;
import net.quanotec.app.jdguanjiaEngineer.entity.Engineer;
import net.quanotec.app.jdguanjiaEngineer.fragment.PersonalFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

/** The personal panel over the order list. */
public class PersonalTest extends Screens {

    private MainActivity mMain;

    /** The panel after its slide; null when it is gone. */
    private PersonalFragment slid() {
        // Advance the main looper's clock by half a second so that delayed work, such as the
        // slide, has run before any state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        PersonalFragment panel = (PersonalFragment) mMain.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        // A fragment still found but no longer added counts as gone, so the container must then be
        // GONE.
        boolean shown = panel != null && panel.isAdded();
        assertEquals(shown ? View.VISIBLE : View.GONE, mMain.findViewById(R.id.fragment_content).getVisibility());
        return shown ? panel : null;
    }

    private View open() {
        click(mMain.getWindow().getDecorView(), R.id.iv_left);
        // If the panel failed to appear, slid() returns null and getView throws, failing the test
        // here.
        return slid().getView();
    }

    private void menuKey() {
        // Calls the activity's handler directly, so only MainActivity's own key handling is
        // exercised, not the window's dispatch.
        mMain.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
    }

    @Test
    public void panelOverTheOrders() {
        // Sign in before building MainActivity, because the panel's fields are compared with this
        // engineer's data.
        Engineer engineer = signIn();
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        View view = open();
        assertEquals(engineer.getName(), text(view, R.id.tv_username));
        assertEquals(engineer.getTel(), text(view, R.id.tv_phone));
        assertEquals(engineer.getMoney(), text(view, R.id.tv_cash_pledge));
        ImageView icon = (ImageView) view.findViewById(R.id.iv_icon);
        // The avatar loads asynchronously, so poll until the loader has set its rounded drawable.
        waitFor(() -> icon.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);

        // the receive box is kept per engineer
        assertTrue(((CheckBox) view.findViewById(R.id.cb_recevie)).isChecked());
        click(view, R.id.cb_recevie);
        assertFalse(Constants.isReceive);
        // The setting is stored per engineer under the id followed by "receive" (an id 7 gives the
        // key "7receive"). The default of true means a missing key would also fail the check.
        assertFalse(mMain.mPreferences.getBoolean(engineer.getId() + "receive", true));

        // Parallel arrays: entries[i] must start screens[i]. getNextStartedActivity consumes each
        // intent, so every check sees only its own click.
        int[] entries = {R.id.ll_account, R.id.btn_order_set, R.id.btn_cash_pledge, R.id.btn_order_finish, R.id.btn_about};
        Class<?>[] screens = {UserInstallActivity.class, AcceptInstallActivity.class, CashActivity.class,
                OrderActivity.class, AboutActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(view, entries[i]);
            assertEquals(screens[i].getName(), shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());
        }

        icon.performClick();
        // The popup is shown from posted work, so run the looper before looking for it.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertNotNull(popup.getContentView().findViewById(R.id.vp_show_image));
        popup.dismiss();

        // Support: the panel slides away and the dialog's call button dials the service
        click(view, R.id.btn_support);
        assertNull(slid());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_sure).performClick();
        Intent call = shadowOf(mMain).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Constants.URI, call.getData());

        // a tap beside the panel, Back, or Menu again closes it
        view = open();
        // The box is still unchecked after reopening, which shows the earlier tap persisted.
        assertFalse(((CheckBox) view.findViewById(R.id.cb_recevie)).isChecked());
        click(view, R.id.container);
        assertNull(slid());
        open();
        mMain.onBackPressed();
        assertNull(slid());
        // Menu toggles the panel: the first press opens it and the second closes it.
        menuKey();
        assertNotNull(slid());
        menuKey();
        assertNull(slid());
    }
}
