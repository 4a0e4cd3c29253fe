package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for Umeng's share image (the Umeng SDK can't be had): an image of the app's resources
 * or at a URL.
 */
public class UMImage {
    private final Object source;

    public UMImage(Context context, int resId) {
        source = resId;
    }

    public UMImage(Context context, String url) {
        source = url;
    }
}
