package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for Umeng's update service (the service can't be reached): it knows of no newer
 * version, so every check finds no update.
 */
public class UmengUpdateAgent {

    public static void update(Context context, UmengUpdateListener listener) {
        if (listener != null) {
            listener.onUpdateReturned(false);
        }
    }

    public interface UmengUpdateListener {
        void onUpdateReturned(boolean hasUpdate);
    }
}
