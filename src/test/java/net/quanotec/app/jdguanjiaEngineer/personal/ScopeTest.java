/*
 * Tests AcceptInstallActivity, where an engineer sets the order scope and opens the three
 * service-kind lists. The scope label shows the accept_order_scop_string_array entry at the stored
 * scope's index. pick() opens the scope dialog and drags its wheel. Confirming with the dialog's
 * button saves the choice to the server and to the cached engineer, while leaving the dialog with
 * Back saves nothing. Each service button starts OperateActivity with data_intent set to its
 * position from 1.
 */
package net.quanotec.app.jdguanjiaEngineer.personal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.view.*;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.activity.*;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;
import net.quanotec.server.ApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

/** Accept-order settings: the order scope and the three service kinds. */
public class ScopeTest extends Screens {

    /**
     * Array index equals the stored scope: a stored "2" shows mScopes[2].
     */
    private final String[] mScopes = context().getResources().getStringArray(R.array.accept_order_scop_string_array);

    /** Opens the scope picker from the screen and drags its wheel up by dy pixels. */
    private static View pick(View screen, float dy) {
        click(screen, R.id.rl_scope);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        View wheel = picker.findViewById(R.id.wv_accept_order_scop);
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Down at y 500, then move and up at 500 − dy, at event times 0, 1 and 2 ms. With dy
            // 10000 the finger ends at y −9500, far beyond the wheel, which the tests expect to
            // stop on mScopes[4].
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, i, actions[i], 10, i == 0 ? 500 : 500 - dy, 0));
        }
        return picker.getWindow().getDecorView();
    }

    @Test
    public void scopeAndServiceKinds() {
        signIn();
        AcceptInstallActivity accept = Robolectric.buildActivity(AcceptInstallActivity.class).setup().get();
        View screen = accept.getWindow().getDecorView();
        assertEquals(mScopes[2], text(screen, R.id.tv_scop));

        // The picker shows the dragged-to choice before it is confirmed.
        View picker = pick(screen, 10000);
        assertEquals(string(R.string.dialog_accept_order_order_scop_title), text(picker, R.id.tv_title));
        assertEquals(mScopes[4], text(picker, R.id.tv_select));
        click(picker, R.id.btn_accept_order_scop);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The save is asynchronous, so wait until the label shows the new scope. Both the server
        // record and the cached engineer then hold "4".
        waitFor(() -> mScopes[4].equals(text(screen, R.id.tv_scop)));
        assertEquals("4", server.engineer(ApiServer.ENGINEER_ID).orderScope);
        assertEquals("4", Constants.CACHES.ENGINEER.getOrderScope());

        int[] kinds = {R.id.btn_maintain, R.id.btn_recycle, R.id.btn_pasting};
        for (int i = 0; i < kinds.length; i++) {
            click(screen, kinds[i]);
            Intent intent = shadowOf(accept).getNextStartedActivity();
            assertEquals(OperateActivity.class.getName(), intent.getComponent().getClassName());
            // Buttons map in order: maintain to "1", recycle to "2" and pasting to "3".
            assertEquals(String.valueOf(i + 1), intent.getStringExtra("data_intent"));
        }
    }

    @Test
    public void scopePickRules() {
        // no scope yet: the first choice shows
        signIn().setOrderScope("");
        View screen = Robolectric.buildActivity(AcceptInstallActivity.class).setup().get().getWindow().getDecorView();
        assertEquals(mScopes[0], text(screen, R.id.tv_scop));

        // a pick left without the button is not saved
        pick(screen, 10000);
        ShadowDialog.getLatestDialog().onBackPressed();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(mScopes[0], text(screen, R.id.tv_scop));
        // The server record keeps "2", so the dragged pick was not sent.
        assertEquals("2", server.engineer(ApiServer.ENGINEER_ID).orderScope);
    }
}
