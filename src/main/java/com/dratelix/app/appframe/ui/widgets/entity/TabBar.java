/*
 * Builds the tab bar style and its tab list from JSON. fromJson flattens the nested "color" object
 * into separate normal and active colour fields and reads "background_color" from the top level.
 * Each "tabitems" element becomes a TabItem through Gson. Here TabConfig.fromJson is the caller,
 * passing the "tabbar" object found under "config".
 */
package com.dratelix.app.appframe.ui.widgets.entity;

import com.google.gson.Gson;
import com.dratelix.app.appframe.common.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabBar {
    private String background_color;
    private String normal_color;
    private String active_color;

    private List<TabItem> tabItems;

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public String getNormal_color() {
        return normal_color;
    }

    public void setNormal_color(String normal_color) {
        this.normal_color = normal_color;
    }

    public String getActive_color() {
        return active_color;
    }

    public void setActive_color(String active_color) {
        this.active_color = active_color;
    }

    public List<TabItem> getTabItems() {
        return tabItems;
    }

    public void setTabItems(List<TabItem> tabItems) {
        this.tabItems = tabItems;
    }

    @Override
    public String toString() {
        return "TabBar{" +
                "background_color='" + background_color + '\'' +
                ", normal_color='" + normal_color + '\'' +
                ", active_color='" + active_color + '\'' +
                ", tabItems=" + tabItems +
                '}';
    }

    public static TabBar fromJson(JSONObject json) throws JSONException {
        TabBar entity = new TabBar();
        // The colours sit one level deeper, under "color" with "normal" and "active" keys, whereas
        // "background_color" is read from the tab bar object itself.
        JSONObject jsonColor = Tools.getJsonObject(json, "color");
        entity.setNormal_color(Tools.getJsonString(jsonColor, "normal"));
        entity.setActive_color(Tools.getJsonString(jsonColor, "active"));
        entity.setBackground_color(Tools.getJsonString(json, "background_color"));
        // The JSON key is lowercase "tabitems", and the list field stays null when this lookup
        // returns null.
        JSONArray tabItemArr = Tools.getJsonArray(json, "tabitems");
        if (tabItemArr!=null) {
            ArrayList<TabItem> tabItems = new ArrayList<>();
            for (int i=0; i<tabItemArr.length(); i++){
                JSONObject item = tabItemArr.getJSONObject(i);
                // Gson maps keys to TabItem field names, so each item uses "text", "type",
                // "font_name", "link" and an "icon" object with "active" and "normal".
                TabItem tabItem = new Gson().fromJson(item.toString(), TabItem.class);
                tabItems.add(tabItem);
            }
            entity.setTabItems(tabItems);
        }

        return entity;
    }
}
