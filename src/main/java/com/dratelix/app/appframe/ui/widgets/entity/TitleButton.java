/*
 * Turns one title bar button object into a flat set of strings. fromJson reads "font_name",
 * "icon", "onclick", "src", "text" and "type" straight from the button object. It lifts "normal"
 * and "active" out of a nested "color" object into separate colour fields. TitleBar.fromJson calls
 * it once for each entry of the left and right button arrays. Unlike the other parsers here, it
 * declares no JSONException.
 */
package com.dratelix.app.appframe.ui.widgets.entity;

import com.dratelix.app.appframe.common.utils.Tools;

import org.json.JSONObject;

public class TitleButton {

    private String type;
    private String icon;
    private String font_name;
    private String normal_color;
    private String active_color;
    private String onclick;
    private String text;
    private String src;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getFont_name() {
        return font_name;
    }

    public void setFont_name(String font_name) {
        this.font_name = font_name;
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

    public String getOnclick() {
        return onclick;
    }

    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    @Override
    public String toString() {
        return "TitleButton{" +
                "type='" + type + '\'' +
                ", icon='" + icon + '\'' +
                ", font_name='" + font_name + '\'' +
                ", normal_color='" + normal_color + '\'' +
                ", active_color='" + active_color + '\'' +
                ", onclick='" + onclick + '\'' +
                ", text='" + text + '\'' +
                ", src='" + src + '\'' +
                '}';
    }

    /**
     * No null check is made on json here. TitleBar.fromJson can pass null for non-object array
     * elements, and every lookup then goes through Tools with that null.
     */
    public static TitleButton fromJson(JSONObject json) {
        TitleButton entity = new TitleButton();
        // The colour fields are set only when a "color" object is found. Otherwise they remain
        // null, while the remaining keys are still read.
        JSONObject colorObj = Tools.getJsonObject(json, "color");
        if (colorObj != null) {
            entity.setNormal_color(Tools.getJsonString(colorObj, "normal"));
            entity.setActive_color(Tools.getJsonString(colorObj, "active"));
        }

        entity.setFont_name(Tools.getJsonString(json, "font_name"));
        entity.setIcon(Tools.getJsonString(json, "icon"));
        entity.setOnclick(Tools.getJsonString(json, "onclick"));
        entity.setSrc(Tools.getJsonString(json, "src"));
        entity.setText(Tools.getJsonString(json, "text"));
        entity.setType(Tools.getJsonString(json, "type"));
        return entity;
    }
}
