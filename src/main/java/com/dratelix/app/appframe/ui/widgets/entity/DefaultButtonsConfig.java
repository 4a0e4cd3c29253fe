/*
 * Holds a title bar's default button style (a type, a font name and a pair of active and normal
 * colour strings). TitleBar.fromJson fills it through Gson, which matches JSON keys to these field
 * names.
 */
package com.dratelix.app.appframe.ui.widgets.entity;

public class DefaultButtonsConfig {

    private String type;
    private String font_name;
    private ColorEntity color;

    public void setColor(ColorEntity color) {
        this.color = color;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFont_name(String font_name) {
        this.font_name = font_name;
    }

    public ColorEntity getColor() {
        return color;
    }

    public String getType() {
        return type;
    }

    public String getFont_name() {
        return font_name;
    }

    /**
     * Nested colour pair that Gson fills from the "color" object, so its keys must be "active" and
     * "normal".
     */
    public static class ColorEntity {

        private String active;
        private String normal;

        public void setNormal(String normal) {
            this.normal = normal;
        }

        public void setActive(String active) {
            this.active = active;
        }

        public String getNormal() {
            return normal;
        }

        public String getActive() {
            return active;
        }
    }
}
