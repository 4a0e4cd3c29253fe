package com.dratelix.app.appframe.common.utils;

import android.util.Log;

public class LogUtil {

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
