package org.apache.cordova;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Stand-in for Cordova's PluginManager: creates the plugins of config.xml (those marked onload at
 * once, the others on their first call), runs a page's calls into them, and offers them the page
 * events and the links a page follows.
 */
public class PluginManager {
    private final CordovaWebView app;
    private final CordovaInterface ctx;
    private final Map<String, PluginEntry> entryMap = new LinkedHashMap<>();
    private final Map<String, CordovaPlugin> pluginMap = new LinkedHashMap<>();

    public PluginManager(CordovaWebView app, CordovaInterface ctx, Collection<PluginEntry> pluginEntries) {
        this.app = app;
        this.ctx = ctx;
        for (PluginEntry entry : pluginEntries) {
            entryMap.put(entry.service, entry);
        }
    }

    /**
     * Drops the plugins made so far and creates those marked onload.
     */
    public void init() {
        // Old plugins are not paused or destroyed first, unlike Cordova.
        pluginMap.clear();
        for (PluginEntry entry : entryMap.values()) {
            if (entry.onload) {
                getPlugin(entry.service);
            }
        }
    }

    public CordovaPlugin getPlugin(String service) {
        CordovaPlugin plugin = pluginMap.get(service);
        PluginEntry entry = entryMap.get(service);
        if (plugin == null && entry != null) {
            try {
                plugin = (CordovaPlugin) Class.forName(entry.pluginClass).newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("plugin " + entry.pluginClass + " can't be created", e);
            }
            plugin.cordova = ctx;
            pluginMap.put(service, plugin);
        }
        return plugin;
    }

    public void exec(String service, String action, String callbackId, String rawArgs) {
        CallbackContext callbackContext = new CallbackContext(callbackId, app);
        CordovaPlugin plugin = getPlugin(service);
        if (plugin == null) {
            callbackContext.error("no plugin " + service);
            return;
        }
        try {
            // A false answer sends nothing; Cordova answers an unknown action with an error.
            plugin.execute(action, new JSONArray(rawArgs), callbackContext);
        } catch (JSONException e) {
            callbackContext.error(e.getMessage());
        }
    }

    /**
     * Offers a message to each plugin, then to the hosting screen; the first answer that is not
     * null ends it.
     */
    public Object postMessage(String id, Object data) {
        for (CordovaPlugin plugin : pluginMap.values()) {
            Object result = plugin.onMessage(id, data);
            if (result != null) {
                return result;
            }
        }
        return ctx.onMessage(id, data);
    }

    /**
     * True when a plugin took the link over, and the page must not follow it.
     */
    public boolean onOverrideUrlLoading(String url) {
        for (CordovaPlugin plugin : pluginMap.values()) {
            if (plugin.onOverrideUrlLoading(url)) {
                return true;
            }
        }
        return false;
    }
}
