/*
 * Parses a title bar definition into a title, left and right button lists, a background colour, an
 * onclick string and an optional default button style. TitleConfig.fromJson supplies the
 * "titlebar" object found under "config". fromJson sends "title" to Title.fromJson, each button
 * element to TitleButton.fromJson and "defaultButtonsConfig" to Gson. The title, the button style
 * and both button lists are set only when their lookups return non-null; otherwise those fields
 * stay null.
 */
package com.dratelix.app.appframe.ui.widgets.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratelix.app.appframe.common.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TitleBar {

    private Title title;
    private List<TitleButton> leftButtons;
    private List<TitleButton> rightButtons;
    private String background_color;
    private String onclick;
    private DefaultButtonsConfig defaultButtonsConfig;

    public Title getTitle() {
        return title;
    }

    public void setTitle(Title title) {
        this.title = title;
    }

    public List<TitleButton> getLeftButtons() {
        return leftButtons;
    }

    public void setLeftButtons(List<TitleButton> leftButtons) {
        this.leftButtons = leftButtons;
    }

    public List<TitleButton> getRightButtons() {
        return rightButtons;
    }

    public void setRightButtons(List<TitleButton> rightButtons) {
        this.rightButtons = rightButtons;
    }

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public String getOnclick() {
        return onclick;
    }

    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }

    public DefaultButtonsConfig getDefaultButtonsConfig() {
        return defaultButtonsConfig;
    }

    public void setDefaultButtonsConfig(DefaultButtonsConfig defaultButtonsConfig) {
        this.defaultButtonsConfig = defaultButtonsConfig;
    }

    @Override
    public String toString() {
        return "TitleBar{" +
                "title=" + title +
                ", leftButtons=" + leftButtons +
                ", rightButtons=" + rightButtons +
                ", background_color='" + background_color + '\'' +
                '}';
    }

    public static TitleBar fromJson(JSONObject json) throws JSONException {
        TitleBar entity = new TitleBar();
        JSONObject obj = Tools.getJsonObject(json, "title");
        if (obj != null) {
            entity.setTitle(Title.fromJson(obj));
        }
        entity.setBackground_color(Tools.getJsonString(json, "background_color"));
        entity.setOnclick(Tools.getJsonString(json, "onclick"));
        // Unlike the other keys, this one is read directly through org.json optJSONObject, which
        // returns null when the key is absent or its value is not an object, so the style is
        // skipped.
        JSONObject obj2 = json.optJSONObject("defaultButtonsConfig");
        if (obj2 != null) {
            // The TypeToken resolves to DefaultButtonsConfig itself. Gson matches "type",
            // "font_name" and the nested "color" object to its fields by name.
            DefaultButtonsConfig defaultButtonsConfig = new Gson().fromJson(
                    obj2.toString(),
                    new TypeToken<DefaultButtonsConfig>() {
                    }.getType()
            );
            entity.setDefaultButtonsConfig(defaultButtonsConfig);
        }
        JSONArray leftBtnArr = Tools.getJsonArray(json, "leftButtons");
        if (leftBtnArr != null) {
            ArrayList<TitleButton> leftButtons = new ArrayList<>();
            for (int i = 0; i < leftBtnArr.length(); i++) {
                // optJSONObject returns null for an element that is not an object, and that null
                // is passed straight to TitleButton.fromJson. Such entries still take a slot in
                // the list, so later buttons keep their array positions.
                JSONObject item = leftBtnArr.optJSONObject(i);
                TitleButton titleButton = TitleButton.fromJson(item);
                leftButtons.add(titleButton);
            }
            entity.setLeftButtons(leftButtons);
        }
        JSONArray rightBtnArr = Tools.getJsonArray(json, "rightButtons");
        if (rightBtnArr != null) {
            ArrayList<TitleButton> rightButtons = new ArrayList<>();
            for (int i = 0; i < rightBtnArr.length(); i++) {
                // Handled the same way as the left buttons: order follows the JSON array, and
                // non-object elements reach TitleButton.fromJson as null.
                JSONObject item = rightBtnArr.optJSONObject(i);
                TitleButton titleButton = TitleButton.fromJson(item);
                rightButtons.add(titleButton);
            }
            entity.setRightButtons(rightButtons);
        }

        return entity;
    }
}
