package org.apache.cordova;

import android.content.Context;
import android.view.View;

import java.util.List;

import org.apache.cordova.engine.SystemWebView;

/**
 * Stand-in for Cordova's CordovaWebViewImpl: joins the engine, the plugins and the hosting screen.
 */
public class CordovaWebViewImpl implements CordovaWebView {
    private final CordovaWebViewEngine engine;
    private CordovaInterface cordova;
    private PluginManager pluginManager;

    public static CordovaWebViewEngine createEngine(Context context, CordovaPreferences preferences) {
        // The preferences are ignored and a SystemWebView engine is always built, unlike Cordova,
        // which reads the engine class from the webview preference.
        return new CordovaWebViewEngine(new SystemWebView(context));
    }

    public CordovaWebViewImpl(CordovaWebViewEngine engine) {
        this.engine = engine;
    }

    @Override
    public void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences) {
        this.cordova = cordova;
        pluginManager = new PluginManager(this, cordova, pluginEntries);
        engine.init(cordova, pluginManager);
        pluginManager.init();
    }

    @Override
    public boolean isInitialized() {
        return cordova != null;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public View getView() {
        return engine.getView();
    }

    @Override
    public void loadUrl(String url) {
        loadUrlIntoView(url, true);
    }

    @Override
    public void loadUrlIntoView(String url, boolean recreatePlugins) {
        if (recreatePlugins && !url.startsWith("javascript:")) {
            pluginManager.init();
        }
        engine.getView().loadUrl(url);
    }

    @Override
    public boolean canGoBack() {
        return engine.getView().canGoBack();
    }

    @Override
    public void sendJavascript(final String statement) {
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                engine.getView().evaluateJavascript(statement, null);
            }
        });
    }

    @Override
    public void handlePause(boolean keepRunning) {
        if (!keepRunning) {
            engine.getView().onPause();
        }
    }

    @Override
    public void handleResume(boolean keepRunning) {
        // Plugins are not told of the resume, unlike Cordova, which calls each plugin's onResume.
        engine.getView().onResume();
    }

    @Override
    public void handleStart() {
        pluginManager.postMessage("onStart", null);
    }

    @Override
    public void handleStop() {
        pluginManager.postMessage("onStop", null);
    }

    @Override
    public void handleDestroy() {
        engine.getView().destroy();
    }
}
