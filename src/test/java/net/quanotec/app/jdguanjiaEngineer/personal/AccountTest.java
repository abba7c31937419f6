package net.quanotec.app.jdguanjiaEngineer.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;

import net.quanotec.app.jdguanjiaEngineer.AppTest;
import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.activity.EditeActivity;
import net.quanotec.app.jdguanjiaEngineer.activity.LoginActivity;
import net.quanotec.app.jdguanjiaEngineer.activity.ResetActivity;
import net.quanotec.app.jdguanjiaEngineer.activity.UserInstallActivity;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;
import net.quanotec.app.jdguanjiaEngineer.view.IconPopup;
import net.quanotec.server.ApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Account settings: avatar, phone number, password and log out. */
public class AccountTest extends AppTest {

    /** Taps a button of the avatar popup the account screen shows. */
    private static void tapIconPopup(Activity account, int button) {
        account.findViewById(R.id.btn_change_avator).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(button).performClick();
        assertFalse(popup.isShowing());
    }

    /** Answers the activity the account screen started for a result. */
    private static ShadowActivity.IntentForResult answer(Activity account, String action, Intent result) {
        ShadowActivity.IntentForResult request = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(action, request.intent.getAction());
        shadowOf(account).receiveResult(request.intent, Activity.RESULT_OK, result);
        return request;
    }

    /** The crop the picked picture went to comes back with a cropped bitmap. */
    private void crop(Activity account, Uri picture) {
        ShadowActivity.IntentForResult crop = answer(account, "com.android.camera.action.CROP",
                new Intent().putExtra("data", Bitmap.createBitmap(350, 350, Bitmap.Config.ARGB_8888)));
        assertEquals(picture, crop.intent.getData());
        assertEquals(IconPopup.REQUEST_CODE_3, crop.requestCode);
    }

    private void assertAvatarSent(String before) {
        waitForToast(string(R.string.toast_modify_icon_success));
        File png = new File(Constants.IMAGE_PATH);
        assertTrue(png.isFile() && png.getName().endsWith(".png"));
        assertEquals(new File(Constants.getSDPath()), png.getParentFile());
        String image = server.engineer(ApiServer.ENGINEER_ID).image;
        assertFalse(image.equals(before));
        assertEquals(image, Constants.CACHES.ENGINEER.getImage());
    }

    @Test
    public void accountSettings() {
        signIn();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<UserInstallActivity> controller = Robolectric.buildActivity(UserInstallActivity.class).setup();
        UserInstallActivity account = controller.get();
        Button phone = (Button) account.findViewById(R.id.btn_change_phone);
        assertEquals("138******00", phone.getText().toString());

        // avatar from the album, cropped, saved and sent
        String before = server.engineer(ApiServer.ENGINEER_ID).image;
        tapIconPopup(account, R.id.btn_photo);
        Uri picture = Uri.parse("content://media/internal/images/media/7");
        assertEquals(IconPopup.REQUEST_CODE_2, answer(account, Intent.ACTION_PICK, new Intent().setData(picture)).requestCode);
        crop(account, picture);
        assertAvatarSent(before);

        // a new phone number
        phone.performClick();
        EditeActivity edite = follow(account, EditeActivity.class);
        EditText text = (EditText) edite.findViewById(R.id.et_edite);
        assertEquals(ApiServer.ENGINEER_TEL, text.getText().toString());
        text.setText("13912345678");
        edite.findViewById(R.id.tv_right).performClick();
        waitForToast(string(R.string.toast_modify_success));
        assertTrue(edite.isFinishing());
        assertEquals("13912345678", server.engineer(ApiServer.ENGINEER_ID).tel);
        assertEquals("13912345678", Constants.CACHES.ENGINEER.getTel());
        controller.pause().resume();
        assertEquals("139******78", phone.getText().toString());

        // the password is reset for the signed-in number
        account.findViewById(R.id.btn_change_password).performClick();
        ResetActivity reset = follow(account, ResetActivity.class);
        assertEquals(string(R.string.lable_auth_code_sended, "13912345678"),
                ((TextView) reset.findViewById(R.id.tv_prompt)).getText().toString());

        // log out
        account.mPreferences.edit().putString("LoginEngineer", "{}").commit();
        account.findViewById(R.id.btn_logout).performClick();
        assertNull(account.mPreferences.getString("LoginEngineer", null));
        assertEquals(LoginActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        assertTrue(account.isFinishing());
    }

    @Test
    public void avatarSources() {
        signIn();
        Constants.IMAGE_PATH = null;
        UserInstallActivity account = Robolectric.buildActivity(UserInstallActivity.class).setup().get();
        // no SD card: neither source opens
        tapIconPopup(account, R.id.btn_camera);
        assertEquals(string(R.string.toast_no_sdcard), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(account).getNextStartedActivityForResult());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // cancel opens nothing
        tapIconPopup(account, R.id.btn_cancel);
        assertNull(shadowOf(account).getNextStartedActivityForResult());

        // the camera writes to a file under the SD path, which is cropped
        tapIconPopup(account, R.id.btn_camera);
        ShadowActivity.IntentForResult capture = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri file = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(new File(Constants.getSDPath()), new File(file.getPath()).getParentFile());
        shadowOf(account).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // a crop given up returns nothing: nothing is saved or sent
        ShadowActivity.IntentForResult crop = shadowOf(account).getNextStartedActivityForResult();
        shadowOf(account).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        shadowOf(account).receiveResult(crop.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Constants.IMAGE_PATH);

        String before = server.engineer(ApiServer.ENGINEER_ID).image;
        tapIconPopup(account, R.id.btn_camera);
        capture = answer(account, MediaStore.ACTION_IMAGE_CAPTURE, null);
        crop(account, (Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertAvatarSent(before);
    }

    @Test
    public void phoneChecks() {
        signIn();
        Intent intent = new Intent().putExtra("data_intent", ApiServer.ENGINEER_TEL);
        EditeActivity edite = Robolectric.buildActivity(EditeActivity.class, intent).setup().get();
        EditText text = (EditText) edite.findViewById(R.id.et_edite);
        String[][] refused = {{"", string(R.string.toast_input_tel)}, {"1380013800", string(R.string.toast_tel_ill)},
                {"23800138001", string(R.string.toast_tel_ill)}, {ApiServer.AUDITING_TEL, Constants.ERROR.ERROR_MAP.get(1009)}};
        for (String[] row : refused) {
            ShadowToast.reset();
            text.setText(row[0]);
            edite.findViewById(R.id.tv_right).performClick();
            waitForToast(row[1]);
            assertFalse(edite.isFinishing());
        }
        assertEquals(ApiServer.ENGINEER_TEL, server.engineer(ApiServer.ENGINEER_ID).tel);
        assertEquals(ApiServer.ENGINEER_TEL, Constants.CACHES.ENGINEER.getTel());
        // Cancel leaves the number as it was
        edite.findViewById(R.id.tv_left).performClick();
        assertTrue(edite.isFinishing());
    }
}
