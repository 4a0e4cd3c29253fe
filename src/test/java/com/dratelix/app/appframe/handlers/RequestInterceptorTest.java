package com.dratelix.app.appframe.handlers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dratelix.app.AppTestSupport;
import com.dratelix.app.heavenharvest.ui.TabActivity;
import com.dratelix.app.heavenharvest.ui.main.fragment.HomeFragment;
import com.google.common.io.ByteStreams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestInterceptorTest extends AppTestSupport {

    /** app:// answers the asset's bytes and type, @proxy?url= the page fetched from the network, others pass. */
    @Test
    public void answersAppAssetsAndProxy() throws Exception {
        TabActivity t = Robolectric.buildActivity(TabActivity.class).setup().get();
        WebView w = ((HomeFragment) t.mTabManager.getCurrentTab().getFragment()).getWebView();
        WebViewClient c = shadowOf(w).getWebViewClient();
        WebResourceResponse r = c.shouldInterceptRequest(w, "app://sound/shake_match.mp3");
        assertEquals("audio/mpeg", r.getMimeType());
        assertArrayEquals(ByteStreams.toByteArray(t.getAssets().open("sound/shake_match.mp3")), ByteStreams.toByteArray(r.getData()));
        r = c.shouldInterceptRequest(w, ROOT + "/@proxy?url=" + Uri.encode(ROOT + "/mobile/index"));
        assertEquals("text/html", r.getMimeType());
        assertTrue(new String(ByteStreams.toByteArray(r.getData()), "UTF-8").contains("<title>商城-首页</title>"));
        assertNull(c.shouldInterceptRequest(w, ROOT + "/mobile/index"));
    }
}
