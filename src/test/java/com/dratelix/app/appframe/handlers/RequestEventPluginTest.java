/*
 * Drives the link handling of the home tab's web view through its WebViewClient and the
 * RequestEventPlugin hooks. start() builds TabActivity and keeps the home WebView, its client and
 * the activity shadow, and link() feeds a url to shouldOverrideUrlLoading. The tests cover the
 * special routes, which addresses count as the shop's own, and when an ordinary link opens a new
 * MainWebActivity and how its navtype shapes that screen.
 */
package com.dratelix.app.appframe.handlers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dratelix.app.AppTestSupport;
import com.dratelix.app.R;
import com.dratelix.app.heavenharvest.ui.MainWebActivity;
import com.dratelix.app.heavenharvest.ui.PaywayActivity;
import com.dratelix.app.heavenharvest.ui.TabActivity;
import com.dratelix.app.heavenharvest.ui.main.fragment.CategoryFragment;
import com.dratelix.app.heavenharvest.ui.main.fragment.HomeFragment;
import com.dratelix.app.heavenharvest.ui.start.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RequestEventPluginTest extends AppTestSupport {
    TabActivity tabs;
    WebView webView;
    WebViewClient client;
    ShadowActivity shadow;

    /**
     * Every test calls this first; setup() takes the activity through create, start and resume, so
     * the home fragment and its web view exist.
     */
    void start() {
        tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        webView = ((HomeFragment) tabs.mTabManager.getCurrentTab().getFragment()).getWebView();
        client = shadowOf(webView).getWebViewClient();
        shadow = shadowOf(tabs);
    }

    /**
     * Checks that the intent targets MainWebActivity, then starts it so the page's views and web
     * view can be inspected.
     */
    static MainWebActivity open(Intent intent) {
        assertEquals(MainWebActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainWebActivity.class, intent).setup().get();
    }

    /**
     * Goes through the client the view really holds, so the app's own WebViewClient decides; true
     * means the app handled the url and the WebView does not load it.
     */
    static boolean link(WebView view, String url) {
        return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }

    /** Routes: login for result 100, pay page with the query as extras, action:refresh, /index back to the home tab. */
    @Test
    public void routesLoginPayRefreshAndIndex() {
        start();
        // The login link opens LoginActivity for a result with request code 100 instead of loading
        // the page.
        assertTrue(link(webView, ROOT + "/user/login?from=cart"));
        ShadowActivity.IntentForResult result = shadow.getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), result.intent.getComponent().getClassName());
        assertEquals(100, result.requestCode);
        // Query values become String extras exactly as written: "1234.50" stays text, and an empty
        // value stays an empty string.
        assertTrue(link(webView, ROOT + "/pay?payNum=P20161212001&totalPrice=1234.50&note="));
        result = shadow.getNextStartedActivityForResult();
        assertEquals(PaywayActivity.class.getName(), result.intent.getComponent().getClassName());
        assertEquals("P20161212001", result.intent.getStringExtra("payNum"));
        assertEquals("1234.50", result.intent.getStringExtra("totalPrice"));
        assertEquals("", result.intent.getStringExtra("note"));
        // A different page is loaded first, so the check below shows that refresh always loads
        // /mobile/index rather than reloading the current page.
        webView.loadUrl(ROOT + "/goods/1");
        assertTrue(link(webView, "action:refresh"));
        assertEquals(ROOT + "/mobile/index", shadowOf(webView).getLastLoadedUrl());
        // The news button opens a MainWebActivity page, kept for the last step.
        tabs.findViewById(R.id.news).performClick();
        MainWebActivity page = open(shadow.getNextStartedActivity());
        tabs.mTabHost.setCurrentTab(1);
        WebView categoryWebView = ((CategoryFragment) tabs.mTabManager.getCurrentTab().getFragment()).getWebView();
        // From another tab, /mobile/index switches back to tab 0, but only once the main looper
        // has run.
        assertTrue(link(categoryWebView, ROOT + "/mobile/index"));
        ShadowLooper.idleMainLooper();
        assertEquals(0, tabs.mTabHost.getCurrentTab());
        tabs.mTabHost.setCurrentTab(1);
        // From a MainWebActivity page the same link finishes that page and also returns the tab
        // host to tab 0.
        assertTrue(link((WebView) page.appView.getView(), ROOT + "/mobile/index"));
        assertTrue(page.isFinishing());
        ShadowLooper.idleMainLooper();
        assertEquals(0, tabs.mTabHost.getCurrentTab());
    }

    /** The shop's own pages may load, be navigated to and reach the plugins; other addresses are left to Cordova's default. */
    @Test
    public void hooksTrustOnlyTheShopServer() {
        start();
        RequestEventPlugin plugin = new RequestEventPlugin();
        // Both the bare root and a path under it pass all three hooks.
        for (String own : new String[]{ROOT, ROOT + "/goods/1"}) {
            assertTrue(plugin.shouldAllowNavigation(own) && plugin.shouldAllowBridgeAccess(own) && plugin.shouldAllowRequest(own));
        }
        assertTrue(plugin.shouldAllowRequest("app://sound/shake_match.mp3"));
        // Each outside address contains ROOT's text: another host, ROOT followed by a host suffix,
        // and ROOT inside a query. Every hook must return null rather than false, so the match has
        // to be on the whole host, not on a text prefix or anywhere in the url.
        for (String outside : new String[]{"http://example.org/", ROOT + ".example.org/", "http://example.org/?u=" + ROOT}) {
            assertNull(plugin.shouldAllowNavigation(outside));
            assertNull(plugin.shouldAllowBridgeAccess(outside));
            assertNull(plugin.shouldAllowRequest(outside));
        }
    }

    /** Other links: not taken before a page started, while loading, nor within 500 ms of a finish; then a new screen per navtype. */
    @Test
    public void linkOpensNewScreenPerNavtypeAfterTheRules() throws Exception {
        start();
        String url = ROOT + "/goods/1";
        // No page has started yet, so the link is refused.
        assertFalse(link(webView, url));
        client.onPageStarted(webView, ROOT + "/mobile/index", null);
        // Between started and finished the page is loading, so links are refused.
        assertFalse(link(webView, url));
        client.onPageFinished(webView, ROOT + "/mobile/index");
        // Right after the finish the 500 ms guard still refuses, and no screen has opened.
        assertFalse(link(webView, url));
        assertNull(shadow.getNextStartedActivity());
        // 600 ms clears the 500 ms guard with some margin.
        Thread.sleep(600);
        // current-window gives false, so the WebView loads the link itself and no screen opens.
        assertFalse(link(webView, url + "?navtype=current-window"));
        assertNull(shadow.getNextStartedActivity());
        // no-back opens a page that loads the full url, navtype included, with its back button
        // hidden.
        assertTrue(link(webView, url + "?navtype=no-back"));
        MainWebActivity page = open(shadow.getNextStartedActivity());
        assertEquals(url + "?navtype=no-back", shadowOf((WebView) page.appView.getView()).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.back).getVisibility());
        assertTrue(link(webView, url + "?navtype=new-window"));
        // new-window sets pIsNewWindow; a link without navtype opens a normal page whose back
        // button finishes it.
        assertTrue(open(shadow.getNextStartedActivity()).pIsNewWindow);
        assertTrue(link(webView, url));
        page = open(shadow.getNextStartedActivity());
        assertFalse(page.pIsNewWindow);
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
    }
}
