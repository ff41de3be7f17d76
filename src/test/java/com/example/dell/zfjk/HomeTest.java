/*
 * Robolectric tests of the home tab, the three list screens and the detail screen, run against the
 * stub server that AppTestBase sets up. Each test signs in through the login screen, opens a
 * screen, and runs the main looper until the network answer has arrived. It then checks the texts,
 * item counts and the Intents that clicks start. The expected values come from the stub server's
 * data files.
 */
package com.example.dell.zfjk;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dell.zfjk.Actvitiy.SchoolShow3Activity;
import com.example.dell.zfjk.Actvitiy.ShowData1Activity;
import com.example.dell.zfjk.Actvitiy.ShowData2Activity;
import com.example.dell.zfjk.Actvitiy.ShowDataActivity;
import com.example.dell.zfjk.Bean.HomeDataBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTestBase {

    @Test
    public void homeShowsCompanyBannersAndNotices_aNoticeOpensItsDetail() {
        View home = tab(openMain(), 0);
        ListView notices = home.findViewById(R.id.rv);
        // A set adapter is taken as the sign that the home data has arrived.
        waitFor(() -> notices.getAdapter() != null);
        assertEquals("示例安防科技有限公司", text(home, R.id.tv));
        // The banner keeps its ViewPager as its first child, and two pages are expected.
        assertEquals(2, ((ViewPager) ((ViewGroup) home.findViewById(R.id.convenientBanner)).getChildAt(0)).getAdapter().getCount());
        assertEquals(2, notices.getAdapter().getCount());
        // Position 1 is the second notice, so its detail should carry id 2 and type 3.
        notices.performItemClick(null, 1, 1);
        Intent detail = started(SchoolShow3Activity.class);
        assertEquals("2", detail.getStringExtra("id"));
        assertEquals("3", detail.getStringExtra("type"));
    }

    @Test
    public void failedHomeLoadOffersRetry() {
        signIn(USERNAME, PASSWORD);
        // Pointing the HTTPS proxy at port 1 makes the home request fail; the stub server's port
        // is put back before the retry.
        System.setProperty("https.proxyPort", "1");
        View home = tab(Robolectric.setupActivity(MainActivity.class), 0);
        ViewGroup loading = home.findViewById(R.id.loading_layout);
        // Child 1 of the loading layout holds the status text, which also takes the retry click.
        TextView status = (TextView) loading.getChildAt(1);
        waitFor(() -> status.getText().toString().equals("加载失败，点击重试"));
        System.setProperty("https.proxyPort", "" + server.port());
        status.performClick();
        // The retry counts as finished once child 0 of the loading layout is visible again.
        waitFor(() -> loading.getChildAt(0).getVisibility() == View.VISIBLE);
        assertEquals(2, ((ListView) home.findViewById(R.id.rv)).getAdapter().getCount());
    }

    @Test
    public void shortcutsOpenTheThreeLists() {
        View home = tab(openMain(), 0);
        // ll1, ll2 and ll3 each start a different list screen.
        home.findViewById(R.id.ll1).performClick();
        assertNotNull(started(ShowDataActivity.class));
        home.findViewById(R.id.ll2).performClick();
        assertNotNull(started(ShowData1Activity.class));
        home.findViewById(R.id.ll3).performClick();
        assertNotNull(started(ShowData2Activity.class));
    }

    @Test
    public void eachListShowsItsKindAndOpensItsItems() {
        signIn(USERNAME, PASSWORD);
        Class<?>[] screens = {ShowDataActivity.class, ShowData1Activity.class, ShowData2Activity.class};
        String[] firsts = {"监控室值班制度", "12 月第一周巡检记录", "关于年底安全检查的通知"};
        for (int i = 0; i < 3; i++) {
            // The other two screens are cast to ShowDataActivity, so this loop needs them to
            // extend it.
            ShowDataActivity list = (ShowDataActivity) Robolectric.setupActivity(screens[i].asSubclass(ShowDataActivity.class));
            ListView rv = list.findViewById(R.id.rv);
            waitFor(() -> rv.getAdapter() != null);
            assertEquals(firsts[i], ((HomeDataBean.DataBean.NoticeBean) rv.getAdapter().getItem(0)).getTitle());
            rv.performItemClick(null, 0, 0);
            // The detail type is the screen's index plus one: 1, 2 and 3.
            assertEquals("" + (i + 1), started(SchoolShow3Activity.class).getStringExtra("type"));
        }
    }

    @Test
    public void detailShowsTheItem() {
        signIn(USERNAME, PASSWORD);
        // These are the same extras that a click on a notice passes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolShow3Activity.class)
                .putExtra("id", "1").putExtra("type", "3");
        SchoolShow3Activity detail = Robolectric.buildActivity(SchoolShow3Activity.class, intent).setup().get();
        // tv1 stays empty until the detail request has returned.
        waitFor(() -> !text(detail, R.id.tv1).isEmpty());
        assertEquals("关于年底安全检查的通知", text(detail, R.id.tv1));
        assertEquals("2026-12-01 09:00", text(detail, R.id.tv2));
        assertTrue(text(detail, R.id.tv3).startsWith("各部门"));
    }
}
