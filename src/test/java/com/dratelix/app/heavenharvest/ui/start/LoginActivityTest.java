/*
 * Robolectric tests of LoginActivity opened over a TabActivity. They cover refused logins, a login
 * from the cart tab whose result goes back to the tab, and a login whose screen is left before the
 * answer comes. They also cover the other buttons and the login on start with a stored pair. Login
 * state is checked through sDataKeeper, the session cookie in CookieManager and the tab's unread
 * badge.
 */
package com.dratelix.app.heavenharvest.ui.start;

import static com.dratelix.app.heavenharvest.application.MyApplication.sDataKeeper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.dratelix.app.AppTestSupport;
import com.dratelix.app.R;
import com.dratelix.app.heavenharvest.ui.TabActivity;
import com.dratelix.app.heavenharvest.ui.main.fragment.ShopingCarFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestSupport {

    private final ActivityController<TabActivity> tabs = Robolectric.buildActivity(TabActivity.class);

    /** Empty fields toast and send nothing; a wrong pair shows the server's message and stays. */
    @Test
    public void refusedLoginsToastAndStay() throws Exception {
        tabs.setup();
        logIn(null, "", "123456");
        assertEquals("手机号不能为空", getTextOfLatestToast());
        logIn(null, "13800000001", "");
        assertEquals("密码不能为空", getTextOfLatestToast());
        LoginActivity login = logIn(null, "13800000001", "000000");
        assertEquals("手机号或密码错误", getTextOfLatestToast());
        assertFalse(login.isFinishing() || sDataKeeper.get("isLogined", true));
    }

    /** Login from the cart tab: pair stored, action_login, session cookie in the web view, overlay gone, cart count. */
    @Test
    public void loginFromCartTab() throws Exception {
        TabActivity tab = tabs.setup().get();
        tab.showFragment(2);
        idleMainLooper();
        View overlay = tab.findViewById(R.id.unLoginView);
        assertTrue(overlay.isShown());
        click(tab.findViewById(R.id.btnLogin));
        IntentForResult started = shadowOf(tab).getNextStartedActivityForResult();
        // 100 is the request code the tab uses to start login for a result; receiveResult below
        // hands the result back with the same intent.
        assertEquals(100, started.requestCode);
        // The tab is paused while login runs, as a screen in front of it would pause it.
        tabs.pause();
        LoginActivity login = logIn(started.intent, "13800000001", "123456");
        assertTrue(login.isFinishing() && shadowOf(login).getResultCode() == Activity.RESULT_OK);
        // Trace: mobile 13800000001, password 123456 and flag true concatenate to the expected
        // string.
        assertEquals("13800000001123456true",
                sDataKeeper.get("mobile", "") + sDataKeeper.get("password", "") + sDataKeeper.get("isLogined", false));
        // The overlay is checked before the result is handed to the tab, so its hiding does not
        // wait for the activity result.
        assertFalse(overlay.isShown());
        assertTrue(CookieManager.getInstance().getCookie(ROOT + "/gwc/").contains("JSESSIONID="));
        // Handing RESULT_OK back to the tab must reload the cart page exactly once.
        shadowOf(tab).receiveResult(started.intent, Activity.RESULT_OK, null);
        ShopingCarFragment cart = (ShopingCarFragment) tab.mTabManager.getCurrentTab().getFragment();
        assertEquals(1, shadowOf(cart.getWebView()).getReloadInvocations());
        tabs.resume();
        // Only after resume is the badge expected; 3 is the cart count for this account.
        waitFor(() -> tab.mUnReadText.isShown());
        assertEquals("3", tab.mUnReadText.getText().toString());
    }

    /** Left while the login is under way: its answer is dropped, the user stays logged out. */
    @Test
    public void leftDuringLoginDropsTheAnswer() throws Exception {
        tabs.setup();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ((TextView) login.findViewById(R.id.mobile)).setText("13800000001");
        ((TextView) login.findViewById(R.id.password)).setText("123456");
        // Login is clicked and back pressed at once, then the screen is paused, stopped and
        // destroyed while the answer may still be on its way.
        login.findViewById(R.id.login).performClick();
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        controller.pause().stop().destroy();
        // About a second of idling the main looper between 10 ms sleeps gives a late answer, and
        // any work it posts, time to run before the check.
        for (int i = 0; i < 100; i++) {
            idleMainLooper();
            Thread.sleep(10);
        }
        assertFalse(sDataKeeper.get("isLogined", true));
    }

    /** Forget password and register open their pages; close and back log out and cancel. */
    @Test
    public void otherButtons() {
        // The action_logout list is taken first, so its size counts the logouts of both rounds: 1,
        // then 2.
        List<String> sent = broadcasts(tabs.setup().get(), "action_logout");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login.findViewById(R.id.forgetPwd));
        assertEquals(ROOT + "/user/login/?#/page/foundPwd1", opened(login));
        click(login.findViewById(R.id.registerNewUser));
        assertEquals(ROOT + "/user/login/#/page/register1", opened(login));
        for (int i = 0; i < 2; i++) {
            login = Robolectric.setupActivity(LoginActivity.class);
            // The flag is set true before each close, so the false read afterwards shows that
            // closing logged out.
            sDataKeeper.put("isLogined", true);
            if (i == 0) {
                click(login.findViewById(R.id.close));
            } else {
                login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                // Idles the looper so work posted by the back key runs before the result is
                // checked.
                idleMainLooper();
            }
            assertTrue(login.isFinishing() && shadowOf(login).getResultCode() == Activity.RESULT_CANCELED);
            assertFalse(sDataKeeper.get("isLogined", true));
            assertEquals(i + 1, sent.size());
        }
    }

    /** A start with the stored pair logs in again; each resume shows the cart count, 0 hides it. */
    @Test
    public void startLogsInWithStoredPair() throws Exception {
        // The pair is stored before setup, so the login on start has it to use.
        sDataKeeper.put("mobile", "13800000001");
        sDataKeeper.put("password", "123456");
        TabActivity tab = tabs.setup().get();
        waitFor(() -> tab.mUnReadText.isShown());
        assertEquals("3", tab.mUnReadText.getText().toString());
        assertTrue(sDataKeeper.get("isLogined", false));
        tabs.pause();
        // Another pair logs in while the tab is paused; after resume the badge is expected to
        // hide, this account's count being 0.
        logIn(null, "13800000002", "654321");
        tabs.resume();
        waitFor(() -> !tab.mUnReadText.isShown());
    }
}
