/*
 * Tests an order row's operate menu. Start service moves the order's status on the server one step
 * and refreshes the row. The over-service button opens a ChoosePopup of faults for a repair order
 * or a price popup for a recycle order. Faults are chosen on two wheels turned by synthetic drags
 * and appended to the order's hitchs, and a fault already there is refused. The price is sent and
 * shown as the row's amount. Between steps the server's store is changed directly to force each
 * refusal.
 */
package net.quanotec.app.jdguanjiaEngineer.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.concurrent.Callable;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;
import net.quanotec.app.jdguanjiaEngineer.view.ChoosePopup;
import net.quanotec.server.ApiServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The choice panel's buttons: the status step, the faults (type 1) and the price (type 2). */
public class OrderEditTest extends OrderScreen {

    /**
     * The ids of the seeded repair and recycle orders.
     */
    private static final int REPAIR = ApiServer.REPAIR_ORDER_ID, RECYCLE = ApiServer.RECYCLE_ORDER_ID;

    /**
     * server.order reads the server's store, so this waits until the request has been applied
     * there.
     */
    private void waitForStatus(final int id, final int status) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.order(id).status == status;
            }
        });
    }

    @Test
    public void startServiceMovesTheOrderOneStatusUpAndFiveEndsIt() {
        openMain();
        operate(1, R.id.btn_start_service);
        // Order 1 goes from status 1 to 2. The row's status label and button text then change, and
        // no order leaves the list.
        waitForStatus(1, 2);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已上门".equals(text(row(1), R.id.tv_order_status));
            }
        });
        assertEquals(12, orderCount());
        assertEquals("维修中", text(row(1), R.id.btn_start_service));

        // 4 → 5 reloads the list, without the finished order
        operate(4, R.id.btn_start_service);
        // Reaching status 5 reloads the list. It drops from 12 to 11, and order 4 is gone from it.
        waitForStatus(4, 5);
        waitForOrders(11);
        assertNull(order(4));

        // an order the list holds as finished sends nothing
        order(8).setStatus(5);
        operate(8, R.id.btn_start_service);
        assertEquals(string(R.string.toast_order_complete), ShadowToast.getTextOfLatestToast());
        assertEquals(4, server.order(8).status);

        // a step from a status the server no longer holds is refused
        server.order(3).status = 4;
        operate(3, R.id.btn_start_service);
        waitForToast(Constants.ERROR.ERROR_MAP.get(Constants.ERROR.CODE_ORDER_ROB));
        assertEquals(3, order(3).getStatus());
    }

    /** Drags the wheel up by one item. */
    private static void turn(View wheel) {
        touch(wheel, MotionEvent.ACTION_DOWN, 100);
        // Moves up by one item height, the wheel height divided by the visible item count. For
        // example, a 300-pixel wheel showing five items moves 60 pixels, from 100 to 40.
        touch(wheel, MotionEvent.ACTION_MOVE, 100 - wheel.getHeight() / ChoosePopup.VISIBLE_ITME_COUNTS);
        touch(wheel, MotionEvent.ACTION_UP, 100);
    }

    @Test
    public void aPickedFaultIsAddedUnlessAlreadyThere() {
        openMain();
        operate(REPAIR, R.id.btn_over_service);
        View pop = popup(R.id.timePicker).getContentView();
        assertEquals(string(R.string.btn_choose_fault), text(pop, R.id.tv_title));
        LinearLayout wheels = (LinearLayout) pop.findViewById(R.id.timePicker);
        // One wheel for the fault's category and one for its detail. tv_time shows them joined.
        assertEquals(2, wheels.getChildCount());
        assertEquals("屏幕－外屏碎裂", text(pop, R.id.tv_time));
        turn(wheels.getChildAt(0));
        turn(wheels.getChildAt(1));
        assertEquals("电池－无法充电", text(pop, R.id.tv_time));
        pop.findViewById(R.id.btn_complete).performClick();
        // The order already holds exactly this fault, so completing draws toast_hitch_exist, and
        // the server's hitchs stay as they were.
        assertEquals(string(R.string.toast_hitch_exist), ShadowToast.getTextOfLatestToast());
        assertEquals("无法充电", server.order(REPAIR).hitchs);

        operate(REPAIR, R.id.btn_over_service);
        pop = popup(R.id.timePicker).getContentView();
        // Turning only the detail wheel keeps the first category. The new fault is appended after
        // a newline, both on the row and on the server.
        turn(((LinearLayout) pop.findViewById(R.id.timePicker)).getChildAt(1));
        assertEquals("屏幕－内屏显示异常", text(pop, R.id.tv_time));
        pop.findViewById(R.id.btn_complete).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "无法充电\n内屏显示异常".equals(text(row(REPAIR), R.id.tv_content));
            }
        });
        assertEquals("无法充电\n内屏显示异常", server.order(REPAIR).hitchs);

        // a model the server holds no faults for
        server.order(REPAIR).model = "Nokia 3310";
        pull(list, 200);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Nokia 3310".equals(order(REPAIR).getModel());
            }
        });
        operate(REPAIR, R.id.btn_over_service);
        waitForToast(string(R.string.toast_not_datas));
    }

    @Test
    public void thePickerTakesAFaultWithoutDetails() {
        openMain();
        // Built directly so that a category can have a null detail list.
        ChoosePopup choose = new ChoosePopup(main);
        choose.setLeftDatas(new String[] {"屏幕", "电池"});
        choose.setRightDatas(new String[][] {{"外屏碎裂"}, null});
        choose.setLeftIndex(1);
        choose.showDialog(list);
        View pop = popup(R.id.timePicker).getContentView();
        // Category 1 has null details, so tv_time shows only the category name.
        assertEquals("电池", text(pop, R.id.tv_time));
        choose.dismiss();

        choose.setLeftIndex(0);
        choose.showDialog(list);
        LinearLayout wheels = (LinearLayout) popup(R.id.timePicker).getContentView().findViewById(R.id.timePicker);
        assertEquals("屏幕－外屏碎裂", text(pop, R.id.tv_time));
        turn(wheels.getChildAt(0));
        assertEquals("电池", text(pop, R.id.tv_time));
        choose.dismiss();

        // With no detail table at all, only the category is shown.
        choose.setRightDatas((String[][]) null);
        choose.showDialog(list);
        assertEquals("屏幕", text(popup(R.id.timePicker).getContentView(), R.id.tv_time));
    }

    @Test
    public void aPriceIsSentAndAnEmptyOneAskedFor() {
        openMain();
        operate(RECYCLE, R.id.btn_over_service);
        PopupWindow window = popup(R.id.et_price);
        View pop = window.getContentView();
        // An empty price draws toast_input_price, and the popup stays open.
        pop.findViewById(R.id.btn_complete).performClick();
        assertEquals(string(R.string.toast_input_price), ShadowToast.getTextOfLatestToast());
        assertTrue(window.isShowing());

        ((EditText) pop.findViewById(R.id.et_price)).setText("1350.00");
        pop.findViewById(R.id.btn_complete).performClick();
        // A valid price closes the popup. The server stores the text as typed, and the row shows
        // it in the rmb format.
        assertFalse(window.isShowing());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return string(R.string.rmb, "1350.00").equals(text(row(RECYCLE), R.id.tv_amount));
            }
        });
        assertEquals("1350.00", server.order(RECYCLE).price);
    }
}
