/*
 * Drives engineer sign-up on ApplyActivity under Robolectric: picking work types, filling the
 * personal details, sending and entering the server's verification code, and then logging in with
 * the new account. The first test follows the whole path and checks what the server's store
 * recorded. The other two check that each step refuses missing or wrong input with a specific
 * toast. Every test fills views with setText and clicks buttons directly, and all of them fill
 * step 2 through fillDatum and pick. text, set and assertCounting are package-visible so ResetTest
 * can reuse them.
 */
package net.quanotec.app.jdguanjiaEngineer.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import net.quanotec.app.jdguanjiaEngineer.AppTest;
import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.activity.ApplyActivity;
import net.quanotec.app.jdguanjiaEngineer.activity.LoginActivity;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;
import net.quanotec.app.jdguanjiaEngineer.view.WheelView;
import net.quanotec.server.ApiServer;
import net.quanotec.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registering as an engineer through ApplyActivity's four steps. */
public class ApplyTest extends AppTest {

    /**
     * The number this test registers. checksTheNumberAndTheCode also uses it as a number that no
     * code was sent to.
     */
    private static final String TEL = "13512345678";

    @Test
    public void registersAndWaitsForReview() {
        // setup() creates, starts and resumes the login screen so its views exist. The controller
        // is kept because the screen is paused and resumed later to show the new number.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().findViewById(R.id.btn_apply).performClick();
        // The Apply button must have started ApplyActivity. The title confirms that the first step
        // is on screen.
        final ApplyActivity apply = follow(login.get(), ApplyActivity.class);
        assertEquals(string(R.string.apply_title), text(apply, R.id.tv_title));

        // 1: the introductions and the work types
        apply.findViewById(R.id.iv_question2).performClick();
        // The newest dialog is the one the question icon opened. Its title ties it to the recycle
        // introduction, and the close icon must hide it again.
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(intro.isShowing());
        assertEquals(string(R.string.dialog_engineer_recycle_title),
                ((TextView) intro.findViewById(R.id.tv_title_dialog)).getText().toString());
        intro.findViewById(R.id.iv_close_dialog).performClick();
        assertFalse(intro.isShowing());
        // Ticking maintain and pasting leads to the orderRange "1,3" asserted on the stored
        // engineer below.
        apply.findViewById(R.id.cb_maintain).performClick();
        apply.findViewById(R.id.cb_pasting).performClick();
        next(apply);

        // 2: the datum, with sex, education and experience picked on the wheel
        assertEquals(View.VISIBLE, apply.findViewById(R.id.et_declaration_temp).getVisibility());
        // fillDatum with seven fills every field of step 2. The temporary declaration view is
        // visible while the declaration is empty and hides once it has text.
        fillDatum(apply, 7);
        assertEquals(View.GONE, apply.findViewById(R.id.et_declaration_temp).getVisibility());
        next(apply);
        // On step 3 the title bar's Next is hidden, so the step can only end through btn_complete.
        assertEquals(View.GONE, apply.findViewById(R.id.tv_right).getVisibility());

        // 3: phone, password and the code the server sent
        set(apply, R.id.et_tel, TEL);
        set(apply, R.id.et_pwd, "654321");
        apply.findViewById(R.id.btn_get_code).performClick();
        // Sending is asynchronous. Once the toast appears, the button shows the first tick of the
        // countdown and stays disabled while it runs.
        waitForToast(string(R.string.toast_send_verify));
        assertCounting(text(apply, R.id.btn_get_code));
        assertFalse(apply.findViewById(R.id.btn_get_code).isEnabled());
        set(apply, R.id.et_code, server.lastVerifyCode(TEL));
        apply.findViewById(R.id.btn_complete).performClick();
        // Completion answers asynchronously. The back button becoming visible marks the final
        // step.
        waitFor(new Callable<Boolean>() {

            @Override
            public Boolean call() {
                return apply.findViewById(R.id.btn_back).isShown();
            }
        });
        Store.Engineer e = server.engineerByTel(TEL);
        // Status 0 is the state that makes login answer toast_auditing in the last step.
        assertEquals(0, e.status);
        assertEquals("654321", e.password);
        assertEquals("王工", e.name);
        // The label picked on the wheel arrives on the server as Constants.SEX.WOMEN.
        assertEquals(Constants.SEX.WOMEN, e.sex);
        assertEquals("湖北武汉", e.home);
        assertEquals("武汉市洪山区珞喻路1号", e.address);
        assertEquals("大专", e.eduBack);
        assertEquals("3～5年", e.experience);
        assertEquals("认真负责", e.declar);
        assertEquals("1,3", e.orderRange);

        // 4: back to login, where the new account is still under review
        apply.findViewById(R.id.btn_back).performClick();
        assertTrue(apply.isFinishing());
        // After a pause and resume, the login screen shows the number just registered in its
        // username field.
        login.pause().resume();
        assertEquals(TEL, text(login.get(), R.id.et_username));
        set(login.get(), R.id.et_password, "654321");
        login.get().findViewById(R.id.btn_login).performClick();
        waitForToast(string(R.string.toast_auditing));
        // No activity was started, so an account still under review does not get past login.
        assertEquals(null, shadowOf(login.get()).getNextStartedActivity());
    }

    @Test
    public void refusesEachStepUntilItIsFilled() {
        // Built directly, without the login screen, because only the step checks are under test.
        ApplyActivity apply = Robolectric.buildActivity(ApplyActivity.class).setup().get();
        // With no work type ticked, Next stays on step 1, so the nickname field of step 2 is not
        // yet shown.
        next(apply);
        assertEquals(string(R.string.toast_choose_work), ShadowToast.getTextOfLatestToast());
        assertFalse(apply.findViewById(R.id.et_nick_name).isShown());
        apply.findViewById(R.id.cb_recycle).performClick();
        next(apply);
        assertTrue(apply.findViewById(R.id.et_nick_name).isShown());

        // The toasts in the order step 2 checks its fields. fillDatum(apply, n) fills only the
        // first n, so each refusal names field n+1. For example, filled = 2 sets name and sex,
        // leaves home empty, and expects toast_input_home.
        int[] toasts = {R.string.toast_input_name, R.string.toast_choose_sex, R.string.toast_input_home,
                R.string.toast_input_address, R.string.toast_choose_education, R.string.toast_choose_experence,
                R.string.toast_input_declar};
        for (int filled = 0; filled < toasts.length; filled++) {
            fillDatum(apply, filled);
            next(apply);
            assertEquals(string(toasts[filled]), ShadowToast.getTextOfLatestToast());
            assertTrue(apply.findViewById(R.id.et_nick_name).isShown());
        }
        // With all seven fields filled, Next reaches step 3, where the phone field shows.
        fillDatum(apply, toasts.length);
        next(apply);
        assertTrue(apply.findViewById(R.id.et_tel).isShown());
        // The title bar's left button on step 3 finishes the whole activity.
        apply.findViewById(R.id.tv_left).performClick();
        assertTrue(apply.isFinishing());
    }

    @Test
    public void checksTheNumberAndTheCode() {
        ApplyActivity apply = Robolectric.buildActivity(ApplyActivity.class).setup().get();
        // A single work type is enough to pass step 1.
        apply.findViewById(R.id.cb_maintain).performClick();
        next(apply);
        fillDatum(apply, 7);
        next(apply);

        // An empty number and a number starting with 2 are both refused before any request. The
        // next assertion shows the server issued nothing for the second.
        getCode(apply, "", R.string.toast_input_tel);
        getCode(apply, "23512345678", R.string.toast_tel_ill);
        assertEquals(null, server.lastVerifyCode("23512345678"));
        set(apply, R.id.et_tel, ApiServer.ENGINEER_TEL);
        apply.findViewById(R.id.btn_get_code).performClick();
        waitForToast(string(R.string.toast_send_verify));
        String code = server.lastVerifyCode(ApiServer.ENGINEER_TEL);
        // With a valid code present, an empty password is reported first. An empty code is
        // reported once a password is given.
        complete(apply, "", code, R.string.toast_input_pwd);
        complete(apply, "654321", "", R.string.toast_input_auth);
        // the code holds only for the number it was sent to
        set(apply, R.id.et_tel, TEL);
        complete(apply, "654321", code, R.string.toast_auth_error);
        set(apply, R.id.et_tel, ApiServer.ENGINEER_TEL);
        // A wrong code that can never equal the real one: 000000, or 111111 if the server happened
        // to send 000000.
        complete(apply, "654321", code.equals("000000") ? "111111" : "000000", R.string.toast_auth_error);

        // a number that has an account already is turned away by the server
        complete(apply, "654321", code, 0);
        // The zero toast passed to complete skips its immediate check, because this refusal comes
        // back later from the server with the CODE_LOG_ISTEL message. The form stays on step 3.
        waitForToast(Constants.ERROR.ERROR_MAP.get(Constants.ERROR.CODE_LOG_ISTEL));
        assertTrue(apply.findViewById(R.id.et_tel).isShown());

        // when the count is over the code is spent and the button sends again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // Sixty seconds on the main looper run the whole countdown. After that the button reads
        // resend and is enabled again.
        assertTrue(apply.findViewById(R.id.btn_get_code).isEnabled());
        assertEquals(string(R.string.btn_resend), text(apply, R.id.btn_get_code));
        // The same number and code that reached the server just before are now refused at once
        // with toast_auth_error.
        complete(apply, "654321", code, R.string.toast_auth_error);
    }

    /** The title bar's Next, with the step's transaction run. */
    private static void next(Activity apply) {
        apply.findViewById(R.id.tv_right).performClick();
        // Idling runs the work posted to the main looper by the click. Without it, the next step's
        // views would not be shown when the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the toast straight after the click, so it only fits refusals that come before any
     * request.
     */
    private static void getCode(ApplyActivity apply, String tel, int toast) {
        set(apply, R.id.et_tel, tel);
        apply.findViewById(R.id.btn_get_code).performClick();
        assertEquals(string(toast), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A toast of 0 means no immediate check, for outcomes the server reports later.
     */
    private static void complete(ApplyActivity apply, String pwd, String code, int toast) {
        set(apply, R.id.et_pwd, pwd);
        set(apply, R.id.et_code, code);
        apply.findViewById(R.id.btn_complete).performClick();
        if (toast != 0) {
            assertEquals(string(toast), ShadowToast.getTextOfLatestToast());
        }
    }

    /** Fills the first fields of step 2 in the order the step checks them, and clears the others. */
    private static void fillDatum(Activity apply, int fields) {
        set(apply, R.id.et_nick_name, fields > 0 ? "王工" : "");
        // Sex, education and experience are buttons whose text comes from the picker. A field that
        // is not filled gets empty text directly instead of opening a picker. For example, fields
        // = 5 sets name, sex, home, address and education, and clears experience and declaration.
        if (fields > 1) {
            pick(apply, R.id.btn_sex, string(R.string.women));
        } else {
            set(apply, R.id.btn_sex, "");
        }
        set(apply, R.id.et_home, fields > 2 ? "湖北武汉" : "");
        set(apply, R.id.et_address, fields > 3 ? "武汉市洪山区珞喻路1号" : "");
        if (fields > 4) {
            pick(apply, R.id.btn_education, "大专");
        } else {
            set(apply, R.id.btn_education, "");
        }
        if (fields > 5) {
            pick(apply, R.id.btn_experience, "3～5年");
        } else {
            set(apply, R.id.btn_experience, "");
        }
        set(apply, R.id.et_declaration, fields > 6 ? "认真负责" : "");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first tick of the 60 s count shows 60 or 59, by how much of the clock has run since it started. */
    static void assertCounting(String shown) {
        assertTrue(shown, shown.equals(string(R.string.lable_count_down, 60)) || shown.equals(string(R.string.lable_count_down, 59)));
    }

    /**
     * Works on any TextView, including the picker buttons, whose text step 2 reads as the chosen
     * value.
     */
    static void set(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Opens the picker from the button, drags its wheel up until the label is picked and accepts it. */
    private static void pick(Activity activity, int button, String label) {
        activity.findViewById(button).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        WheelView wheel = (WheelView) picker.findViewById(R.id.wv_accept_order_scop);
        TextView select = (TextView) picker.findViewById(R.id.tv_select);
        // The press starts at y = 1000, and each move goes up one pixel until tv_select shows the
        // label. At y = 0 the loop gives up, and the assertion after the release then fails.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 1000, 0));
        for (int y = 1000; y > 0 && !label.equals(select.getText().toString()); y--) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, y, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(label, select.getText().toString());
        // Accepting must close the dialog and copy the picked label onto the button that opened
        // it.
        picker.findViewById(R.id.btn_accept_order_scop).performClick();
        assertFalse(picker.isShowing());
        assertEquals(label, text(activity, button));
    }
}
