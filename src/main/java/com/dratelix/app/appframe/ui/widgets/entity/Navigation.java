/*
 * Carries a url and navtype string pair. It is built either by Gson from each element of the
 * "navigations" array in PageConfig.fromJson or through the two-argument constructor.
 */
package com.dratelix.app.appframe.ui.widgets.entity;

public class Navigation {

    private String url;
    private String navtype;
    
    
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNavtype() {
        return navtype;
    }

    public void setNavtype(String navtype) {
        this.navtype = navtype;
    }

    /**
     * The no-argument constructor leaves both fields null until they are set.
     */
    public Navigation() {

    }

    public Navigation(String url, String navtype) {
        this.url = url;
        this.navtype = navtype;
    }
    
    @Override
    public String toString() {
        return "Navigation{" +
                "url='" + url + '\'' +
                ", navtype='" + navtype + '\'' +
                '}';
    }
}
