/*
 * Simulates the push service delivering the open order and checks whether a take-order prompt
 * starts and what each of its buttons does. push() broadcasts the order's JSON, idles the main
 * looper so the receiver runs, and builds the TakeOrderActivity from whatever intent was started,
 * or answers null when none was. State shared across steps is static or stored:
 * Constants.CACHES.ORDER_MAP, Constants.isReceive, the preference keyed by the engineer id plus
 * "receive", and the server's order records, which tests change directly to stage cases such as
 * another engineer taking the order first.
 */
package net.quanotec.app.jdguanjiaEngineer.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.Callable;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.activity.MainActivity;
import net.quanotec.app.jdguanjiaEngineer.activity.TakeOrderActivity;
import net.quanotec.app.jdguanjiaEngineer.activity.UserInstallActivity;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;
import net.quanotec.app.jdguanjiaEngineer.utils.Utils;
import net.quanotec.server.ApiServer;
import net.quanotec.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TakeOrderTest extends OrderScreen {

    /**
     * The order the server keeps open for taking; every push in these tests carries it.
     */
    private static final int ID = ApiServer.OPEN_ORDER_ID;

    /** Delivers a push carrying the open order, as the push service broadcasts it; answers the prompt it starts, or null. */
    private TakeOrderActivity push() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE")
                .putExtra("content", server.orderJson(ID)));
        // The broadcast is only delivered when the main looper runs, so without this idle the next
        // check would always find nothing started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started == null) {
            return null;
        }
        assertEquals(TakeOrderActivity.class.getName(), started.getComponent().getClassName());
        // The activity is built from the started intent itself, so it gets the same order extras
        // the receiver put in.
        return Robolectric.buildActivity(TakeOrderActivity.class, started).setup().get();
    }

    @Test
    public void aPushedOrderPromptsAndAcceptTakesIt() {
        signIn();
        final TakeOrderActivity prompt = push();
        Store.Order o = server.order(ID);
        View view = prompt.getWindow().getDecorView();
        assertEquals(string(R.string.maintain), text(view, R.id.tv_title));
        assertEquals(R.drawable.img_maintain_icon, shadowOf(
                ((TextView) view.findViewById(R.id.tv_title)).getCompoundDrawables()[0]).getCreatedFromResId());
        // The message is the template filled with the order's brand, faults and price, in that
        // order; the address is street followed by address with no separator.
        assertEquals(string(R.string.dialog_test_text, o.brandname, o.hitchs, o.price), text(view, R.id.tv_message));
        assertEquals(o.street + o.address, text(view, R.id.tv_address));
        assertEquals(Utils.getTime(o.time), text(view, R.id.tv_time));

        prompt.findViewById(R.id.btn_accept_dialog).performClick();
        // Accepting goes through a server request, so the test waits until the prompt finishes
        // rather than checking right away.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return prompt.isFinishing();
            }
        });
        // The server record moves from status 0, which is still asserted after a reject below, to
        // 1 once it is taken.
        assertEquals(1, o.status);
        // The static flag tells MainActivity to reload, which openMain then relies on to show the
        // taken order in the list.
        assertTrue(MainActivity.isRefresh);
        openMain();
        assertEquals(13, orderCount());
        assertNotNull(order(ID));
    }

    @Test
    public void rejectRemembersTheOrderAndRestStopsPrompts() {
        signIn();
        TakeOrderActivity prompt = push();
        prompt.findViewById(R.id.btn_reject_dialog).performClick();
        assertTrue(prompt.isFinishing());
        // Reject stores the order number in the static cache; the next push of the same order then
        // starts no prompt.
        assertTrue(Constants.CACHES.ORDER_MAP.containsKey(server.order(ID).orderNo));
        assertNull(push());
        assertEquals(0, server.order(ID).status);

        // The cache outlives the activity, so it is cleared here to let the same order prompt
        // again.
        Constants.CACHES.ORDER_MAP.clear();
        prompt = push();
        prompt.findViewById(R.id.btn_rest_dialog).performClick();
        assertTrue(prompt.isFinishing());
        // Rest clears the in-memory flag and also stores false for this engineer, which is why
        // prompts stay off after a restart.
        assertFalse(Constants.isReceive);
        assertFalse(preferences().getBoolean(ApiServer.ENGINEER_ID + "receive", true));
        assertNull(push());
    }

    @Test
    public void noPromptWhileRestingOrSignedOut() {
        // a new start, signed in by the saved login, after a rest on the prompt
        signIn();
        SharedPreferences data = preferences();
        // commit writes the flag at once, as a rest on the prompt would have left it.
        data.edit().putBoolean(ApiServer.ENGINEER_ID + "receive", false).commit();
        assertNull(push());

        data.edit().putBoolean(ApiServer.ENGINEER_ID + "receive", true).commit();
        UserInstallActivity account = Robolectric.buildActivity(UserInstallActivity.class).setup().get();
        account.logout();
        // Takes off the queue the login screen that logout starts, so the following push() sees
        // only what the push itself starts.
        shadowOf(account).getNextStartedActivity();
        assertNull(push());
    }

    @Test
    public void anOrderAnotherEngineerTookFirstIsRefused() {
        signIn();
        final TakeOrderActivity prompt = push();
        // another engineer takes it first
        server.order(ID).status = 1;
        server.order(ID).engineerId = 2;
        prompt.findViewById(R.id.btn_accept_dialog).performClick();
        // The refusal shows as a toast with the message mapped to the order-robbed error code.
        waitForToast(Constants.ERROR.ERROR_MAP.get(Constants.ERROR.CODE_ORDER_ROB));
        // The prompt stays open, and the server keeps engineer 2 on the order.
        assertFalse(prompt.isFinishing());
        assertEquals(2, server.order(ID).engineerId);
    }
}
