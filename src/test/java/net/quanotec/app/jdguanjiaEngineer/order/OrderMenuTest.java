/*
 * Drives the menu that opens under each row of the main order list, through real taps.
 * OrderScreen's click scrolls the order's row into view before every tap and answers the row last
 * tapped. The tests rely on the server's fixture orders: per the comments, order 1 is a repair in
 * status 1, order 2 a repair in status 2, order 6 a recycle in status 2 and order 10 a film in
 * status 2. Only one row's menu stays open at a time, and the operate panel's buttons and captions
 * follow the order's type and status.
 */
package net.quanotec.app.jdguanjiaEngineer.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import net.quanotec.app.jdguanjiaEngineer.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class OrderMenuTest extends OrderScreen {

    /**
     * Only VISIBLE or GONE is expected, so a view left INVISIBLE fails whichever way the check
     * goes.
     */
    private static void assertShown(View row, int id, boolean shown) {
        assertEquals(shown ? View.VISIBLE : View.GONE, row.findViewById(id).getVisibility());
    }

    @Test
    public void tappingARowOpensItsMenuAndClosesTheOneBefore() {
        openMain();
        View row = click(1, R.id.ll_content);
        assertShown(row, R.id.rl_order_operate_menu, true);
        assertShown(row, R.id.rl_operate_choose, false);

        row = click(2, R.id.ll_content);
        assertShown(row, R.id.rl_order_operate_menu, true);
        // The order's own flag is checked as well as its row, because the row is rebuilt from the
        // Order when it scrolls back into view.
        assertEquals(View.GONE, order(1).getOpearateVisibility());
        // row(1) scrolls back to order 1, so this reads the view as re-bound after order 2's menu
        // opened.
        assertShown(row(1), R.id.rl_order_operate_menu, false);

        // a second tap closes it
        assertShown(click(2, R.id.ll_content), R.id.rl_order_operate_menu, false);
    }

    @Test
    public void operateShowsEndServiceOnlyInStatusTwoLabelledByType() {
        openMain();
        // repair in status 2: faults
        View row = click(2, R.id.ll_content, R.id.btn_operate);
        assertShown(row, R.id.rl_operate_choose, true);
        assertShown(row, R.id.btn_over_service, true);
        // The end-service caption depends on the order type: a repair shows the fault-update
        // label, and a recycle, further on, shows the price label.
        assertEquals(string(R.string.lable_update_hitch), text(row, R.id.btn_over_service));
        assertEquals("维修中", text(row, R.id.btn_start_service));
        // Operate again, or cancel, folds the panel
        assertShown(click(2, R.id.btn_operate), R.id.rl_operate_choose, false);
        assertShown(click(2, R.id.btn_operate, R.id.btn_cancle_service), R.id.rl_operate_choose, false);

        // recycle in status 2: price
        row = click(6, R.id.ll_content, R.id.btn_operate);
        assertShown(row, R.id.btn_over_service, true);
        assertEquals(string(R.string.lable_update_price), text(row, R.id.btn_over_service));

        // film in status 2, and repair in status 1: no end-service
        for (int id : new int[] {10, 1}) {
            row = click(id, R.id.ll_content, R.id.btn_operate);
            assertShown(row, R.id.rl_operate_choose, true);
            assertShown(row, R.id.btn_over_service, false);
        }
        assertEquals("已上门", text(row, R.id.btn_start_service));
    }

    private Dialog contact(int orderId) {
        // Tapping contact must fold the row's menu before the call prompt appears.
        assertShown(click(orderId, R.id.ll_content, R.id.btn_contact), R.id.rl_order_operate_menu, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message is read from the dialog's decor view, where its layout's text view sits.
        assertEquals(string(R.string.call_cus_prompt), text(dialog.getWindow().getDecorView(), R.id.tv_message));
        return dialog;
    }

    @Test
    public void contactCallsTheCustomerOrCloses() {
        openMain();
        Dialog dialog = contact(1);
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel must start nothing, so no call intent is waiting on the queue.
        assertNull(shadowOf(main).getNextStartedActivity());

        dialog = contact(1);
        dialog.findViewById(R.id.btn_sure).performClick();
        assertFalse(dialog.isShowing());
        // getNextStartedActivity takes intents off the queue, so the earlier null shows that
        // cancel queued nothing before this.
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number dialled comes from the server's record of order 1.
        assertEquals("tel:" + server.order(1).tel, call.getDataString());
    }
}
