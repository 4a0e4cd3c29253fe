package org.apache.cordova;

import org.json.JSONObject;

/**
 * Stand-in for Cordova's CallbackContext: answers one call of a page into a plugin by running
 * cordova.callbackFromNative(callbackId, success, message) in that page.
 */
public class CallbackContext {
    private final String callbackId;
    private final CordovaWebView webView;

    public CallbackContext(String callbackId, CordovaWebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    public void success() {
        sendResult(true, null);
    }

    public void error(String message) {
        sendResult(false, message);
    }

    /**
     * Every call sends; Cordova ignores repeats.
     */
    private void sendResult(boolean success, String message) {
        webView.sendJavascript("cordova.callbackFromNative(" + JSONObject.quote(callbackId) + ", " + success
                + ", " + (message == null ? "null" : JSONObject.quote(message)) + ");");
    }
}
