package net.quanotec.app.jdguanjiaEngineer.order;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.concurrent.Callable;

import net.quanotec.app.jdguanjiaEngineer.AppTest;
import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.activity.MainActivity;
import net.quanotec.app.jdguanjiaEngineer.entity.Order;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The signed-in engineer's order list, and ways to reach its rows as a user does. */
abstract class OrderScreen extends AppTest {

    protected MainActivity main;
    protected ListView list;

    /** Signs in, opens MainActivity and waits for the list to load and lay out. */
    protected void openMain() {
        signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = (ListView) main.findViewById(R.id.lv_order_recevied);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Rows are reached through getChildAt, which only works once the list has items
                // and has finished laying them out.
                return orderCount() > 0 && !list.isLayoutRequested();
            }
        });
    }

    protected int orderCount() {
        // getCount includes header views; with h headers, getCount - h are orders.
        return list.getCount() - list.getHeaderViewsCount();
    }

    protected void waitForOrders(final int count) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return orderCount() == count;
            }
        });
    }

    private int position(int id) {
        // Positions below the header count are headers, not orders, so the search starts after
        // them.
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            if (((Order) list.getItemAtPosition(i)).getId() == id) {
                return i;
            }
        }
        // Absence is -1: order() turns it into null and row() fails its assertion.
        return -1;
    }

    /** The list's order with that id, or null. */
    protected Order order(int id) {
        int position = position(id);
        return position < 0 ? null : (Order) list.getItemAtPosition(position);
    }

    /** Scrolls the order's row into view and answers it. */
    protected View row(int id) {
        int position = position(id);
        assertTrue("no row for order " + id, position >= 0);
        list.setSelection(position);
        waitForLayout(list);
        // Child indexes count from the first visible row: position 8 with first visible 6 is child
        // 2.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    protected static void waitForLayout(final View view) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !view.isLayoutRequested();
            }
        });
    }

    /** Taps the views with these ids in the order's row, one after another; answers the row. */
    protected View click(int orderId, int... ids) {
        View row = null;
        for (int id : ids) {
            // A tap may change and relayout the list, so the row is fetched again before every
            // tap.
            row = row(orderId);
            row.findViewById(id).performClick();
        }
        // With no ids this is null.
        return row;
    }

    /** Opens the order's menu and its choice panel and taps the button there. */
    protected View operate(int orderId, int button) {
        return click(orderId, R.id.ll_content, R.id.btn_operate, button);
    }

    /** Waits for the popup window holding the view id to show, and answers it. */
    protected static PopupWindow popup(final int id) {
        // A one-element array lets the anonymous Callable hand its result out, since captured
        // locals must be final.
        final PopupWindow[] popup = new PopupWindow[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                // The content must hold the id, so an older popup still showing is not taken for
                // this one.
                return popup[0] != null && popup[0].isShowing() && popup[0].getContentView().findViewById(id) != null;
            }
        });
        return popup[0];
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Sends one touch event, as a finger at (100, y). */
    protected static void touch(View view, int action, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, y, 0));
    }

    /** Scrolls the list to its top, drags it down in steps of 10 px to y and lets go (a row takes the press, the list the drag). */
    protected static void pull(ListView list, int y) {
        list.setSelection(0);
        waitForLayout(list);
        touch(list, MotionEvent.ACTION_DOWN, 10);
        // Down at 10, then a move every 10 px: for y = 50 the moves land at 20, 30, 40 and 50.
        for (int at = 20; at <= y; at += 10) {
            touch(list, MotionEvent.ACTION_MOVE, at);
        }
        // Up is sent at y even when y is below 20 and no move was sent.
        touch(list, MotionEvent.ACTION_UP, y);
    }
}
