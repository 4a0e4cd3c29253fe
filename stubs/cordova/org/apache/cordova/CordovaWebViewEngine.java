package org.apache.cordova;

import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dratelix.app.appframe.handlers.RequestInterceptor;
import com.dratelix.app.appframe.handlers.UIClient;

import org.apache.cordova.engine.SystemWebView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the engine of the app's Cordova fork: shows pages in a SystemWebView and hands what
 * happens there on. Page start, finish and error go to the plugins as "onPageStarted",
 * "onPageFinished" and "onReceivedError"; a link the page follows is offered to the plugins;
 * title, progress and finish go to UIClient; every resource request goes to RequestInterceptor.
 * Pages call a plugin through the JavaScript interface "_cordovaNative":
 * exec(service, action, callbackId, JSON array of arguments).
 */
public class CordovaWebViewEngine {
    private final SystemWebView webView;
    private CordovaInterface cordova;
    private CordovaResourceApi resourceApi;
    private PluginManager pluginManager;

    public CordovaWebViewEngine(SystemWebView webView) {
        this.webView = webView;
    }

    void init(CordovaInterface cordova, final PluginManager pluginManager) {
        this.cordova = cordova;
        this.pluginManager = pluginManager;
        resourceApi = new CordovaResourceApi(webView.getContext());
        final UIClient uiClient = new UIClient(cordova);
        final RequestInterceptor interceptor = new RequestInterceptor(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pluginManager.postMessage("onPageStarted", url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pluginManager.postMessage("onPageFinished", url);
                uiClient.onFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                try {
                    pluginManager.postMessage("onReceivedError", new JSONObject().put("errorCode", errorCode)
                            .put("description", description).put("url", failingUrl));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return pluginManager.onOverrideUrlLoading(url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return interceptor.shouldInterceptLoadRequest(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                uiClient.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                uiClient.onProgressChanged(view, newProgress);
            }
        });
        webView.addJavascriptInterface(this, "_cordovaNative");
    }

    @JavascriptInterface
    public void exec(String service, String action, String callbackId, String arguments) {
        pluginManager.exec(service, action, callbackId, arguments);
    }

    public SystemWebView getView() {
        return webView;
    }

    public CordovaInterface getCordovaInterface() {
        return cordova;
    }

    public CordovaResourceApi getCordovaResourceApi() {
        return resourceApi;
    }
}
