package net.quanotec.app.jdguanjiaEngineer.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.concurrent.Callable;

import net.quanotec.app.jdguanjiaEngineer.AppTest;
import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.activity.ApplyActivity;
import net.quanotec.app.jdguanjiaEngineer.activity.LoginActivity;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;
import net.quanotec.app.jdguanjiaEngineer.view.WheelView;
import net.quanotec.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registering as an engineer through ApplyActivity's four steps. */
public class ApplyTest extends AppTest {

    private static final String TEL = "13512345678";

    @Test
    public void registersAndWaitsForReview() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().findViewById(R.id.btn_apply).performClick();
        final ApplyActivity apply = follow(login.get(), ApplyActivity.class);
        assertEquals(string(R.string.apply_title), text(apply, R.id.tv_title));

        // 1: the introductions and the work types
        apply.findViewById(R.id.iv_question2).performClick();
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(intro.isShowing());
        assertEquals(string(R.string.dialog_engineer_recycle_title),
                ((TextView) intro.findViewById(R.id.tv_title_dialog)).getText().toString());
        intro.findViewById(R.id.iv_close_dialog).performClick();
        assertFalse(intro.isShowing());
        ((CheckBox) apply.findViewById(R.id.cb_maintain)).setChecked(true);
        ((CheckBox) apply.findViewById(R.id.cb_pasting)).setChecked(true);
        apply.findViewById(R.id.tv_right).performClick();

        // 2: the datum, with sex, education and experience picked on the wheel
        set(apply, R.id.et_nick_name, "王工");
        set(apply, R.id.et_home, "湖北武汉");
        set(apply, R.id.et_address, "武汉市洪山区珞喻路1号");
        pick(apply, R.id.btn_sex, 1, string(R.string.women));
        pick(apply, R.id.btn_education, 3, "大专");
        pick(apply, R.id.btn_experience, 2, "3～5年");
        assertEquals(View.VISIBLE, apply.findViewById(R.id.et_declaration_temp).getVisibility());
        set(apply, R.id.et_declaration, "认真负责");
        assertEquals(View.GONE, apply.findViewById(R.id.et_declaration_temp).getVisibility());
        apply.findViewById(R.id.tv_right).performClick();
        assertEquals(View.GONE, apply.findViewById(R.id.tv_right).getVisibility());

        // 3: phone, password and the code the server sent
        set(apply, R.id.et_tel, TEL);
        set(apply, R.id.et_pwd, "654321");
        apply.findViewById(R.id.btn_get_code).performClick();
        waitForToast(string(R.string.toast_send_verify));
        assertEquals(string(R.string.lable_count_down, 59), text(apply, R.id.btn_get_code));
        assertFalse(apply.findViewById(R.id.btn_get_code).isEnabled());
        set(apply, R.id.et_code, server.lastVerifyCode(TEL));
        apply.findViewById(R.id.btn_complete).performClick();
        waitFor(new Callable<Boolean>() {

            @Override
            public Boolean call() {
                return apply.findViewById(R.id.btn_back).isShown();
            }
        });
        Store.Engineer e = server.engineerByTel(TEL);
        assertEquals(0, e.status);
        assertEquals("654321", e.password);
        assertEquals("王工", e.name);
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
        login.pause().resume();
        assertEquals(TEL, text(login.get(), R.id.et_username));
        set(login.get(), R.id.et_password, "654321");
        login.get().findViewById(R.id.btn_login).performClick();
        waitForToast(string(R.string.toast_auditing));
        assertEquals(null, shadowOf(login.get()).getNextStartedActivity());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void set(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Opens the picker from the button, turns its wheel to the item and accepts it. */
    private static void pick(Activity activity, int button, int item, String label) {
        activity.findViewById(button).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        WheelView wheel = (WheelView) picker.findViewById(R.id.wv_accept_order_scop);
        assertNotNull(wheel);
        wheel.setCurrentItem(item);
        assertEquals(label, ((TextView) picker.findViewById(R.id.tv_select)).getText().toString());
        picker.findViewById(R.id.btn_accept_order_scop).performClick();
        assertFalse(picker.isShowing());
        assertEquals(label, text(activity, button));
    }
}
