package net.quanotec.app.jdguanjiaEngineer.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import net.quanotec.app.jdguanjiaEngineer.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ContactTest extends OrderScreen {

    private Dialog contact(int orderId) {
        click(orderId, R.id.ll_content);
        View row = click(orderId, R.id.btn_contact);
        assertEquals(View.GONE, row.findViewById(R.id.rl_order_operate_menu).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.call_cus_prompt), text(dialog.getWindow().getDecorView(), R.id.tv_message));
        return dialog;
    }

    @Test
    public void callCallsTheCustomerAndCancelCloses() {
        openMain();
        Dialog dialog = contact(1);
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        dialog = contact(1);
        dialog.findViewById(R.id.btn_sure).performClick();
        assertFalse(dialog.isShowing());
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + server.order(1).tel, call.getDataString());
    }
}
