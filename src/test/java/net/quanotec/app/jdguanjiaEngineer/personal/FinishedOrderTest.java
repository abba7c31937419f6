package net.quanotec.app.jdguanjiaEngineer.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import net.quanotec.app.jdguanjiaEngineer.AppTest;
import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.activity.DetailActivity;
import net.quanotec.app.jdguanjiaEngineer.activity.OrderActivity;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;
import net.quanotec.app.jdguanjiaEngineer.entity.Order;
import net.quanotec.app.jdguanjiaEngineer.utils.Utils;
import net.quanotec.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The finished orders and an order's detail. */
public class FinishedOrderTest extends AppTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int icon(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void finishedOrdersAndDetail() {
        signIn();
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        final ListView list = (ListView) orders.findViewById(R.id.lv_complete_order);
        final int first = list.getHeaderViewsCount();
        waitFor(() -> list.getCount() == first + 3);

        // the recycle order in status 6
        int position = first + 1;
        Order order = (Order) list.getItemAtPosition(position);
        assertEquals(14, order.getId());
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(R.drawable.img_recycle_icon, icon(row, R.id.iv_order_type));
        assertEquals(string(R.string.order_code, "201503000014"), text(row, R.id.tv_order_code));
        assertEquals(Utils.getTime(order.getTime()), text(row, R.id.tv_complete_order_date_local));
        assertEquals("梁女士", text(row, R.id.tv_client));
        assertEquals("苹果", text(row, R.id.tv_product));
        assertEquals(string(R.string.recycle), text(row, R.id.tv_content));
        assertEquals(string(R.string.rmb, "1000.00"), text(row, R.id.tv_amount));

        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        View detail = follow(orders, DetailActivity.class).getWindow().getDecorView();
        assertEquals(R.drawable.img_recycle_icon, icon(detail, R.id.iv_class));
        assertEquals(string(R.string.order_detail_name, string(R.string.recycle)), text(detail, R.id.tv_class));
        assertEquals(Utils.getTime(order.getTime()), text(detail, R.id.tv_date));
        assertEquals("梁女士", text(detail, R.id.tv_customer));
        assertEquals("苹果", text(detail, R.id.tv_product));
        assertEquals(string(R.string.recycle), text(detail, R.id.tv_content));
        assertEquals(string(R.string.rmb, "1000.00"), text(detail, R.id.tv_price));
        assertEquals(string(R.string.null_value), text(detail, R.id.tv_remarks));
        assertEquals("海淀区上地十街10号百度大厦", text(detail, R.id.tv_address));
    }

    @Test
    public void remarkFaultsAndNoFinishedOrders() {
        signIn();
        // a repair order with its faults and a remark
        View detail = Robolectric.buildActivity(DetailActivity.class, new Intent()
                .putExtra("data_intent", server.orderJson(3))).setup().get().getWindow().getDecorView();
        assertEquals(R.drawable.img_maintain_icon, icon(detail, R.id.iv_class));
        assertEquals("触摸失灵", text(detail, R.id.tv_content));
        assertEquals("请带好备用屏", text(detail, R.id.tv_remarks));

        // none finished: the list stays empty and says so
        for (int id = 13; id <= 15; id++) {
            Store.Order order = server.order(id);
            order.status = 4;
        }
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        waitForToast(Constants.ERROR.ERROR_MAP.get(1005));
        ListView list = (ListView) orders.findViewById(R.id.lv_complete_order);
        assertEquals(list.getHeaderViewsCount(), list.getCount());
    }
}
