/*
 * Describes one tab: its label text, type, font name, link and an icon pair. Instances come from
 * Gson in TabBar.fromJson, so each field name is also the JSON key it is read from.
 */
package com.dratelix.app.appframe.ui.widgets.entity;

public class TabItem {

    private String text;
    private IconEntity icon;
    private String type;
    private String font_name;
    private String link;

    public void setText(String text) {
        this.text = text;
    }

    public void setIcon(IconEntity icon) {
        this.icon = icon;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFont_name(String font_name) {
        this.font_name = font_name;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getText() {
        return text;
    }

    public IconEntity getIcon() {
        return icon;
    }

    public String getType() {
        return type;
    }

    public String getFont_name() {
        return font_name;
    }

    public String getLink() {
        return link;
    }

    /**
     * Icon pair read from the tab's "icon" object. The two strings hold the active and normal
     * variants, and their contents are not parsed here.
     */
    public static class IconEntity {

        private String active;
        private String normal;

        public void setActive(String active) {
            this.active = active;
        }

        public void setNormal(String normal) {
            this.normal = normal;
        }

        public String getActive() {
            return active;
        }

        public String getNormal() {
            return normal;
        }
    }
}
