package org.apache.cordova;

/**
 * Stand-in for Cordova's PluginEntry: one &lt;feature&gt; of res/xml/config.xml.
 */
public class PluginEntry {
    public final String service;
    public final String pluginClass;
    public final boolean onload;

    public PluginEntry(String service, String pluginClass, boolean onload) {
        this.service = service;
        this.pluginClass = pluginClass;
        this.onload = onload;
    }
}
