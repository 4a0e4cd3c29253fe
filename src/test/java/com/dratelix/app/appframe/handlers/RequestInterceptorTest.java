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

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestInterceptorTest extends AppTestSupport {

    /** app:// answers the asset's bytes and type, @proxy?url= the page fetched from the network but no local file, others pass. */
    @Test
    public void answersAppAssetsAndProxy() throws Exception {
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        WebView webView = ((HomeFragment) tabs.mTabManager.getCurrentTab().getFragment()).getWebView();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        WebResourceResponse response = client.shouldInterceptRequest(webView, "app://sound/shake_match.mp3");
        assertEquals("audio/mpeg", response.getMimeType());
        assertArrayEquals(ByteStreams.toByteArray(tabs.getAssets().open("sound/shake_match.mp3")),
                ByteStreams.toByteArray(response.getData()));
        // The target is Uri-encoded so its own colon and slashes stay inside the url parameter;
        // the answer must be the home page the shop server returns.
        response = client.shouldInterceptRequest(webView, ROOT + "/@proxy?url=" + Uri.encode(ROOT + "/mobile/index"));
        assertEquals("text/html", response.getMimeType());
        assertTrue(new String(ByteStreams.toByteArray(response.getData()), "UTF-8").contains("<title>商城-首页</title>"));
        // Without @proxy the request is not intercepted, and the WebView loads it normally.
        assertNull(client.shouldInterceptRequest(webView, ROOT + "/mobile/index"));
        // The file is written first so it exists; the null answer below then comes from the file:
        // target being turned away, not from a missing file.
        File privateFile = new File(tabs.getFilesDir(), "private.txt");
        Files.write(privateFile.toPath(), "private".getBytes("UTF-8"));
        assertNull(client.shouldInterceptRequest(webView, ROOT + "/@proxy?url=" + Uri.encode(Uri.fromFile(privateFile).toString())));
    }
}
