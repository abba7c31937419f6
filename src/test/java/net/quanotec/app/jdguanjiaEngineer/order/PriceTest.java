package net.quanotec.app.jdguanjiaEngineer.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import java.util.concurrent.Callable;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.server.ApiServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PriceTest extends OrderScreen {

    private static final int ID = ApiServer.RECYCLE_ORDER_ID;

    @Test
    public void aPriceIsSentAndShownAndAnEmptyOneIsAskedFor() {
        openMain();
        click(ID, R.id.ll_content);
        click(ID, R.id.btn_operate);
        click(ID, R.id.btn_over_service);
        View pop = popup(R.id.et_price);
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();

        pop.findViewById(R.id.btn_complete).performClick();
        assertEquals(string(R.string.toast_input_price), ShadowToast.getTextOfLatestToast());
        assertTrue(window.isShowing());

        ((EditText) pop.findViewById(R.id.et_price)).setText("1350.00");
        pop.findViewById(R.id.btn_complete).performClick();
        assertFalse(window.isShowing());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1350.00".equals(server.order(ID).price);
            }
        });
        assertEquals(string(R.string.rmb, "1350.00"), text(row(ID), R.id.tv_amount));
    }
}
