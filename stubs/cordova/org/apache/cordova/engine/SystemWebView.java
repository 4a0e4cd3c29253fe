/*
 * A WebView that passes each new scroll position to one optional callback.
 */
package org.apache.cordova.engine;

import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for the SystemWebView of the app's Cordova fork: a WebView that reports its scrolling.
 */
public class SystemWebView extends WebView {
    private OnScrollChangedCallback mOnScrollChangedCallback;

    public SystemWebView(Context context) {
        super(context);
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        mOnScrollChangedCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallback != null) {
            mOnScrollChangedCallback.onScroll(l, t);
        }
    }

    public interface OnScrollChangedCallback {
        void onScroll(int l, int t);
    }
}
