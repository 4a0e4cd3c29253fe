package com.dratelix.app;

import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.dratelix.app.appframe.activity.ActivityManager;
import com.dratelix.app.heavenharvest.application.PropertiesUtil;
import com.dratelix.shopserver.ShopServer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;

/**
 * Base of the app's tests: the shop server stand-in runs where the app's settings point, and each
 * test starts with an empty activity stack (the stack is a process-wide singleton that outlives a
 * test under Robolectric).
 */
public abstract class AppTestSupport {

    protected static final String ROOT = PropertiesUtil.getAppServerUrl();

    @Before
    public void startServerAndClearActivities() throws Exception {
        // Another test run on this machine may hold the port for a while: wait for it.
        for (long end = System.currentTimeMillis() + 300000; ; Thread.sleep(500)) {
            try {
                ShopServer.start(Uri.parse(ROOT).getPort());
                break;
            } catch (java.net.BindException e) {
                assertTrue("port taken", System.currentTimeMillis() < end);
            }
        }
        Field stack = ActivityManager.class.getDeclaredField("mActivityStack");
        stack.setAccessible(true);
        ((List<?>) stack.get(ActivityManager.getInstance())).clear();
    }

    /**
     * Runs the main looper, where network answers arrive, until done holds; at most 5 s.
     */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
