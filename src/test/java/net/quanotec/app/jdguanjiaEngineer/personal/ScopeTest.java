package net.quanotec.app.jdguanjiaEngineer.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import net.quanotec.app.jdguanjiaEngineer.AppTest;
import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.activity.AcceptInstallActivity;
import net.quanotec.app.jdguanjiaEngineer.activity.OperateActivity;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;
import net.quanotec.server.ApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Accept-order settings: the order scope and the three service kinds. */
public class ScopeTest extends AppTest {

    private final String[] mScopes = context().getResources().getStringArray(R.array.accept_order_scop_string_array);

    /** Opens the scope picker and drags its wheel up by dy pixels. */
    private static Dialog pick(AcceptInstallActivity accept, float dy) {
        accept.findViewById(R.id.rl_scope).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        View wheel = picker.findViewById(R.id.wv_accept_order_scop);
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 500 - dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 500 - dy, 0));
        return picker;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void scopeAndServiceKinds() {
        signIn();
        AcceptInstallActivity accept = Robolectric.buildActivity(AcceptInstallActivity.class).setup().get();
        assertEquals(mScopes[2], text(accept.getWindow().getDecorView(), R.id.tv_scop));

        Dialog picker = pick(accept, 10000);
        assertEquals(mScopes[4], text(picker.getWindow().getDecorView(), R.id.tv_select));
        picker.findViewById(R.id.btn_accept_order_scop).performClick();
        assertFalse(picker.isShowing());
        waitFor(() -> mScopes[4].equals(text(accept.getWindow().getDecorView(), R.id.tv_scop)));
        assertEquals("4", server.engineer(ApiServer.ENGINEER_ID).orderScope);
        assertEquals("4", Constants.CACHES.ENGINEER.getOrderScope());

        int[] buttons = {R.id.btn_maintain, R.id.btn_recycle, R.id.btn_pasting};
        for (int i = 0; i < buttons.length; i++) {
            accept.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(accept).getNextStartedActivity();
            assertEquals(OperateActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(String.valueOf(i + 1), intent.getStringExtra("data_intent"));
        }
    }

    @Test
    public void scopePickRules() {
        // no scope yet: the first choice shows
        signIn().setOrderScope("");
        AcceptInstallActivity accept = Robolectric.buildActivity(AcceptInstallActivity.class).setup().get();
        View root = accept.getWindow().getDecorView();
        assertEquals(mScopes[0], text(root, R.id.tv_scop));

        // a pick left without the button is not saved
        Dialog picker = pick(accept, 10000);
        picker.onBackPressed();
        assertFalse(picker.isShowing());
        assertEquals(mScopes[0], text(root, R.id.tv_scop));
        assertEquals("2", server.engineer(ApiServer.ENGINEER_ID).orderScope);

        // a drag down past the first choice stops there
        picker = pick(accept, -10000);
        assertEquals(mScopes[0], text(picker.getWindow().getDecorView(), R.id.tv_select));
        picker.findViewById(R.id.btn_accept_order_scop).performClick();
        waitFor(() -> "0".equals(Constants.CACHES.ENGINEER.getOrderScope()));
        assertEquals("0", server.engineer(ApiServer.ENGINEER_ID).orderScope);
        assertEquals(mScopes[0], text(root, R.id.tv_scop));
    }
}
