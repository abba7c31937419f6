package net.quanotec.app.jdguanjiaEngineer.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.Callable;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StatusStepTest extends OrderScreen {

    private void startService(int orderId) {
        click(orderId, R.id.ll_content);
        click(orderId, R.id.btn_operate);
        click(orderId, R.id.btn_start_service);
    }

    @Test
    public void startServiceMovesTheOrderOneStatusUp() {
        openMain();
        startService(1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return order(1).getStatus() == 2;
            }
        });
        assertEquals(2, server.order(1).status);
        assertEquals(12, orderCount());
        assertEquals("已上门", text(row(1), R.id.tv_order_status));
        assertEquals("维修中", text(row(1), R.id.btn_start_service));
    }

    @Test
    public void reachingFiveReloadsTheListAndFiveOrMoreOnlyToasts() {
        openMain();
        startService(4);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return orderCount() == 11;
            }
        });
        assertEquals(5, server.order(4).status);
        assertNull(order(4));

        // an order the list holds as finished sends nothing
        order(8).setStatus(5);
        startService(8);
        assertEquals(string(R.string.toast_order_complete), ShadowToast.getTextOfLatestToast());
        assertEquals(4, server.order(8).status);
    }

    @Test
    public void aStepFromAStatusTheServerNoLongerHoldsIsRefused() {
        openMain();
        server.order(3).status = 4;
        startService(3);
        waitForToast(Constants.ERROR.ERROR_MAP.get(Constants.ERROR.CODE_ORDER_ROB));
        assertEquals(3, order(3).getStatus());
        assertEquals(4, server.order(3).status);
    }
}
