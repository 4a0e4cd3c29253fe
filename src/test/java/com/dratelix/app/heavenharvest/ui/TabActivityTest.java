/*
 * Checks TabActivity's start state. There are four labelled tabs in order with only the first
 * selected, a splash visible at start and gone after 2.5 s of main-looper time, and a home tab
 * whose WebView has loaded ROOT + "/mobile/index".
 */
package com.dratelix.app.heavenharvest.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dratelix.app.AppTestSupport;
import com.dratelix.app.R;
import com.dratelix.app.heavenharvest.ui.main.fragment.HomeFragment;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TabActivityTest extends AppTestSupport {

    @Test
    public void startShowsFourTabsHidesSplashAndLoadsHome() {
        TabActivity activity = Robolectric.buildActivity(TabActivity.class).setup().get();
        TabWidget tabs = activity.mTabHost.getTabWidget();
        String[] labels = {"首页", "分类", "购物车", "我的"};
        assertEquals(labels.length, tabs.getTabCount());
        for (int i = 0; i < labels.length; i++) {
            TextView label = (TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tabtext);
            assertEquals(labels[i], label.getText().toString());
            // i == 0 is true only for the first tab, so exactly the first tab must be selected.
            assertEquals(i == 0, tabs.getChildTabViewAt(i).isSelected());
        }
        assertEquals(View.VISIBLE, activity.mSplash.getVisibility());
        // Only shows that the splash is gone by 2500 ms; a shorter delay would also pass.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, activity.mSplash.getVisibility());
        HomeFragment home = (HomeFragment) activity.mTabManager.getCurrentTab().getFragment();
        assertEquals(ROOT + "/mobile/index", shadowOf(home.getWebView()).getLastLoadedUrl());
    }
}
