package com.example.dell.zfjk;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.dell.zfjk.Actvitiy.LogingActivity;
import com.example.dell.zfjk.Base.BaseFragment;
import com.example.dell.zfjk.Utils.SharedPreferencesUtil;
import com.lzy.okgo.request.BaseRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Each test starts from the data file, with the JVM's proxies pointed at the stub server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String USERNAME = "13800001111";
    protected static final String PASSWORD = "123456";
    static StubServer server;
    protected SharedPreferencesUtil prefs;
    protected ActivityController<MainActivity> mainController;

    @Before
    public void startServer() throws IOException {
        if (server == null) server = new StubServer(0, new File("stubs/server"));
        server.reset();
        server.useAsProxy();
        prefs = new SharedPreferencesUtil(RuntimeEnvironment.getApplication());
        // FileProvider keeps the first test's cache directory; each test has its own.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /** Requests still running (a forced update's download, say) end in this test, not in the next. */
    @After
    public void finishRequests() {
        OkHttpClient client = ReflectionHelpers.getStaticField(BaseRequest.class, "client");
        waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in through the login screen, as a user does. */
    protected void signIn(String username, String password) {
        LogingActivity login = Robolectric.setupActivity(LogingActivity.class);
        type(login, R.id.account, username);
        type(login, R.id.password, password);
        click(login, R.id.login);
        waitFor(login::isFinishing);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Signs in and opens the main screen; its forced update is handed to the installer first. */
    protected MainActivity openMain() {
        signIn(USERNAME, PASSWORD);
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        shadowOf(main).getNextStartedActivity();
        return main;
    }

    /** Shows the tab through the bottom bar and returns its view. */
    protected static View tab(MainActivity main, int position) {
        ((ViewGroup) main.findViewById(R.id.bbl)).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment && fragment.getUserVisibleHint()) return fragment.getView();
        }
        return null;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Runs the main looper until done holds, while the server answers on other threads. */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The first activity started since the last call that shows cls, or null. */
    protected static Intent started(Class<?> cls) {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) return intent;
        }
        return null;
    }

    protected static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
