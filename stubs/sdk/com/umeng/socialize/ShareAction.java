package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for Umeng's share call (the Umeng SDK and the platforms' apps can't be had). No
 * platform takes the share here, so it answers "not shared", unless a test has called
 * setShared(true).
 */
public class ShareAction {
    private static boolean sShared;

    public static void setShared(boolean shared) {
        sShared = shared;
    }

    public static void share(Activity activity, final String platform, String title, String text, UMImage image,
                             String targetUrl, final UMShareListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onResult(platform, sShared);
            }
        });
    }

    public interface UMShareListener {
        void onResult(String platform, boolean shared);
    }
}
