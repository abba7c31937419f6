/*
 * Exercises the account settings screen: the avatar popup, changing the phone number, reaching
 * password reset, and logging out. iconPopup taps a popup button and feeds RESULT_OK back for
 * whatever was started for a result; cropAndSend then answers the crop request that follows with a
 * bitmap and checks the saved PNG, the server's image and the cached engineer. Static state
 * carries between steps: Constants.IMAGE_PATH, Constants.CACHES.ENGINEER and the emulated external
 * storage state, which decides whether the camera and the save path are available. phoneChecks
 * covers the numbers the edit screen refuses.
 */
package net.quanotec.app.jdguanjiaEngineer.personal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.net.*;
import android.os.*;
import android.provider.*;
import android.view.*;
import android.widget.*;

import java.io.File;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.activity.*;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;
import net.quanotec.app.jdguanjiaEngineer.view.IconPopup;
import net.quanotec.server.ApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.*;

/** Account settings: avatar, phone number, password and log out. */
public class AccountTest extends Screens {

    /** Taps a button of the avatar popup; answers what it started for a result, if anything. */
    private static IntentForResult iconPopup(Activity account, int button, Intent result) {
        click(account.getWindow().getDecorView(), R.id.btn_change_avator);
        // Idling lets the popup finish showing before it is fetched as the latest popup window.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        click(popup.getContentView(), button);
        // Any choice in the popup must dismiss it before anything starts.
        assertFalse(popup.isShowing());
        IntentForResult request = shadowOf(account).getNextStartedActivityForResult();
        // Nothing is started when the storage is missing, so no result is delivered and null is
        // answered.
        if (request != null) {
            shadowOf(account).receiveResult(request.intent, Activity.RESULT_OK, result);
        }
        return request;
    }

    /** The crop the picture went to returns a cropped bitmap, which is saved and sent. */
    private void cropAndSend(Activity account, Uri picture) {
        // The image before the crop is kept so the test can show that the upload actually changed
        // it.
        String before = server.engineer(ApiServer.ENGINEER_ID).image;
        IntentForResult crop = shadowOf(account).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picture, crop.intent.getData());
        shadowOf(account).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(350, 350, Bitmap.Config.ARGB_8888)));
        waitForToast(string(R.string.toast_modify_icon_success));
        File png = new File(Constants.IMAGE_PATH);
        assertTrue(png.isFile() && png.getName().endsWith(".png"));
        // The saved file sits directly in the SD path, not in a subfolder.
        assertEquals(new File(Constants.getSDPath()), png.getParentFile());
        String image = server.engineer(ApiServer.ENGINEER_ID).image;
        assertNotEquals(before, image);
        // The server and the cached engineer must agree on the new image.
        assertEquals(image, Constants.CACHES.ENGINEER.getImage());
    }

    @Test
    public void accountSettings() {
        signIn();
        // Storage is mounted here, or the avatar save and the camera would refuse.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<UserInstallActivity> controller = Robolectric.buildActivity(UserInstallActivity.class).setup();
        UserInstallActivity account = controller.get();
        View root = account.getWindow().getDecorView();
        // The number is masked to its first three and last two digits with six stars between, so
        // 13800000000-style numbers read 138******00.
        assertEquals("138******00", text(root, R.id.btn_change_phone));

        Uri picture = Uri.parse("content://media/external/images/media/7");
        IntentForResult pick = iconPopup(account, R.id.btn_photo, new Intent().setData(picture));
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals(IconPopup.REQUEST_CODE_PHOTO, pick.requestCode);
        cropAndSend(account, picture);

        click(root, R.id.btn_change_phone);
        // follow moves to the started EditeActivity, which is prefilled with the current number.
        EditeActivity edite = follow(account, EditeActivity.class);
        TextView text = (TextView) edite.findViewById(R.id.et_edite);
        assertEquals(ApiServer.ENGINEER_TEL, text.getText().toString());
        text.setText("13912345678");
        click(edite.getWindow().getDecorView(), R.id.tv_right);
        waitForToast(string(R.string.toast_modify_success));
        assertTrue(edite.isFinishing());
        assertEquals("13912345678", server.engineer(ApiServer.ENGINEER_ID).tel);
        assertEquals("13912345678", Constants.CACHES.ENGINEER.getTel());
        // Pausing and resuming makes the screen show the number again from the cache: 13912345678
        // becomes 139******78.
        controller.pause().resume();
        assertEquals("139******78", text(root, R.id.btn_change_phone));

        // the password is reset for the number signed in now
        click(root, R.id.btn_change_password);
        View reset = follow(account, ResetActivity.class).getWindow().getDecorView();
        assertEquals(string(R.string.lable_auth_code_sended, "13912345678"), text(reset, R.id.tv_prompt));

        // A saved login is put in place first so that logout's removal of it can be observed.
        account.mPreferences.edit().putString("LoginEngineer", "{}").commit();
        click(root, R.id.btn_logout);
        assertNull(account.mPreferences.getString("LoginEngineer", null));
        assertEquals(LoginActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        assertTrue(account.isFinishing());
    }

    @Test
    public void avatarFromTheCamera() {
        signIn();
        // The static path is reset because an earlier test may have left a saved avatar path.
        Constants.IMAGE_PATH = null;
        UserInstallActivity account = Robolectric.buildActivity(UserInstallActivity.class).setup().get();
        // no SD card: nothing opens
        assertNull(iconPopup(account, R.id.btn_camera, null));
        assertEquals(string(R.string.toast_no_sdcard), ShadowToast.getTextOfLatestToast());

        // the camera writes a file under the SD path, which goes to the crop; a crop given up saves nothing
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        IntentForResult capture = iconPopup(account, R.id.btn_camera, null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri file = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(new File(Constants.getSDPath()), new File(file.getPath()).getParentFile());
        // After the capture returns OK, the screen starts the crop on the same output file.
        IntentForResult crop = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(file, crop.intent.getData());
        // Neither a cancelled crop nor an OK crop with no data saves anything, so the path stays
        // null.
        shadowOf(account).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        shadowOf(account).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertNull(Constants.IMAGE_PATH);

        capture = iconPopup(account, R.id.btn_camera, null);
        cropAndSend(account, (Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }

    @Test
    public void phoneChecks() {
        signIn();
        // The edit screen gets the current number under "data_intent", as the account screen
        // passes it.
        Intent intent = new Intent().putExtra("data_intent", ApiServer.ENGINEER_TEL);
        EditeActivity edite = Robolectric.buildActivity(EditeActivity.class, intent).setup().get();
        View root = edite.getWindow().getDecorView();
        // Each row holds an input and the toast it must raise: empty asks for a number, ten digits
        // and an eleven-digit number starting with 2 are both rejected locally, and the auditing
        // number gets the server's error 1009 message.
        String[][] refused = {{"", string(R.string.toast_input_tel)}, {"1380013800", string(R.string.toast_tel_ill)},
                {"23800138001", string(R.string.toast_tel_ill)}, {ApiServer.AUDITING_TEL, Constants.ERROR.ERROR_MAP.get(1009)}};
        for (String[] row : refused) {
            // The toast record is cleared so that each row's wait matches its own toast, not one
            // from an earlier row.
            ShadowToast.reset();
            ((TextView) root.findViewById(R.id.et_edite)).setText(row[0]);
            click(root, R.id.tv_right);
            waitForToast(row[1]);
            assertFalse(edite.isFinishing());
        }
        // No refused number may reach the server or the cached engineer.
        assertEquals(ApiServer.ENGINEER_TEL, server.engineer(ApiServer.ENGINEER_ID).tel);
        assertEquals(ApiServer.ENGINEER_TEL, Constants.CACHES.ENGINEER.getTel());
        // The left button closes the screen without saving anything.
        click(root, R.id.tv_left);
        assertTrue(edite.isFinishing());
    }
}
