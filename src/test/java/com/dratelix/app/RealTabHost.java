package com.dratelix.app;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Takes the place of Robolectric's ShadowTabHost, which fakes TabHost and its TabSpec (no tab
 * widget, no first tab selected): with these empty shadows the real ones run, as on a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * TabSpec needs its own empty shadow as well; otherwise Robolectric's fake spec stays in
     * place.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
