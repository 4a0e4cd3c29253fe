package com.dratelix.app.appframe.ui.widgets.entity;

import com.dratelix.app.appframe.common.utils.Tools;

import org.json.JSONObject;

/**
 * Title bar title: its text and colour.
 */
public class Title {

    private String text;
    private String color;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public static Title fromJson(JSONObject json) {
        Title entity = new Title();
        entity.setText(Tools.getJsonString(json, "text"));
        entity.setColor(Tools.getJsonString(json, "color"));
        return entity;
    }
}
