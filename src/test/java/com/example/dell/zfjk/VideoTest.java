/*
 * Exercises the video screens under Robolectric: the main screen's video tab that lists, filters
 * and opens devices, the handling of an unknown or missing company, the two player activities with
 * their stream addresses, controls and time text, and a play request that answers with nothing.
 * open builds a player with the same device extras each time. play adds sign-in and waits for the
 * stream to start, so the player tests share one setup.
 */
package com.example.dell.zfjk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.dell.zfjk.Actvitiy.LogingActivity;
import com.example.dell.zfjk.Actvitiy.VideoSurveillanceActivity;
import com.example.dell.zfjk.Actvitiy.VideoSurveillanceActivity1;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoTest extends AppTestBase {
    /**
     * Device and channel ids passed as extras; the players join them with an underscore in the
     * stream path, as the URL assertions show.
     */
    private static final String DEVICE = "34020000001320000001";
    private static final String CHANNEL = "34020000001310000001";

    @Test
    public void videoTabListsTheUsersDevicesSearchesByNameAndOpensOnlineOnes() {
        View videos = tab(openMain(), 1);
        RecyclerView list = videos.findViewById(R.id.rv);
        // The adapter is set only once the device list has loaded, so the count is checked after
        // waiting for it.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        // Lets 100 ms of main-looper work run before the rows are looked up by position and
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The second device is offline, so tapping it only shows a toast; the first starts the
        // player with its id, name and channel.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("设备已离线!", ShadowToast.getTextOfLatestToast());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = started(VideoSurveillanceActivity.class);
        assertEquals(DEVICE, play.getStringExtra("DeviceId"));
        assertEquals("东门入口", play.getStringExtra("Name"));
        assertEquals(CHANNEL, play.getStringExtra("MonitorID"));

        EditText input = videos.findViewById(R.id.input);
        // Filtering by name narrows the three devices to two, and clearing the text brings all
        // three back; both counts are waited for because the list changes after the text does.
        input.setText("东门");
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        input.setText("");
        waitFor(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void unknownCompanyOrNoCompanyGoesToLogin() {
        // Company id 9 is unknown and an empty id means none; both end the session, so each pass
        // signs in again before opening the main screen.
        String[] companies = {"9", ""};
        for (String company : companies) {
            signIn(USERNAME, PASSWORD);
            prefs.setValue("CompanyId", company);
            MainActivity main = Robolectric.setupActivity(MainActivity.class);
            tab(main, 1);
            waitFor(main::isFinishing);
            assertNotNull(started(LogingActivity.class));
            assertEquals("", prefs.getValue("Id", ""));
        }
        // Privacy still reads "true" after both passes, so the session's Id is cleared but the
        // consent is kept.
        assertEquals("true", prefs.getValue("Privacy", ""));
    }

    private static <T extends Activity> T open(Class<T> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("DeviceId", DEVICE).putExtra("Name", "东门入口").putExtra("MonitorID", CHANNEL);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Signs in, opens the player and waits until the stream request has set a URI, then checks
     * that playback was started.
     */
    private <T extends Activity> T play(Class<T> screen) {
        signIn(USERNAME, PASSWORD);
        T activity = open(screen);
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.vv_videoView));
        waitFor(() -> video.getVideoURIString() != null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        return activity;
    }

    @Test
    public void liveVideoPlaysTheServersStreamWithBarsRotationAndBack() {
        VideoSurveillanceActivity activity = play(VideoSurveillanceActivity.class);
        View video = activity.findViewById(R.id.vv_videoView);
        // The stream URL is built from the server address, port 10005 and the path
        // rtp/<device>_<channel>/hls.m3u8.
        assertEquals("http://203.0.113.10:10005/rtp/" + DEVICE + "_" + CHANNEL + "/hls.m3u8",
                shadowOf((VideoView) video).getVideoURIString());
        assertEquals("东门入口", text(activity, R.id.tv));
        // The first tap on the video hides both bars and the second shows both again.
        video.performClick();
        assertFalse(shown(activity.findViewById(R.id.rl1)) || shown(activity.findViewById(R.id.rl2)));
        video.performClick();
        assertTrue(shown(activity.findViewById(R.id.rl1)) && shown(activity.findViewById(R.id.rl2)));
        // rl2 turns the screen to landscape and rl1 acts as back, finishing the activity.
        click(activity, R.id.rl2);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        click(activity, R.id.rl1);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondServerPlaysItsOwnStream() {
        VideoSurveillanceActivity1 activity = play(VideoSurveillanceActivity1.class);
        // Same path as the first player, on a different host.
        assertEquals("http://203.0.113.5:10005/rtp/" + DEVICE + "_" + CHANNEL + "/hls.m3u8",
                shadowOf((VideoView) activity.findViewById(R.id.vv_videoView)).getVideoURIString());
    }

    @Test
    public void emptyPlayAnswerPlaysNothing() throws IOException {
        // Port 0 lets the system pick a free port; the handler answers 200 with length -1, which
        // for this server means no body at all.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        // The server's port becomes the HTTP proxy port, so the players' play requests are
        // answered by this empty server.
        System.setProperty("http.proxyPort", "" + empty.getAddress().getPort());
        try {
            for (Class<? extends Activity> screen : Arrays.asList(VideoSurveillanceActivity.class, VideoSurveillanceActivity1.class)) {
                Activity activity = open(screen);
                // The check comes after finishRequests, so for both players an empty answer must
                // leave the VideoView without a URI.
                finishRequests();
                assertNull(shadowOf((VideoView) activity.findViewById(R.id.vv_videoView)).getVideoURIString());
            }
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running.
            empty.stop(0);
        }
    }

    @Test
    public void timeTextHasHoursOnlyWhenNeeded() {
        VideoSurveillanceActivity activity = play(VideoSurveillanceActivity.class);
        TextView time = new TextView(activity);
        // 65000 ms is 65 s, one minute and five seconds, under an hour, so only minutes and
        // seconds show: "01:05".
        activity.updateTime(time, 65000);
        assertEquals("01:05", time.getText().toString());
        // 3725000 ms is 3725 s: one hour (3600 s) leaves 125 s, two minutes and five seconds, so
        // the hours field appears: "01:02:05".
        activity.updateTime(time, 3725000);
        assertEquals("01:02:05", time.getText().toString());
    }
}
