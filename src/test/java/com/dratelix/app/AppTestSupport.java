package com.dratelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.dratelix.app.appframe.activity.ActivityManager;
import com.dratelix.app.heavenharvest.application.PropertiesUtil;
import com.dratelix.app.heavenharvest.ui.MainWebActivity;
import com.dratelix.app.heavenharvest.ui.start.LoginActivity;
import com.dratelix.shopserver.ShopServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Base of the app's tests: the shop server stand-in runs where the app's settings point, and each
 * test starts with an empty activity stack (the stack is a process-wide singleton that outlives a
 * test under Robolectric).
 */
public abstract class AppTestSupport {

    /**
     * The server's port and every url a test builds come from this one setting.
     */
    protected static final String ROOT = PropertiesUtil.getAppServerUrl();

    @Before
    public void startServerAndClearActivities() throws Exception {
        // The server must listen on ROOT's port, or the app's requests reach nothing.
        ShopServer.start(Uri.parse(ROOT).getPort());
        // This reaches a private field by name, so renaming mActivityStack breaks every test built
        // on this class.
        Field stack = ActivityManager.class.getDeclaredField("mActivityStack");
        stack.setAccessible(true);
        ((List<?>) stack.get(ActivityManager.getInstance())).clear();
        // ButterKnife's static click guard stays shut if a test ends before the looper ran
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * Runs the main looper, where network answers arrive, until done holds; at most 5 s.
     */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        // The deadline is 5000 ms from now. Once it passes, the assert fails the test.
        long end = System.currentTimeMillis() + 5000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Answers are posted to the main looper, so it must be idled between checks. The sleep
            // gives network threads time to finish.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** Clicks, then runs the main looper: ButterKnife takes no other click before. */
    protected static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Logs in on LoginActivity (intent may be null) after TabActivity loaded the config. */
    protected static LoginActivity logIn(Intent intent, String mobile, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((TextView) login.findViewById(R.id.mobile)).setText(mobile);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        click(login.findViewById(R.id.login));
        // The login button is disabled while the request runs. Seeing it enabled again means the
        // answer has been handled.
        waitFor(() -> login.findViewById(R.id.login).isEnabled());
        return login;
    }

    /** The url of the page the activity opened last in MainWebActivity. */
    protected static String opened(Activity activity) {
        // Each call takes the next started activity off the queue. If nothing was started, intent
        // is null and this throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainWebActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    /** Collects the local broadcasts of the action sent from now on. */
    protected static List<String> broadcasts(Context context, String action) {
        List<String> actions = new ArrayList<>();
        // LocalBroadcastManager delivers through the main looper, so the list fills only after the
        // looper is idled.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                actions.add(intent.getAction());
            }
        }, new IntentFilter(action));
        return actions;
    }
}
