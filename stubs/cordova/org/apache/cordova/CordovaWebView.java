package org.apache.cordova;

import android.view.View;

import java.util.List;

/**
 * Stand-in for Cordova's CordovaWebView: a page view with its plugins.
 */
public interface CordovaWebView {
    void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences);

    boolean isInitialized();

    PluginManager getPluginManager();

    View getView();

    void loadUrl(String url);

    /**
     * With recreatePlugins the plugins start anew for the page; a javascript: URL runs in the page
     * that is shown.
     */
    void loadUrlIntoView(String url, boolean recreatePlugins);

    boolean canGoBack();

    void sendJavascript(String statement);

    void handlePause(boolean keepRunning);

    void handleResume(boolean keepRunning);

    void handleStart();

    void handleStop();

    void handleDestroy();
}
