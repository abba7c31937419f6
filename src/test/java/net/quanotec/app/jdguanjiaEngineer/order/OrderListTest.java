/*
 * Checks how the main screen's order list renders the engineer's orders from the server store, and
 * how its pull-to-refresh header reacts to raw touch events. Row fields are compared with the
 * stored order, and icons by the resource id their drawable was created from. The refresh test
 * finishes orders on the server and drags the list past its header to reload. It expects finished
 * orders to drop out, and an empty result to show the line view.
 */
package net.quanotec.app.jdguanjiaEngineer.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.utils.Utils;
import net.quanotec.server.Store;

import org.junit.Test;

public class OrderListTest extends OrderScreen {

    /**
     * Takes the drawable of an ImageView, or else the left compound drawable of a TextView, and
     * returns the resource id Robolectric recorded for it.
     */
    private static int icon(View row, int id) {
        View view = row.findViewById(id);
        return shadowOf(view instanceof ImageView ? ((ImageView) view).getDrawable()
                : ((TextView) view).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    @Test
    public void rowsShowTheEngineersOrders() {
        openMain();
        // Twelve open orders are listed, and the line view stays hidden while the list has rows.
        assertEquals(12, orderCount());
        assertEquals(View.GONE, main.findViewById(R.id.line).getVisibility());

        Store.Order o = server.order(1);
        View row = row(1);
        assertEquals(string(R.string.order_code, o.orderNo), text(row, R.id.tv_order_code));
        assertEquals(o.street + o.address, text(row, R.id.tv_address));
        assertEquals(Utils.getTime(o.time), text(row, R.id.tv_order_time));
        assertEquals(o.username, text(row, R.id.tv_client));
        // The status shows both as a label and as the left icon of the same TextView.
        assertEquals("已接单", text(row, R.id.tv_order_status));
        assertEquals(R.drawable.icon_ordered, icon(row, R.id.tv_order_status));
        assertEquals(R.drawable.img_maintain_icon, icon(row, R.id.iv_order_type));
        assertEquals(o.brandname, text(row, R.id.tv_product));
        assertEquals(o.hitchs, text(row, R.id.tv_content));
        assertEquals(string(R.string.rmb, o.price), text(row, R.id.tv_amount));
        assertEquals(o.remark, text(row, R.id.tv_remarks));

        // a recycle order without faults or remark: the type names the content, null_value the remark
        row = row(6);
        assertEquals(string(R.string.recycle), text(row, R.id.tv_content));
        assertEquals(string(R.string.null_value), text(row, R.id.tv_remarks));
        assertEquals(R.drawable.img_recycle_icon, icon(row, R.id.iv_order_type));
        assertEquals(R.drawable.icon_visit, icon(row, R.id.tv_order_status));
    }

    @Test
    public void pullingDownRefreshesAndNoDataEmptiesTheList() {
        openMain();
        TextView tips = (TextView) list.findViewById(R.id.head_tipsTextView);
        // The header is three parents above the tips text. It starts folded away by a negative top
        // padding.
        View head = (View) tips.getParent().getParent().getParent();
        // Taken as the header's measured height less its top padding. Once a refresh ends, the
        // header must fold back to exactly this negative padding.
        int height = head.getMeasuredHeight() - head.getPaddingTop();
        assertTrue(head.getPaddingTop() < 0);

        // the engineer finishes order 1 elsewhere; a pull past the header reloads the list
        server.order(1).status = 5;
        touch(list, MotionEvent.ACTION_DOWN, 10);
        for (int y = 20; y <= 60; y += 10) { // a row takes the press, the list the drag past the touch slop
            touch(list, MotionEvent.ACTION_MOVE, y);
        }
        assertEquals(string(R.string.pull_to_refresh), tips.getText().toString());
        // After the first drag the header is partly pulled out and still reads pull_to_refresh.
        assertTrue(head.getPaddingTop() > -height);
        // Dragging on to 80 plus the header height takes the header past its full height, so it
        // reads release_to_refresh.
        for (int y = 70; y <= 80 + height; y += 10) {
            touch(list, MotionEvent.ACTION_MOVE, y);
        }
        assertEquals(string(R.string.release_to_refresh), tips.getText().toString());
        // Releasing there starts the refresh. Once the list reloads without order 1, the header
        // reads pull_to_refresh again and is folded back.
        touch(list, MotionEvent.ACTION_UP, 80 + height);
        assertEquals(string(R.string.refreshing), tips.getText().toString());
        waitForOrders(11);
        assertEquals(string(R.string.pull_to_refresh), tips.getText().toString());
        assertEquals(-height, head.getPaddingTop());

        // no open orders left: the server's 1005 empties the list and the header line shows
        for (int id = 1; id <= 12; id++) {
            server.order(id).status = 5;
        }
        // With every order finished on the server, a pull empties the list, and the line view
        // becomes visible.
        pull(list, 200);
        waitForOrders(0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.line).getVisibility());
    }
}
