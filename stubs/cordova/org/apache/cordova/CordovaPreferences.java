package org.apache.cordova;

import java.util.HashMap;
import java.util.Locale;

/**
 * Stand-in for Cordova's CordovaPreferences: the &lt;preference&gt; values of res/xml/config.xml.
 */
public class CordovaPreferences {
    private final HashMap<String, String> prefs = new HashMap<>();

    public void set(String name, String value) {
        prefs.put(name.toLowerCase(Locale.ENGLISH), value);
    }
}
