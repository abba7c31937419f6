/*
 * Exercises the forgotten-password flow. The login screen checks the typed number and opens
 * ResetActivity, which by then has had a code sent. The new password is then accepted only with
 * the right code and a matching confirmation. Tests read the issued code from the server and check
 * that the stored password changes only on success. They also check that login afterwards takes
 * the new password and refuses the old one. text, set and assertCounting come from ApplyTest.
 */
package net.quanotec.app.jdguanjiaEngineer.apply;

import static net.quanotec.app.jdguanjiaEngineer.apply.ApplyTest.assertCounting;
import static net.quanotec.app.jdguanjiaEngineer.apply.ApplyTest.set;
import static net.quanotec.app.jdguanjiaEngineer.apply.ApplyTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import net.quanotec.app.jdguanjiaEngineer.AppTest;
import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.activity.LoginActivity;
import net.quanotec.app.jdguanjiaEngineer.activity.MainActivity;
import net.quanotec.app.jdguanjiaEngineer.activity.ResetActivity;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;
import net.quanotec.server.ApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Resetting a password through ResetActivity, reached from the login screen. */
public class ResetTest extends AppTest {

    /**
     * The seeded engineer's number, so the reset targets an account the server already holds.
     */
    private static final String TEL = ApiServer.ENGINEER_TEL;

    @Test
    public void resetsThePasswordWithTheSentCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // open leaves the screen with a code sent and the countdown running. The prompt must name
        // the number, and the resend button must show the first tick.
        ResetActivity reset = open(login);
        assertTrue(text(reset, R.id.tv_prompt).contains(TEL));
        assertCounting(text(reset, R.id.btn_resend));

        set(reset, R.id.et_auth_code, server.lastVerifyCode(TEL));
        set(reset, R.id.et_new_pwd, "abcdef");
        set(reset, R.id.et_once_pwd, "abcdef");
        reset.findViewById(R.id.btn_sure).performClick();
        waitForToast(string(R.string.toast_reset_pwd_success));
        assertTrue(reset.isFinishing());
        // The server's store now holds the new password.
        assertEquals("abcdef", server.engineerByTel(TEL).password);

        // The old password draws the CODE_LOGIN_FALSE message and starts no activity.
        signIn(login, ApiServer.ENGINEER_PASSWORD);
        waitForToast(Constants.ERROR.ERROR_MAP.get(Constants.ERROR.CODE_LOGIN_FALSE));
        assertNull(shadowOf(login).getNextStartedActivity());
        signIn(login, "abcdef");
        // Constants.CACHES.ENGINEER becoming non-null marks a finished login. Only then is the
        // started MainActivity checked.
        waitFor(new Callable<Boolean>() {

            @Override
            public Boolean call() {
                return Constants.CACHES.ENGINEER != null;
            }
        });
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusesAMissingOrInvalidNumber() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        set(login, R.id.et_username, "");
        login.findViewById(R.id.btn_forget_password).performClick();
        assertEquals(string(R.string.toast_input_reset_tel), ShadowToast.getTextOfLatestToast());
        set(login, R.id.et_username, "12345");
        login.findViewById(R.id.btn_forget_password).performClick();
        assertEquals(string(R.string.toast_tel_ill), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void refusesEachMissingOrWrongEntry() {
        ResetActivity reset = open(Robolectric.buildActivity(LoginActivity.class).setup().get());
        String code = server.lastVerifyCode(TEL);
        // Each refusal is read at once after the click, in the order the screen checks: empty
        // code, wrong code, empty new password, then a confirmation that differs or is empty.
        // Afterwards the screen must still be open and the stored password unchanged.
        sure(reset, "", "abcdef", "abcdef", R.string.toast_input_auth);
        // A wrong code that cannot match the real one: 000000, or 111111 if that was the code
        // sent.
        sure(reset, code.equals("000000") ? "111111" : "000000", "abcdef", "abcdef", R.string.toast_auth_error);
        sure(reset, code, "", "abcdef", R.string.toast_input_new_pwd);
        sure(reset, code, "abcdef", "abcdeg", R.string.toast_input_once_new_pwd);
        sure(reset, code, "abcdef", "", R.string.toast_input_once_new_pwd);
        assertFalse(reset.isFinishing());
        assertEquals(ApiServer.ENGINEER_PASSWORD, server.engineerByTel(TEL).password);
    }

    @Test
    public void sendsAgainWhenTheCountIsOver() {
        ResetActivity reset = open(Robolectric.buildActivity(LoginActivity.class).setup().get());
        String first = server.lastVerifyCode(TEL);
        assertFalse(reset.findViewById(R.id.btn_resend).isEnabled());
        // Sixty seconds on the main looper run the countdown to its end. Afterwards the first code
        // is refused even though no other has been sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(reset.findViewById(R.id.btn_resend).isEnabled());
        assertEquals(string(R.string.btn_resend), text(reset, R.id.btn_resend));
        // the count is over: the code sent first is no longer taken
        sure(reset, first, "abcdef", "abcdef", R.string.toast_auth_error);

        // Resending issues a new code. Only the code field is set below, because both password
        // fields still hold abcdef from the refused attempt.
        reset.findViewById(R.id.btn_resend).performClick();
        waitForToast(string(R.string.toast_send_verify));
        assertFalse(reset.findViewById(R.id.btn_resend).isEnabled());
        set(reset, R.id.et_auth_code, server.lastVerifyCode(TEL));
        reset.findViewById(R.id.btn_sure).performClick();
        waitForToast(string(R.string.toast_reset_pwd_success));
    }

    /** Types the seeded number on the login screen and asks for a new password. */
    private ResetActivity open(LoginActivity login) {
        set(login, R.id.et_username, TEL);
        login.findViewById(R.id.btn_forget_password).performClick();
        // Reading lastVerifyCode is only valid after the send toast, so open waits for it before
        // returning.
        ResetActivity reset = follow(login, ResetActivity.class);
        waitForToast(string(R.string.toast_send_verify));
        return reset;
    }

    /**
     * Sets all three fields every time, so no value carries over from an earlier call.
     */
    private static void sure(ResetActivity reset, String code, String pwd, String once, int toast) {
        set(reset, R.id.et_auth_code, code);
        set(reset, R.id.et_new_pwd, pwd);
        set(reset, R.id.et_once_pwd, once);
        reset.findViewById(R.id.btn_sure).performClick();
        assertEquals(string(toast), ShadowToast.getTextOfLatestToast());
    }

    private static void signIn(LoginActivity login, String pwd) {
        set(login, R.id.et_username, TEL);
        set(login, R.id.et_password, pwd);
        login.findViewById(R.id.btn_login).performClick();
    }
}
