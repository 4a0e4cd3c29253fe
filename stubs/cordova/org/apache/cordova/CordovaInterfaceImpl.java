package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for Cordova's CordovaInterfaceImpl: the hosting screen, and the routing of an activity
 * result to the plugin that is waiting for it.
 */
public class CordovaInterfaceImpl implements CordovaInterface {
    protected Activity activity;
    protected PluginManager pluginManager;
    public CordovaPlugin activityResultCallback;
    protected int activityResultRequestCode;
    private String savedCallbackService;

    public CordovaInterfaceImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Object onMessage(String id, Object data) {
        // Cordova finishes the activity on "exit"; here every id gives null.
        return null;
    }

    /**
     * Remembers which plugin waited for a result before the screen was recreated; it gets the
     * result again once the plugins exist (onCordovaInit).
     */
    public void restoreInstanceState(Bundle savedInstanceState) {
        savedCallbackService = savedInstanceState.getString("callbackService");
    }

    public void onCordovaInit(PluginManager pluginManager) {
        this.pluginManager = pluginManager;
        if (savedCallbackService != null) {
            activityResultCallback = pluginManager.getPlugin(savedCallbackService);
        }
    }

    public void setActivityResultRequestCode(int requestCode) {
        activityResultRequestCode = requestCode;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        CordovaPlugin callback = activityResultCallback;
        if (callback == null || requestCode != activityResultRequestCode) {
            return false;
        }
        activityResultCallback = null;
        callback.onActivityResult(requestCode, resultCode, intent);
        return true;
    }
}
