/*
 * Robolectric tests of the tab screen, run through one TabActivity controller per test. show()
 * sets the activity up on first use, switches tabs and runs the main looper, and loggedIn() sets
 * the activity up itself so that show() reuses it. The tests check fragments, web views, badges,
 * and the dialogs, toasts and screens the buttons open. Login state is read and written through
 * sDataKeeper and the action_login and action_logout local broadcasts.
 */
package com.dratelix.app.heavenharvest.ui.main.fragment;

import static com.dratelix.app.heavenharvest.application.MyApplication.sDataKeeper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.dratelix.app.AppTestSupport;
import com.dratelix.app.R;
import com.dratelix.app.heavenharvest.ui.QRCodeScanActivity;
import com.dratelix.app.heavenharvest.ui.SearchActivity;
import com.dratelix.app.heavenharvest.ui.TabActivity;
import com.dratelix.app.heavenharvest.ui.common.dialog.LoadingDialog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabsTest extends AppTestSupport {

    private ActivityController<TabActivity> tabs = Robolectric.buildActivity(TabActivity.class);
    private TabActivity tab;

    /**
     * Sets the activity up on the first call only, then idles the main looper so the posted
     * fragment change has run before the current tab's fragment is read.
     */
    private Fragment show(int index) {
        if (tab == null) {
            tab = tabs.setup().get();
        }
        tab.showFragment(index);
        idleMainLooper();
        return tab.mTabManager.getCurrentTab().getFragment();
    }

    private View view(int id) {
        return tab.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * The screen is paused while logIn runs and resumed afterwards; the unread badge showing is
     * the sign the test waits for.
     */
    private void loggedIn() throws Exception {
        tab = tabs.setup().pause().get();
        logIn(null, "13800000001", "123456");
        tabs.resume();
        waitFor(() -> tab.mUnReadText.isShown());
    }

    /** Switching to each tab shows its screen. */
    @Test
    public void eachTabShowsItsScreen() {
        Class<?>[] screens = {HomeFragment.class, CategoryFragment.class, ShopingCarFragment.class, UserFragment.class};
        // Indexes run from 3 down to 0, so every call switches away from the tab of the call
        // before.
        for (int i = 3; i >= 0; i--) {
            Fragment fragment = show(i);
            assertTrue(screens[i] == fragment.getClass() && fragment.isVisible() && tab.mTabHost.getCurrentTab() == i);
        }
    }

    /** Coming back to a web tab builds its page anew and destroys the web view it had. */
    @Test
    public void webTabBackDestroysItsOldWebView() {
        // Array initialisers evaluate left to right, so this visits tabs 0, 1 and 2 once, and the
        // next line visits them a second time.
        WebView[] pages = {((HomeFragment) show(0)).getWebView(), ((CategoryFragment) show(1)).getWebView(),
                ((ShopingCarFragment) show(2)).getWebView()};
        WebView[] again = {((HomeFragment) show(0)).getWebView(), ((CategoryFragment) show(1)).getWebView(),
                ((ShopingCarFragment) show(2)).getWebView()};
        for (int i = 0; i < pages.length; i++) {
            assertTrue(pages[i] != again[i] && shadowOf(pages[i]).wasDestroyCalled() && !shadowOf(again[i]).wasDestroyCalled());
        }
    }

    /** Cart: the overlay follows the login, by broadcast while the views exist; edit calls toggleEditing(). */
    @Test
    public void cartOverlayAndEdit() {
        WebView page = ((ShopingCarFragment) show(2)).getWebView();
        click(view(R.id.toggleState));
        assertEquals("javascript:toggleEditing();", shadowOf(page).getLastLoadedUrl());
        assertTrue(view(R.id.unLoginView).isShown());
        // The stored flag is set before action_login is sent, so whatever reacts to the broadcast
        // sees the logged-in value.
        sDataKeeper.put("isLogined", true);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(tab);
        broadcastManager.sendBroadcast(new Intent("action_login"));
        idleMainLooper();
        assertFalse(view(R.id.unLoginView).isShown());
        // action_logout is sent while the home tab is shown and isLogined is still true; back on
        // the cart the overlay is expected to stay hidden.
        show(0);
        broadcastManager.sendBroadcast(new Intent("action_logout"));
        show(2);
        assertFalse(view(R.id.unLoginView).isShown());
    }

    /** Home: loading until the page finished; buttons open their screens; pull reloads; pull, scroll fade. */
    @Test
    public void homeLoadingButtonsPullAndScroll() {
        WebView page = ((HomeFragment) show(0)).getWebView();
        // Progress is driven by hand through the chrome client set on the page; 50 is a mid-load
        // value that must put a LoadingDialog up.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 50);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        shadowOf(page).getWebViewClient().onPageFinished(page, ROOT);
        // Advances the main looper by one second, so work posted with a delay up to that long runs
        // before the dialog is checked.
        idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(loading.isShowing());
        click(view(R.id.scan));
        click(view(R.id.search));
        // Robolectric hands back the most recent start first, so the search screen, opened by the
        // second click, is checked before the scan screen.
        for (Class<?> screen : new Class<?>[] {SearchActivity.class, QRCodeScanActivity.class}) {
            assertEquals(screen.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        }
        click(view(R.id.news));
        assertEquals(ROOT + "/mobile/messages/", opened(tab));
        View frame = view(R.id.fragment_rotate_header_with_view_group_frame);
        for (int y = 0; y <= 400; y += 20) {
            // MotionEvent actions 0 and 2 are ACTION_DOWN and ACTION_MOVE: a down at y 0, then 20
            // moves of 20 pixels each to y 400, a downward pull.
            frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, y == 0 ? 0 : 2, 0, y, 0));
        }
        assertTrue(view(R.id.titleBar).getAlpha() < 1);
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, 1, 0, 400, 0));
        assertEquals(1, shadowOf(page).getReloadInvocations());
        page.scrollTo(0, 350);
        assertEquals(0.5f, view(R.id.alpha).getAlpha(), 0.01f);
    }

    /** User tab logged out: 未登录, the version, the order links, and the update check's answer. */
    @Test
    public void userTabLoggedOut() {
        show(3);
        assertEquals("未登录v1.0.0", text(R.id.mobile) + text(R.id.version));
        String[] pages = {"ALL", "WAITPAY", "WAITSEND", "WAITRECEIVE", "/pcenter/#/page/evaluateList"};
        int[] links = {R.id.viewAll, R.id.unPay, R.id.unSend, R.id.unReceive, R.id.unComment};
        for (int i = 0; i < 5; i++) {
            click(view(links[i]));
            // For i below 4 the status name is appended to the order list path, for example i 0
            // gives ROOT/pcenter/#/page/orderList?currentSearchType=ALL; i 4 uses the evaluate
            // list path as it stands.
            assertEquals(ROOT + (i < 4 ? "/pcenter/#/page/orderList?currentSearchType=" : "") + pages[i], opened(tab));
        }
        click(view(R.id.checkUpdate));
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    /** Logged in, the user tab shows the mobile and each order status's count; 0 hides its badge. */
    @Test
    public void userTabOrderCounts() throws Exception {
        loggedIn();
        show(3);
        // Badge 2 hiding is waited for before reading, as the counts arrive after the tab is
        // shown; its status has a count of 0, and the others give 13800000001 then 2, 1 and 4.
        waitFor(() -> !view(R.id.unReadText2).isShown());
        assertEquals("13800000001214", text(R.id.mobile) + text(R.id.unReadText1) + text(R.id.unReadText3)
                + text(R.id.unReadText4));
    }

    /** Logout asks first; on 确定 it clears the session, shows home, and the cart overlay is back. */
    @Test
    public void logoutEndsLoggedOutOnHome() throws Exception {
        loggedIn();
        show(3);
        List<String> sent = broadcasts(tab, "action_logout");
        click(view(R.id.logout));
        Dialog ask = ShadowDialog.getLatestDialog();
        click(ask.findViewById(R.id.cancel));
        assertFalse(ask.isShowing());
        click(view(R.id.logout));
        // ok is looked up in the dialog found first, so the test relies on the second logout click
        // showing that same dialog again.
        click(ask.findViewById(R.id.ok));
        // The four reads concatenate to "false" only if the three string values read as empty and
        // the flag reads false.
        assertEquals("false", sDataKeeper.get("Cookie", "x") + sDataKeeper.get("mobile", "")
                + sDataKeeper.get("password", "") + sDataKeeper.get("isLogined", true));
        assertTrue(sent.size() == 1 && CookieManager.getInstance().getCookie(ROOT) == null);
        assertFalse(tab.mTabHost.getCurrentTab() != 0 || tab.mUnReadText.isShown());
        show(2);
        assertTrue(view(R.id.unLoginView).isShown());
    }
}
