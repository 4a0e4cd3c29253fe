/*
 * Switches TabActivity to its second tab and checks CategoryFragment's title bar. It covers the
 * loaded URL, the title, an icon-font left button and a text right button whose clicks load
 * JavaScript calls, and a default title when another page is loaded.
 */
package com.dratelix.app.heavenharvest.ui.main.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratelix.app.AppTestSupport;
import com.dratelix.app.R;
import com.dratelix.app.appframe.common.utils.Tools;
import com.dratelix.app.heavenharvest.ui.TabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest extends AppTestSupport {

    /** 分类 tab: title bar from app_config.json, buttons run their onclick; an unlisted page gets the default title. */
    @Test
    public void titleBarFromPageConfig() {
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        // The fragment is read from mTabManager after the switch, so it is the one now shown.
        tabs.mTabHost.setCurrentTab(1);
        CategoryFragment category = (CategoryFragment) tabs.mTabManager.getCurrentTab().getFragment();
        View view = category.getView();
        TextView title = view.findViewById(R.id.header_text);
        assertEquals(ROOT + "/web/category", shadowOf(category.getWebView()).getLastLoadedUrl());
        assertEquals("商品分类", title.getText().toString());
        TextView left = (TextView) ((ViewGroup) view.findViewById(R.id.leftbtn_area)).getChildAt(0);
        TextView right = (TextView) ((ViewGroup) view.findViewById(R.id.rightbtn_area)).getChildAt(0);
        // The left text must equal the glyph string from Tools.asciiToString and use the same
        // TabActivity.iconfont object, so it is drawn from the icon font.
        assertEquals(Tools.asciiToString("61442"), left.getText().toString());
        assertSame(TabActivity.iconfont, left.getTypeface());
        assertEquals("筛选", right.getText().toString());
        // Each click must load its own "javascript:…();" call: showFilter for the right button,
        // showSearch for the left.
        right.performClick();
        assertEquals("javascript:showFilter();", shadowOf(category.getWebView()).getLastLoadedUrl());
        left.performClick();
        assertEquals("javascript:showSearch();", shadowOf(category.getWebView()).getLastLoadedUrl());
        // "/web/other" must switch the existing header to "商城".
        category.loadUrl(ROOT + "/web/other");
        assertEquals("商城", title.getText().toString());
    }
}
