package com.example.dell.zfjk;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import com.example.dell.zfjk.Actvitiy.LogingActivity;
import com.example.dell.zfjk.Actvitiy.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartActivityTest extends AppTestBase {

    @Test
    public void firstRunAsksForPrivacyConsentThenGoesToLogin() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_msg).performClick();
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("http://app-docs.example:8080/upload/yszc.html", policy.getDataString());
        ((Button) dialog.findViewById(R.id.btn_sure)).performClick();
        assertEquals("true", prefs.getValue("Privacy", ""));
        assertNotNull(started(LogingActivity.class));
        assertTrue(activity.isFinishing());
    }
}
