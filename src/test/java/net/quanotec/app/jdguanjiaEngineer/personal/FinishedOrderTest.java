/*
 * Checks the finished-orders list, an order's detail screen, and the list when none are finished.
 * The list is loaded from the server fixture, whose three finished orders are ids 13 to 15. One
 * row and its detail are compared field by field, and both format the time with Utils.getTime. The
 * second test builds a detail screen directly from a repair order's JSON, then moves every
 * finished order to status 4 and expects an error toast and an empty list.
 */
package net.quanotec.app.jdguanjiaEngineer.personal;

import static org.junit.Assert.assertEquals;

import android.content.*;
import android.view.*;
import android.widget.*;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.activity.*;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;
import net.quanotec.app.jdguanjiaEngineer.entity.Order;
import net.quanotec.app.jdguanjiaEngineer.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The finished orders and an order's detail. */
public class FinishedOrderTest extends Screens {

    @Test
    public void finishedOrdersAndDetail() {
        signIn();
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ListView list = (ListView) orders.findViewById(R.id.lv_complete_order);
        int first = list.getHeaderViewsCount();
        // Three finished orders follow the list's header views once loading completes.
        waitFor(() -> list.getCount() == first + 3);

        // the recycle order in status 6
        int position = first + 1;
        Order order = (Order) list.getItemAtPosition(position);
        assertEquals(14, order.getId());
        // The row and the detail both format the order's time with Utils.getTime, so one value
        // checks both.
        String time = Utils.getTime(order.getTime());
        View row = list.getAdapter().getView(position, null, list);
        // A recycle order gets the recycle icon in the row and again in the detail.
        assertEquals(R.drawable.img_recycle_icon, picture(row, R.id.iv_order_type));
        int[] ids = {R.id.tv_order_code, R.id.tv_complete_order_date_local, R.id.tv_client, R.id.tv_product, R.id.tv_content, R.id.tv_amount};
        String[] shown = {string(R.string.order_code, "201503000014"), time, "梁女士", "苹果", string(R.string.recycle), string(R.string.rmb, "1000.00")};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(row, ids[i]));
        }

        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        View detail = follow(orders, DetailActivity.class).getWindow().getDecorView();
        assertEquals(R.drawable.img_recycle_icon, picture(detail, R.id.iv_class));
        ids = new int[] {R.id.tv_class, R.id.tv_date, R.id.tv_customer, R.id.tv_product, R.id.tv_content, R.id.tv_price,
                R.id.tv_remarks, R.id.tv_address};
        // With no remark on this order, the detail shows the null-value string rather than leaving
        // the field blank.
        shown = new String[] {string(R.string.order_detail_name, string(R.string.recycle)), time, "梁女士", "苹果",
                string(R.string.recycle), string(R.string.rmb, "1000.00"), string(R.string.null_value), "海淀区上地十街10号百度大厦"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(detail, ids[i]));
        }
    }

    @Test
    public void faultsRemarkAndNoFinishedOrders() {
        signIn();
        // The detail screen takes the order as JSON under "data_intent"; order 3 is a repair with
        // a fault and a remark.
        View detail = Robolectric.buildActivity(DetailActivity.class, new Intent()
                .putExtra("data_intent", server.orderJson(3))).setup().get().getWindow().getDecorView();
        assertEquals(R.drawable.img_maintain_icon, picture(detail, R.id.iv_class));
        assertEquals("触摸失灵", text(detail, R.id.tv_content));
        assertEquals("请带好备用屏", text(detail, R.id.tv_remarks));

        // none finished: the list stays empty and says so
        for (int id = 13; id <= 15; id++) {
            // Orders 13 to 15 are the three finished ones listed above, so status 4 leaves the
            // list with none.
            server.order(id).status = 4;
        }
        ListView list = (ListView) Robolectric.buildActivity(OrderActivity.class).setup().get().findViewById(R.id.lv_complete_order);
        // The server answers with error 1005, and its mapped message is shown as a toast.
        waitForToast(Constants.ERROR.ERROR_MAP.get(1005));
        // Only the header views remain, so no order rows were added.
        assertEquals(list.getHeaderViewsCount(), list.getCount());
    }
}
