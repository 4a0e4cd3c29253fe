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
    TabActivity t;
    WebView w;
    WebViewClient c;
    ShadowActivity s;

    void start() {
        t = Robolectric.buildActivity(TabActivity.class).setup().get();
        w = ((HomeFragment) t.mTabManager.getCurrentTab().getFragment()).getWebView();
        c = shadowOf(w).getWebViewClient();
        s = shadowOf(t);
    }

    static MainWebActivity open(Intent i) {
        assertEquals(MainWebActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(MainWebActivity.class, i).setup().get();
    }

    static boolean link(WebView v, String url) {
        return shadowOf(v).getWebViewClient().shouldOverrideUrlLoading(v, url);
    }

    /** Routes: login for result 100, pay page with the query as extras, action:refresh, /index back to the home tab. */
    @Test
    public void routesLoginPayRefreshAndIndex() {
        start();
        assertTrue(link(w, ROOT + "/user/login?from=cart"));
        ShadowActivity.IntentForResult r = s.getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(100, r.requestCode);
        assertTrue(link(w, ROOT + "/pay?payNum=P20161212001&totalPrice=1234.50&note="));
        r = s.getNextStartedActivityForResult();
        assertEquals(PaywayActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals("P20161212001", r.intent.getStringExtra("payNum"));
        assertEquals("1234.50", r.intent.getStringExtra("totalPrice"));
        assertEquals("", r.intent.getStringExtra("note"));
        w.loadUrl(ROOT + "/goods/1");
        assertTrue(link(w, "action:refresh"));
        assertEquals(ROOT + "/mobile/index", shadowOf(w).getLastLoadedUrl());
        t.findViewById(R.id.news).performClick();
        MainWebActivity m = open(s.getNextStartedActivity());
        t.mTabHost.setCurrentTab(1);
        WebView cw = ((CategoryFragment) t.mTabManager.getCurrentTab().getFragment()).getWebView();
        assertTrue(link(cw, ROOT + "/mobile/index"));
        ShadowLooper.idleMainLooper();
        assertEquals(0, t.mTabHost.getCurrentTab());
        t.mTabHost.setCurrentTab(1);
        assertTrue(link((WebView) m.appView.getView(), ROOT + "/mobile/index"));
        assertTrue(m.isFinishing());
        ShadowLooper.idleMainLooper();
        assertEquals(0, t.mTabHost.getCurrentTab());
    }

    /** Other links: not taken before a page started, while loading, nor within 500 ms of a finish; then a new screen per navtype. */
    @Test
    public void linkOpensNewScreenPerNavtypeAfterTheRules() throws Exception {
        start();
        String u = ROOT + "/goods/1";
        assertFalse(link(w, u));
        c.onPageStarted(w, ROOT + "/mobile/index", null);
        assertFalse(link(w, u));
        c.onPageFinished(w, ROOT + "/mobile/index");
        assertFalse(link(w, u));
        assertNull(s.getNextStartedActivity());
        Thread.sleep(600);
        assertFalse(link(w, u + "?navtype=current-window"));
        assertNull(s.getNextStartedActivity());
        assertTrue(link(w, u + "?navtype=no-back"));
        MainWebActivity m = open(s.getNextStartedActivity());
        assertEquals(u + "?navtype=no-back", shadowOf((WebView) m.appView.getView()).getLastLoadedUrl());
        assertEquals(View.GONE, m.findViewById(R.id.back).getVisibility());
        assertTrue(link(w, u + "?navtype=new-window"));
        assertTrue(open(s.getNextStartedActivity()).pIsNewWindow);
        assertTrue(link(w, u));
        m = open(s.getNextStartedActivity());
        assertFalse(m.pIsNewWindow);
        m.findViewById(R.id.back).performClick();
        assertTrue(m.isFinishing());
    }
}
