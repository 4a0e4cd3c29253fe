package org.apache.cordova;

import android.app.Activity;

/**
 * Stand-in for Cordova's CordovaInterface: what plugins and the engine ask of the hosting screen.
 */
public interface CordovaInterface {
    Activity getActivity();

    Object onMessage(String id, Object data);
}
