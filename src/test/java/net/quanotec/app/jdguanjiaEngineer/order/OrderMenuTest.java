package net.quanotec.app.jdguanjiaEngineer.order;

import static org.junit.Assert.assertEquals;

import android.view.View;

import net.quanotec.app.jdguanjiaEngineer.R;

import org.junit.Test;

public class OrderMenuTest extends OrderScreen {

    @Test
    public void tappingARowOpensItsMenuAndClosesTheOneBefore() {
        openMain();
        View row1 = click(1, R.id.ll_content);
        assertEquals(View.VISIBLE, row1.findViewById(R.id.rl_order_operate_menu).getVisibility());
        assertEquals(View.GONE, row1.findViewById(R.id.rl_operate_choose).getVisibility());

        View row2 = click(2, R.id.ll_content);
        assertEquals(View.VISIBLE, row2.findViewById(R.id.rl_order_operate_menu).getVisibility());
        assertEquals(View.GONE, order(1).getOpearateVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.rl_order_operate_menu).getVisibility());

        // a second tap closes it
        row2 = click(2, R.id.ll_content);
        assertEquals(View.GONE, row2.findViewById(R.id.rl_order_operate_menu).getVisibility());
    }

    @Test
    public void operateShowsEndServiceOnlyInStatusTwoLabelledByType() {
        openMain();
        // repair in status 2: faults
        View row = click(2, R.id.ll_content);
        row.findViewById(R.id.btn_operate).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_operate_choose).getVisibility());
        assertEquals(string(R.string.lable_update_hitch), text(row, R.id.btn_over_service));
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_over_service).getVisibility());
        assertEquals("维修中", text(row, R.id.btn_start_service));
        // Operate again, or cancel, folds the panel
        row.findViewById(R.id.btn_operate).performClick();
        assertEquals(View.GONE, row.findViewById(R.id.rl_operate_choose).getVisibility());
        row.findViewById(R.id.btn_operate).performClick();
        row.findViewById(R.id.btn_cancle_service).performClick();
        assertEquals(View.GONE, row.findViewById(R.id.rl_operate_choose).getVisibility());

        // recycle in status 2: price
        row = click(6, R.id.ll_content);
        row.findViewById(R.id.btn_operate).performClick();
        assertEquals(string(R.string.lable_update_price), text(row, R.id.btn_over_service));
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_over_service).getVisibility());

        // film in status 2, and repair in status 1: no end-service
        for (int id : new int[] {10, 1}) {
            row = click(id, R.id.ll_content);
            row.findViewById(R.id.btn_operate).performClick();
            assertEquals(View.VISIBLE, row.findViewById(R.id.rl_operate_choose).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.btn_over_service).getVisibility());
        }
        assertEquals("已上门", text(row, R.id.btn_start_service));
    }
}
