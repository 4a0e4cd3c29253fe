/*
 * Parses a page configuration JSON object into one entity that links the app id, a default page, a
 * start page with its tab bar, a list of navigations and a list of per-page title configurations.
 * PageConfig.fromJson is the entry point. It reads the top-level strings itself and passes
 * "defaultpage" and each "pages" element to TitleConfig.fromJson. Each "navigations" element goes
 * to Gson, and "starpage" goes to TabConfig.fromJson, which in turn reaches TabBar. The result is
 * plain mutable data with no checks across fields.
 */
package com.dratelix.app.appframe.ui.widgets.entity;

import com.google.gson.Gson;
import com.dratelix.app.appframe.common.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageConfig {


    private String appId;
    private String config;
    private TitleConfig defaultpage;
    private String rootpage;
    private TabConfig starpage;

    /**
     * Stays null when the "navigations" lookup returns null, while an empty JSON array yields an
     * empty list.
     */
    private List<Navigation> navigations;
    private List<TitleConfig> pages;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }


    public List<Navigation> getNavigations() {
        return navigations;
    }

    public void setNavigations(List<Navigation> navigations) {
        this.navigations = navigations;
    }


    public List<TitleConfig> getPages() {
        return pages;
    }

    public void setPages(List<TitleConfig> pages) {
        this.pages = pages;
    }

    public TitleConfig getDefaultpage() {
        return defaultpage;
    }

    public void setDefaultpage(TitleConfig defaultpage) {
        this.defaultpage = defaultpage;
    }

    public String getRootpage() {
        return rootpage;
    }

    public void setRootpage(String rootpage) {
        this.rootpage = rootpage;
    }

    public TabConfig getStarpage() {
        return starpage;
    }

    public void setStarpage(TabConfig starpage) {
        this.starpage = starpage;
    }

    public static PageConfig fromJson(JSONObject json) throws JSONException {
        PageConfig entity = new PageConfig();
        entity.setAppId(Tools.getJsonString(json, "appId"));
        entity.setConfig(Tools.getJsonString(json, "config"));
        entity.setRootpage(Tools.getJsonString(json, "rootpage"));
        JSONArray NavigatArr = Tools.getJsonArray(json, "navigations");
        if (NavigatArr != null) {
            ArrayList<Navigation> navigations = new ArrayList<>();
            for (int i = 0; i < NavigatArr.length(); i++) {
                // getJSONObject throws JSONException for an element that is not an object, which
                // aborts the whole parse instead of skipping that entry.
                JSONObject item = NavigatArr.getJSONObject(i);
                Navigation navigation = new Gson().fromJson(item.toString(), Navigation.class);
                navigations.add(navigation);
            }
            entity.setNavigations(navigations);
        }

        // The default page object is passed on even when the lookup returns null, so that case is
        // handled by TitleConfig.fromJson and Tools.
        JSONObject defaultconfig = Tools.getJsonObject(json, "defaultpage");
        entity.setDefaultpage(TitleConfig.fromJson(defaultconfig));
        JSONArray PageArr = Tools.getJsonArray(json, "pages");
        if (PageArr != null) {
            ArrayList<TitleConfig> pages = new ArrayList<>();
            for (int i = 0; i < PageArr.length(); i++) {
                JSONObject item = PageArr.getJSONObject(i);
                TitleConfig titleConfig = TitleConfig.fromJson(item);
                pages.add(titleConfig);
            }
            entity.setPages(pages);
        }
        entity.setStarpage(TabConfig.fromJson(Tools.getJsonObject(json, "starpage")));
        return entity;
    }
}
