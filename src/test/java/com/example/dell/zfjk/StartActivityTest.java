/*
 * Drives the splash screen under Robolectric through its three behaviours: the first-run privacy
 * dialog, the later-run permission request with a five-second countdown that picks login or the
 * main screen by session, and the launcher badge call. The shared prefs store is the state each
 * test reads and writes. The badge test swaps in a content provider whose static fields carry each
 * call's outcome back to the assertions.
 */
package com.example.dell.zfjk;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.app.Dialog;

import com.example.dell.zfjk.Actvitiy.LogingActivity;
import com.example.dell.zfjk.Actvitiy.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartActivityTest extends AppTestBase {

    @Test
    public void firstRunPrivacyDialogCancelsOrOpensPolicyAndConfirms() {
        // With no Privacy value stored the activity opens its dialog at once, so the latest dialog
        // is this one. Cancelling finishes the screen and stores nothing, so the read falls back
        // to the empty default.
        StartActivity cancelled = Robolectric.setupActivity(StartActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancle).performClick();
        assertTrue(cancelled.isFinishing());
        assertEquals("", prefs.getValue("Privacy", ""));

        // A second launch shows a new dialog, and it is fetched right away so the clicks below
        // reach it and not the cancelled one.
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Tapping the message text starts a VIEW intent for the policy page; the same dialog
        // object then takes the confirm tap below.
        dialog.findViewById(R.id.tv_msg).performClick();
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("http://app-docs.example:8080/upload/yszc.html", policy.getDataString());
        // Confirming stores the consent as the string "true", the value the next test seeds to
        // skip the dialog, then starts login and finishes.
        dialog.findViewById(R.id.btn_sure).performClick();
        assertEquals("true", prefs.getValue("Privacy", ""));
        assertNotNull(started(LogingActivity.class));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterRunsAskForPermissionsAndCountDownFiveSecondsToLoginOrMain() {
        prefs.setValue("Privacy", "true");
        StartActivity noSession = Robolectric.setupActivity(StartActivity.class);
        // All five permissions go out in one request, read from the last request recorded on the
        // shadow activity.
        assertEquals(5, shadowOf(noSession).getLastRequestedPermission().requestedPermissions.length);
        // The countdown runs on the main looper: at 4900 ms nothing has happened, and the next 100
        // ms reaches exactly 5000 ms, when login starts because no one is signed in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertFalse(noSession.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull(started(LogingActivity.class));

        // With a session the same five-second wait ends on MainActivity instead of login.
        signIn(USERNAME, PASSWORD);
        Robolectric.setupActivity(StartActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNotNull(started(MainActivity.class));
    }

    @Test
    public void badgeGoesToTheLauncherProviderAndIsDroppedWhenItRefuses() {
        // The provider is registered under the authority the activity calls before the activity
        // exists, so its first badge call finds it.
        Robolectric.setupContentProvider(BadgeProvider.class, "com.huawei.android.launcher.settings");
        // Robolectric makes the provider instance, so the switch and the captured extras are
        // static fields the test can reach.
        BadgeProvider.supported = true;
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        activity.setBadgeNum(7);
        // setBadgeNum sends the count and the app's package name in the call's extras.
        assertEquals(7, BadgeProvider.extras.getInt("badgenumber"));
        assertEquals("com.example.dell.zfjk", BadgeProvider.extras.getString("package"));
        // mIsSupportedBade is read by reflection and stays true while calls succeed.
        assertTrue(ReflectionHelpers.<Boolean>getField(activity, "mIsSupportedBade"));

        BadgeProvider.supported = false;
        // The refused call throws inside the provider, yet setBadgeNum returns normally and the
        // flag drops to false.
        activity.setBadgeNum(8);
        assertFalse(ReflectionHelpers.<Boolean>getField(activity, "mIsSupportedBade"));
    }

    /** The launcher's badge provider; a launcher without badges refuses the call. */
    public static class BadgeProvider extends ContentProvider {
        static boolean supported;
        static Bundle extras;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Any method other than change_badge is refused too; an accepted call keeps its extras
            // for the assertions and returns no result.
            if (!supported || !"change_badge".equals(method)) throw new IllegalArgumentException(method);
            BadgeProvider.extras = extras;
            return null;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
