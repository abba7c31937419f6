package net.quanotec.app.jdguanjiaEngineer.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.time.Duration;

import net.quanotec.app.jdguanjiaEngineer.AppTest;
import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.activity.AboutActivity;
import net.quanotec.app.jdguanjiaEngineer.activity.AcceptInstallActivity;
import net.quanotec.app.jdguanjiaEngineer.activity.CashActivity;
import net.quanotec.app.jdguanjiaEngineer.activity.MainActivity;
import net.quanotec.app.jdguanjiaEngineer.activity.OrderActivity;
import net.quanotec.app.jdguanjiaEngineer.activity.UserInstallActivity;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;
import net.quanotec.app.jdguanjiaEngineer.entity.Engineer;
import net.quanotec.app.jdguanjiaEngineer.fragment.PersonalFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The personal panel over the order list. */
public class PersonalTest extends AppTest {

    private MainActivity mMain;

    private PersonalFragment open() {
        mMain.findViewById(R.id.iv_left).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        PersonalFragment panel = (PersonalFragment) mMain.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        assertNotNull(panel);
        assertTrue(panel.isVisible());
        assertEquals(View.VISIBLE, mMain.findViewById(R.id.fragment_content).getVisibility());
        return panel;
    }

    private void assertClosed(PersonalFragment panel) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(panel.isAdded());
        assertEquals(View.GONE, mMain.findViewById(R.id.fragment_content).getVisibility());
    }

    @Test
    public void panelShowsTheEngineerAndItsActions() {
        Engineer engineer = signIn();
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        PersonalFragment panel = open();
        View view = panel.getView();
        assertEquals(engineer.getName(), ((TextView) view.findViewById(R.id.tv_username)).getText().toString());
        assertEquals(engineer.getTel(), ((TextView) view.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals(engineer.getMoney(), ((TextView) view.findViewById(R.id.tv_cash_pledge)).getText().toString());
        final ImageView icon = (ImageView) view.findViewById(R.id.iv_icon);
        waitFor(() -> icon.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);

        // the receive box is kept per engineer
        CheckBox receive = (CheckBox) view.findViewById(R.id.cb_recevie);
        assertTrue(receive.isChecked());
        receive.performClick();
        assertFalse(Constants.isReceive);
        assertFalse(mMain.mPreferences.getBoolean(engineer.getId() + "receive", true));

        // each entry opens its screen
        int[] entries = {R.id.ll_account, R.id.btn_order_set, R.id.btn_cash_pledge, R.id.btn_order_finish, R.id.btn_about};
        Class<?>[] screens = {UserInstallActivity.class, AcceptInstallActivity.class, CashActivity.class, OrderActivity.class,
                AboutActivity.class};
        for (int i = 0; i < entries.length; i++) {
            view.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());
        }

        // the avatar opens the big picture
        icon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertNotNull(popup.getContentView().findViewById(R.id.vp_show_image));
        popup.dismiss();

        // Support: the panel slides away and the dialog's call button dials the service number
        view.findViewById(R.id.btn_support).performClick();
        assertClosed(panel);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_sure).performClick();
        Intent call = shadowOf(mMain).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Constants.URI, call.getData());

        // the box is read back when the panel opens again; a tap beside the panel closes it
        panel = open();
        assertFalse(((CheckBox) panel.getView().findViewById(R.id.cb_recevie)).isChecked());
        panel.getView().findViewById(R.id.container).performClick();
        assertClosed(panel);

        // Back closes it
        panel = open();
        mMain.onBackPressed();
        assertClosed(panel);

        // the Menu key opens it and closes it again
        mMain.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        panel = (PersonalFragment) mMain.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        assertTrue(panel.isVisible());
        mMain.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertClosed(panel);
    }
}
