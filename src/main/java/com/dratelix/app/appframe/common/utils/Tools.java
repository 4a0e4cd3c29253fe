package com.dratelix.app.appframe.common.utils;

import android.graphics.Color;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class Tools {

    /**
     * 取字符串，json为null或没有该key时返回null
     */
    public static String getJsonString(JSONObject json, String key) {
        return json == null || json.isNull(key) ? null : json.optString(key);
    }

    /**
     * 取对象，json为null或没有该key时返回null
     */
    public static JSONObject getJsonObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    /**
     * 取数组，json为null或没有该key时返回null
     */
    public static JSONArray getJsonArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }

    /**
     * 解析颜色，空串或无法解析时返回0（未设置）
     */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return 0;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /**
     * 编码转字符，如"62082"转为图标字体中编码为62082的图标
     */
    public static String asciiToString(String code) {
        return String.valueOf((char) Integer.parseInt(code));
    }
}
