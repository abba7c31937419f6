package net.quanotec.app.jdguanjiaEngineer.order;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.concurrent.Callable;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.view.ChoosePopup;
import net.quanotec.server.ApiServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FaultsTest extends OrderScreen {

    private static final int ID = ApiServer.REPAIR_ORDER_ID;

    /** Opens the fault picker of the repair order in status 2. */
    private View chooseFault() {
        click(ID, R.id.ll_content);
        click(ID, R.id.btn_operate);
        click(ID, R.id.btn_over_service);
        return popup(R.id.timePicker);
    }

    /** Drags the wheel up by the given number of items. */
    private static void drag(View wheel, int items) {
        float step = wheel.getHeight() / (float) ChoosePopup.VISIBLE_ITME_COUNTS;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 100 - items * step, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 100 - items * step, 0));
    }

    @Test
    public void aPickedFaultIsAddedToTheOrder() {
        openMain();
        View pop = chooseFault();
        assertEquals(string(R.string.btn_choose_fault), text(pop, R.id.tv_title));
        LinearLayout wheels = (LinearLayout) pop.findViewById(R.id.timePicker);
        assertEquals(2, wheels.getChildCount());
        assertEquals("屏幕－外屏碎裂", text(pop, R.id.tv_time));
        drag(wheels.getChildAt(1), 1);
        assertEquals("屏幕－内屏显示异常", text(pop, R.id.tv_time));

        pop.findViewById(R.id.btn_complete).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "无法充电\n内屏显示异常".equals(server.order(ID).hitchs);
            }
        });
        assertEquals("无法充电\n内屏显示异常", text(row(ID), R.id.tv_content));
    }

    @Test
    public void aFaultAlreadyThereIsRefusedAndNoFaultsToastNoData() {
        openMain();
        View pop = chooseFault();
        LinearLayout wheels = (LinearLayout) pop.findViewById(R.id.timePicker);
        drag(wheels.getChildAt(0), 1);
        assertEquals("电池－电池鼓包", text(pop, R.id.tv_time));
        drag(wheels.getChildAt(1), 1);
        assertEquals("电池－无法充电", text(pop, R.id.tv_time));
        pop.findViewById(R.id.btn_complete).performClick();
        assertEquals(string(R.string.toast_hitch_exist), ShadowToast.getTextOfLatestToast());
        assertEquals("无法充电", server.order(ID).hitchs);
        assertEquals("无法充电", text(row(ID), R.id.tv_content));

        // a model the server holds no faults for
        server.order(ID).model = "Nokia 3310";
        main.onRefresh();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Nokia 3310".equals(order(ID).getModel());
            }
        });
        click(ID, R.id.ll_content);
        click(ID, R.id.btn_operate);
        click(ID, R.id.btn_over_service);
        waitForToast(string(R.string.toast_not_datas));
    }
}
