/*
 * Wraps a single TabBar. fromJson walks two levels, from the given object into "config" and then
 * into "tabbar", and hands that inner object to TabBar.fromJson. PageConfig.fromJson calls it with
 * the "starpage" object.
 */
package com.dratelix.app.appframe.ui.widgets.entity;

import com.dratelix.app.appframe.common.utils.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class TabConfig {

    private TabBar tabbar;

    public TabBar getTabbar() {
        return tabbar;
    }

    public void setTabbar(TabBar tabbar) {
        this.tabbar = tabbar;
    }

    @Override
    public String toString() {
        return "TabConfig{" +
                "tabbar=" + tabbar +
                '}';
    }

    public static TabConfig fromJson(JSONObject json) throws JSONException {
        TabConfig entity = new TabConfig();
        entity.setTabbar(TabBar.fromJson(Tools.getJsonObject(Tools.getJsonObject(json, "config"), "tabbar")));
        return entity;
    }
}
