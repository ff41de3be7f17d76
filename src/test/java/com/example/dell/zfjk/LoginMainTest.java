/*
 * Robolectric tests of sign-in and the main screen, run against the stub server that AppTestBase
 * sets up. They cover a wrong and then a right password, the session fields saved on success, the
 * bottom bar and pager kept in step, the forced update download and an expired token. Each test
 * drives views by id and runs the main looper until the network answer arrives.
 */
package com.example.dell.zfjk;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.example.dell.zfjk.Actvitiy.LogingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginMainTest extends AppTestBase {

    @Test
    public void signInSavesTheSessionAndOpensMain_wrongPasswordShowsTheServersMessage() {
        LogingActivity login = Robolectric.setupActivity(LogingActivity.class);
        type(login, R.id.account, USERNAME);
        type(login, R.id.password, "000000");
        click(login, R.id.login);
        // The first toast shows that the failed login request has been answered, and its text is
        // the server's message.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // A failed sign-in leaves the login screen open for another try.
        assertFalse(login.isFinishing());

        type(login, R.id.password, PASSWORD);
        click(login, R.id.login);
        waitFor(login::isFinishing);
        assertNotNull(started(MainActivity.class));
        // Only that the token is non-empty is checked, not its value.
        assertFalse(prefs.getValue("App_token", "").isEmpty());
        String[] keys = {"Id", "EmployeeId", "Name", "Username", "CompanyId", "CompanyName", "DeptIds", "ImageUrl"};
        String[] values = {"1", "E001", "张伟", USERNAME, "1", "示例安防科技有限公司", "11,12", ""};
        // keys and values match by index, and each key is also the failure message; ImageUrl is
        // expected to be empty before any avatar upload.
        for (int i = 0; i < keys.length; i++) assertEquals(keys[i], values[i], prefs.getValue(keys[i], null));
    }

    @Test
    public void bottomBarAndPagerFollowEachOther() {
        MainActivity main = openMain();
        ViewPager pager = main.findViewById(R.id.vp_content);
        ViewGroup bar = main.findViewById(R.id.bbl);
        // A tap on bar child 2 has to move the pager, and a pager change has to move the bar
        // selection so that only one child stays selected.
        bar.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(bar.getChildAt(2).isSelected());
        pager.setCurrentItem(1);
        assertTrue(bar.getChildAt(1).isSelected());
        assertFalse(bar.getChildAt(2).isSelected());
    }


    @Test
    public void forcedNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        signIn(USERNAME, PASSWORD);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // With no tap, MainActivity is expected to start the installer once the download ends.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file in the external cache has to match the stub server's package byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/upload/zfjk-2.apk").toPath()),
                Files.readAllBytes(new File(main.getExternalCacheDir(), "zfjk-2.apk").toPath()));
    }

    @Test
    public void expiredTokenGoesBackToLogin() {
        signIn(USERNAME, PASSWORD);
        // The saved token is replaced with a value the server rejects.
        prefs.setValue("App_token", "expired");
        Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> "登陆过期，请重新登陆!".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(started(LogingActivity.class));
        // The saved session is cleared as the user is sent back to login.
        assertEquals("", prefs.getValue("Id", ""));
    }
}
