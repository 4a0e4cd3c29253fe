/*
 * Cordova plugin that accepts any action name and arguments and reports each as handled, without
 * doing anything or answering the callback.
 */
package com.dratelix.app.appframe.plugins;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class UIUtils extends CordovaPlugin {


    @Override
    public boolean execute(String action, JSONArray args,
                           CallbackContext callbackContext) throws JSONException {
        return true;

    }

}
