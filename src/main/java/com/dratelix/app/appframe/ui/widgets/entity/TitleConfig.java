/*
 * Pairs a list of URL strings with a title bar. fromJson copies the "url" array into a String
 * array and parses the "titlebar" object nested under "config" through TitleBar.fromJson.
 * PageConfig uses it for the default page and for each entry of "pages".
 */
package com.dratelix.app.appframe.ui.widgets.entity;

import com.dratelix.app.appframe.common.utils.Tools;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TitleConfig {
    private String[] url;
    private TitleBar titlebar;

    public String[] getUrl() {
        return url;
    }

    public void setUrl(String[] url) {
        this.url = url;
    }

    public TitleBar getTitlebar() {
        return titlebar;
    }

    public void setTitlebar(TitleBar titlebar) {
        this.titlebar = titlebar;
    }

    @Override
    public String toString() {
        return "TitleConfig{" +
                "url=" + Arrays.toString(url) +
                ", titlebar=" + titlebar +
                '}';
    }


    public static TitleConfig fromJson(JSONObject json) throws JSONException {
        TitleConfig entity = new TitleConfig();
        JSONArray jsonArray = Tools.getJsonArray(json, "url");
        // When the lookup returns null or an empty array, the field stays null rather than
        // becoming a zero-length array. For example, ["a","b"] gives a String[2] in the same
        // order.
        if (jsonArray != null && jsonArray.length()>0) {
            String[] url = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                url[i] = jsonArray.getString(i);
            }
            entity.setUrl(url);
        }
        entity.setTitlebar(TitleBar.fromJson(Tools.getJsonObject(Tools.getJsonObject(json, "config"), "titlebar")));
        return entity;
    }
}
