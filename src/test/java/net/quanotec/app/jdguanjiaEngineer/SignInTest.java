/*
 * Covers the login screen end to end against the local server. The tests cover a manual sign-in
 * that saves the engineer and registers the push token, automatic sign-in from a saved login,
 * refused input, server errors, and unapproved accounts. They also cover a protected screen
 * sending users without a valid session back to login, and the two-press back exit. Each test
 * starts from AppTest's freshly reset server and cleared caches.
 */
package net.quanotec.app.jdguanjiaEngineer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.tencent.android.tpush.XGPushConfig;

import java.util.concurrent.Callable;

import net.quanotec.app.jdguanjiaEngineer.activity.CashActivity;
import net.quanotec.app.jdguanjiaEngineer.activity.LoginActivity;
import net.quanotec.app.jdguanjiaEngineer.activity.MainActivity;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;
import net.quanotec.app.jdguanjiaEngineer.entity.Engineer;
import net.quanotec.app.jdguanjiaEngineer.utils.JsonDecoder;
import net.quanotec.server.ApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTest {

    /**
     * Created, started and resumed, so the automatic sign-in in the login screen's startup has
     * already run.
     */
    private static LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Fills both fields and presses the button, as a user would; validation and the request all
     * start from the click.
     */
    private static void signIn(LoginActivity login, String tel, String password) {
        ((EditText) login.findViewById(R.id.et_username)).setText(tel);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void approvedEngineerSignsInIsKeptAndMainOpens() {
        final LoginActivity login = open();
        signIn(login, ApiServer.ENGINEER_TEL, ApiServer.ENGINEER_PASSWORD);
        // The saved login is written once the request succeeds, so its presence marks the end of
        // sign-in.
        waitFor(new Callable<Boolean>() {

            @Override
            public Boolean call() {
                return preferences().getString("LoginEngineer", null) != null;
            }
        });
        assertEquals(ApiServer.ENGINEER_ID, Constants.CACHES.ENGINEER.getId());
        assertEquals(ApiServer.ENGINEER_TEL, preferences().getString("tel", null));
        // Sign-in sends the device's push token, which the server records against the engineer.
        assertEquals(XGPushConfig.getToken(context()), server.engineer(ApiServer.ENGINEER_ID).pushId);
        assertTrue(login.isFinishing());
        follow(login, MainActivity.class);
    }

    @Test
    public void savedLoginSignsInAgainByItself() {
        // A JSON round trip copies the server's engineer, so changing the money field leaves the
        // server's record untouched.
        Engineer saved = (Engineer) JsonDecoder.jsonToObject(
                JsonDecoder.objectToJson(server.engineer(ApiServer.ENGINEER_ID)), Engineer.class);
        saved.setMoney("0.00");
        preferences().edit().putString("LoginEngineer", JsonDecoder.objectToJson(saved)).commit();

        LoginActivity login = open();
        // With a saved login the screen finishes and opens the main screen during creation, before
        // any server answer.
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        waitFor(new Callable<Boolean>() {

            @Override
            public Boolean call() {
                // Passes once the cached engineer's money matches the server's, which shows the
                // saved "0.00" was refreshed from the server.
                return server.engineer(ApiServer.ENGINEER_ID).money.equals(Constants.CACHES.ENGINEER.getMoney());
            }
        });
    }

    @Test
    public void emptyOrInvalidInputIsRefusedWithoutAsking() {
        LoginActivity login = open();
        signIn(login, "", ApiServer.ENGINEER_PASSWORD);
        assertEquals(string(R.string.toast_input_tel), ShadowToast.getTextOfLatestToast());
        // A ten-digit number is refused as malformed rather than as empty.
        signIn(login, "1380013800", ApiServer.ENGINEER_PASSWORD);
        assertEquals(string(R.string.toast_tel_ill), ShadowToast.getTextOfLatestToast());
        signIn(login, ApiServer.ENGINEER_TEL, "");
        assertEquals(string(R.string.toast_input_pwd), ShadowToast.getTextOfLatestToast());

        // Pending work runs first, so a still-null push id proves none of the three attempts
        // reached the server.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(server.engineer(ApiServer.ENGINEER_ID).pushId);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServersError() {
        LoginActivity login = open();
        signIn(login, ApiServer.ENGINEER_TEL, "654321");
        // The toast text comes from the app's error map for the login-failure code, which shows
        // the server's code was translated.
        waitForToast(Constants.ERROR.ERROR_MAP.get(Constants.ERROR.CODE_LOGIN_FALSE));
        assertNull(Constants.CACHES.ENGINEER);
        assertFalse(login.isFinishing());
    }

    @Test
    public void accountsNotApprovedAreTurnedAway() {
        LoginActivity login = open();
        // Three accounts in different review states; each gets its own toast, and none is cached
        // or opens the main screen.
        signIn(login, ApiServer.AUDITING_TEL, ApiServer.ENGINEER_PASSWORD);
        waitForToast(string(R.string.toast_auditing));
        signIn(login, ApiServer.REJECTED_TEL, ApiServer.ENGINEER_PASSWORD);
        waitForToast(string(R.string.toast_audit_failure));
        signIn(login, ApiServer.ILLEGAL_TEL, ApiServer.ENGINEER_PASSWORD);
        waitForToast(string(R.string.toast_account_illega));
        assertNull(Constants.CACHES.ENGINEER);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aProtectedScreenWithoutAnApprovedSignInGoesToLogin() {
        // a saved login but no engineer in the cache, and no main screen
        preferences().edit().putString("LoginEngineer", "{}").commit();
        // Only created, not resumed: the session check happens during creation.
        CashActivity cash = Robolectric.buildActivity(CashActivity.class).create().get();
        assertEquals(string(R.string.toast_account_past_due), ShadowToast.getTextOfLatestToast());
        assertTrue(cash.isFinishing());
        // The unusable saved login is deleted, so the next start does not try it again.
        assertNull(preferences().getString("LoginEngineer", null));
        assertEquals(LoginActivity.class.getName(), shadowOf(cash).getNextStartedActivity().getComponent().getClassName());

        // signIn returns the cached engineer itself, so setting status 0 makes the cached session
        // look unapproved.
        signIn().setStatus(0);
        cash = Robolectric.buildActivity(CashActivity.class).create().get();
        assertEquals(string(R.string.toast_auditing), ShadowToast.getTextOfLatestToast());
        assertTrue(cash.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(cash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksOnceThenExits() {
        LoginActivity login = open();
        // The first press only shows a prompt, and a second press that follows immediately
        // finishes the screen.
        login.onBackPressed();
        assertEquals(string(R.string.exit_prompt), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }
}
