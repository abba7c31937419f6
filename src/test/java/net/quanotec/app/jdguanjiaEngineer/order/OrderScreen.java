package net.quanotec.app.jdguanjiaEngineer.order;

import static org.junit.Assert.fail;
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

    /** Signs in, opens MainActivity and waits for the list to load. */
    protected void openMain() {
        signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = (ListView) main.findViewById(R.id.lv_order_recevied);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return orderCount() > 0;
            }
        });
    }

    protected int orderCount() {
        return list.getCount() - list.getHeaderViewsCount();
    }

    /** The list's order with that id, or null. */
    protected Order order(int id) {
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            Order order = (Order) list.getItemAtPosition(i);
            if (order.getId() == id) {
                return order;
            }
        }
        return null;
    }

    /** Scrolls the order's row into view and answers it. */
    protected View row(int id) {
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            if (((Order) list.getItemAtPosition(i)).getId() == id) {
                list.setSelection(i);
                waitFor(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return !list.isLayoutRequested();
                    }
                });
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        fail("no row for order " + id);
        return null;
    }

    /** Scrolls to the order's row and taps the view id in it; answers the row. */
    protected View click(int orderId, int id) {
        View row = row(orderId);
        row.findViewById(id).performClick();
        return row;
    }

    /** Waits for the popup window holding the view id to show, and answers its content. */
    protected static View popup(final int id) {
        final PopupWindow[] popup = new PopupWindow[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return popup[0] != null && popup[0].isShowing() && popup[0].getContentView().findViewById(id) != null;
            }
        });
        return popup[0].getContentView();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Sends one touch event to the list, as a finger at (100, y). */
    protected static void touch(ListView list, int action, float y) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, y, 0));
    }
}
