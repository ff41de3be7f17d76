/*
 * Robolectric tests of the mine tab and the screens it opens: profile pages, avatar upload,
 * password change, the about page and account cancellation. Most tests sign in first so that the
 * session is saved in the preferences. They then tap views by id and check the toasts, dialogs,
 * permission requests and started Intents that the shadows record. Network answers come from the
 * stub server, so waitFor runs the main looper until a saved value, toast or finishing screen
 * shows that a request has completed.
 */
package com.example.dell.zfjk;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.example.dell.zfjk.Actvitiy.AboutActivity;
import com.example.dell.zfjk.Actvitiy.AccountSecurityActivity;
import com.example.dell.zfjk.Actvitiy.CancelAccountActivity;
import com.example.dell.zfjk.Actvitiy.EnterpriseInformationActivity;
import com.example.dell.zfjk.Actvitiy.LogingActivity;
import com.example.dell.zfjk.Actvitiy.ModifyPasswordActivity;
import com.example.dell.zfjk.Actvitiy.PersonalInformationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends AppTestBase {

    @Test
    public void mineTabShowsTheUserOpensEachPageAndLogsOut() {
        MainActivity main = openMain();
        View mine = tab(main, 2);
        assertEquals(USERNAME, text(mine, R.id.name));
        // rows and screens match by index, and the screen's simple name labels any failed
        // assertion.
        int[] rows = {R.id.sj, R.id.sj10, R.id.sj9, R.id.sj19, R.id.sj20};
        Class<?>[] screens = {PersonalInformationActivity.class, EnterpriseInformationActivity.class,
                ModifyPasswordActivity.class, AboutActivity.class, AccountSecurityActivity.class};
        for (int i = 0; i < rows.length; i++) {
            mine.findViewById(rows[i]).performClick();
            assertNotNull(screens[i].getSimpleName(), started(screens[i]));
        }
        // sj1 logs out: it should start login, finish main and clear the saved Id.
        mine.findViewById(R.id.sj1).performClick();
        assertNotNull(started(LogingActivity.class));
        assertTrue(main.isFinishing());
        assertEquals("", prefs.getValue("Id", ""));
    }

    @Test
    public void avatarFromGalleryOrCameraIsUploadedServedAndSaved() throws Exception {
        MainActivity main = openMain();
        View mine = tab(main, 2);
        // Without storage permission the first tap only asks for two permissions, so the tap is
        // repeated after they are granted.
        mine.findViewById(R.id.heard_image).performClick();
        assertEquals(2, shadowOf(main).getLastRequestedPermission().requestedPermissions.length);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mine.findViewById(R.id.heard_image).performClick();
        // choosePhoto should start an ACTION_PICK, and its result is fed back below.
        ShadowDialog.getLatestDialog().findViewById(R.id.choosePhoto).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 0, 1, 2, (byte) 0xFF, (byte) 0xD9};
        // The picked Uri is a content Uri whose stream holds these bytes, so the upload should
        // send exactly them.
        shadowOf(main.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(bytes));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        // A non-empty ImageUrl marks the end of the gallery upload.
        waitFor(() -> !prefs.getValue("ImageUrl", "").isEmpty());
        assertEquals("https://upload.example:8080/upload/avatar/1_1.jpg", prefs.getValue("ImageUrl", ""));
        // Reading the URL back through the stub server checks that the uploaded bytes are stored
        // and served unchanged.
        try (InputStream served = new URL(prefs.getValue("ImageUrl", "")).openStream()) {
            byte[] back = new byte[bytes.length];
            // All of the bytes are expected to come back in one read.
            assertEquals(bytes.length, served.read(back));
            assertArrayEquals(bytes, back);
        }

        // With camera permission granted, the dialog is opened once to check that cancel closes
        // it, and again to take a photo.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        mine.findViewById(R.id.heard_image).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        mine.findViewById(R.id.heard_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.takePhoto).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        // The camera is told to write its photo to a Uri under this app's FileProvider authority.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.example.dell.zfjk.FileProvider", output.getAuthority());
        // The test writes the photo bytes itself, as the camera would, to the external cache file
        // named by the Uri's last segment.
        Files.write(new File(main.getExternalCacheDir(), output.getLastPathSegment()).toPath(), bytes);
        // The screen is rebuilt while the camera is in front, before the photo comes back.
        MainActivity rebuilt = mainController.recreate().get();
        // The result goes to the rebuilt activity, so the photo's target has to survive recreation
        // for the upload to happen.
        shadowOf(rebuilt).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        // The second upload is expected to end in 1_2.jpg, after the first one's 1_1.jpg.
        waitFor(() -> prefs.getValue("ImageUrl", "").endsWith("/1_2.jpg"));
    }

    @Test
    public void personalInformationShowsTheSignedInUser() {
        signIn(USERNAME, PASSWORD);
        PersonalInformationActivity activity = Robolectric.setupActivity(PersonalInformationActivity.class);
        // These values are checked right after setup without waitFor, so they have to be on screen
        // as soon as setup returns.
        assertEquals("张伟", text(activity, R.id.tv1));
        assertEquals(USERNAME, text(activity, R.id.tv2));
        assertEquals("E001", text(activity, R.id.tv3));
        assertEquals("示例安防科技有限公司", text(activity, R.id.tv4));
    }

    @Test
    public void enterpriseInformationLoadsTheUsersCompany() {
        signIn(USERNAME, PASSWORD);
        EnterpriseInformationActivity activity = Robolectric.setupActivity(EnterpriseInformationActivity.class);
        // tv1 fills only after the company request has returned.
        waitFor(() -> !text(activity, R.id.tv1).isEmpty());
        assertEquals("示例安防科技有限公司", text(activity, R.id.tv1));
        assertEquals("北京市海淀区示例路 1 号", text(activity, R.id.tv2));
        assertEquals("010-55550100", text(activity, R.id.tv3));
    }

    @Test
    public void passwordChangeChecksBothEntriesAndTheOldPasswordThenSignsInAgain() {
        signIn(USERNAME, PASSWORD);
        ModifyPasswordActivity activity = Robolectric.setupActivity(ModifyPasswordActivity.class);
        type(activity, R.id.old_password, "000000");
        type(activity, R.id.new_password, "abc123");
        type(activity, R.id.new_password2, "abc124");
        click(activity, R.id.submit);
        // New passwords that do not match are rejected at once, with no wait and no request.
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.new_password2, "abc123");
        click(activity, R.id.submit);
        // Checking the old password takes a server round trip, so this step waits.
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(activity, R.id.old_password, PASSWORD);
        click(activity, R.id.submit);
        // A successful change finishes the screen, opens login and clears the token.
        waitFor(activity::isFinishing);
        assertNotNull(started(LogingActivity.class));
        assertEquals("", prefs.getValue("App_token", ""));
        // signIn waits for the login screen to finish, so this fails unless the new password
        // works.
        signIn(USERNAME, "abc123");
    }

    @Test
    public void aboutCallsServiceOnlyWithPermissionAndOpensPolicy() {
        // No sign-in here; the about page needs no session.
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        click(activity, R.id.ll_gys);
        assertEquals("https://app-server.example:8080/upload/yszc.html", shadowOf(activity).getNextStartedActivity().getDataString());
        click(activity, R.id.sj2);
        // sj2 should request CALL_PHONE first; the denial is then delivered by hand with request
        // code 1.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("授权失败！", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(activity, R.id.sj2);
        // Once permission is granted, the same tap dials directly with ACTION_CALL.
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-55550100", call.getDataString());
        // setting closes the page.
        click(activity, R.id.setting);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void accountSecurityOpensCancelAccount() {
        click(Robolectric.setupActivity(AccountSecurityActivity.class), R.id.sj1);
        assertNotNull(started(CancelAccountActivity.class));
    }

    @Test
    public void cancelledAccountIsSignedOutAndRefusedAfterwards() {
        signIn(USERNAME, PASSWORD);
        CancelAccountActivity activity = Robolectric.setupActivity(CancelAccountActivity.class);
        // The bound number is shown with its middle four digits masked.
        assertEquals("申请注销138****1111绑定账户", text(activity, R.id.tv1));
        // The first tap on ll_gys ticks the agreement and opens the cancellation page, the second
        // clears the tick, and the third leaves it ticked for the submit below.
        click(activity, R.id.ll_gys);
        ImageView agreed = activity.findViewById(R.id.iv);
        // getCreatedFromResId tells which drawable the background was made from.
        assertEquals(R.mipmap.ic_common_right_selected, shadowOf(agreed.getBackground()).getCreatedFromResId());
        assertEquals("https://app-server.example:8080/upload/logout.html", shadowOf(activity).getNextStartedActivity().getDataString());
        click(activity, R.id.ll_gys);
        assertEquals(R.mipmap.ic_common_right_default, shadowOf(agreed.getBackground()).getCreatedFromResId());
        click(activity, R.id.ll_gys);

        // updata opens a confirm dialog, and btn_sure sends the cancellation.
        click(activity, R.id.updata);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_sure).performClick();
        waitFor(activity::isFinishing);
        assertNotNull(started(LogingActivity.class));
        assertEquals("", prefs.getValue("Id", ""));

        // A fresh login with the right password now has to be refused with the cancelled-account
        // toast.
        LogingActivity login = Robolectric.setupActivity(LogingActivity.class);
        type(login, R.id.account, USERNAME);
        type(login, R.id.password, PASSWORD);
        click(login, R.id.login);
        waitFor(() -> "账号已注销".equals(ShadowToast.getTextOfLatestToast()));
    }
}
