package com.dratelix.app.heavenharvest.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dratelix.app.AppTestSupport;
import com.dratelix.app.R;
import com.dratelix.app.heavenharvest.application.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends AppTestSupport {

    static final String Q = "/web/search?t=#/page/homepage?rootType=c_product&searchName=";

    static SearchActivity open() {
        TabActivity tab = Robolectric.buildActivity(TabActivity.class).setup().get();
        click(tab.findViewById(R.id.search));
        return Robolectric.buildActivity(SearchActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
    }

    static String url(SearchActivity s) {
        return shadowOf(s.getWebView()).getLastLoadedUrl().replaceFirst("t=\\d+#", "t=#");
    }

    /** Searches load the page, keep non-empty keywords across a restart; back closes. */
    @Test
    public void searchesKeptInHistoryAcrossRestart() {
        SearchActivity s = open();
        assertEquals(0, s.mListview.getCount());
        for (String k : new String[]{"大米", " ", "茶叶"}) {
            s.mContent.setText(k);
            click(s.findViewById(R.id.search));
            assertEquals(ROOT + Q + k.trim(), url(s));
            assertEquals("", s.mContent.getText().toString());
        }
        assertEquals(View.VISIBLE, s.mFgLayout.getVisibility());
        assertEquals(View.GONE, s.mSearchLayout.getVisibility());
        click(s.findViewById(R.id.back));
        assertTrue(s.isFinishing());
        ((MyApplication) s.getApplication()).onCreate();
        s = open();
        assertEquals(2, s.mListview.getCount());
        assertEquals("茶叶", s.mListview.getItemAtPosition(1));
    }

    /** A history tap searches it; clear empties the history, hides the button. */
    @Test
    public void historyTapSearchesAndClearEmpties() {
        MyApplication.sDataKeeper.put("s-history", new ArrayList<>(Arrays.asList("大米", "茶叶")));
        SearchActivity s = open();
        View item = s.mListview.getAdapter().getView(1, null, s.mListview);
        assertEquals("茶叶", ((TextView) item.findViewById(R.id.text)).getText().toString());
        s.mListview.performItemClick(item, 1, 1);
        assertEquals(ROOT + Q + "茶叶", url(s));
        assertEquals(View.VISIBLE, s.mFgLayout.getVisibility());
        click(s.mClear);
        assertEquals(0, s.mListview.getCount());
        assertEquals(View.GONE, s.mClear.getVisibility());
        assertTrue(((List<?>) MyApplication.sDataKeeper.get("s-history")).isEmpty());
    }

    /** Toggles call their page scripts; pull-to-refresh reloads, resets filters. */
    @Test
    public void togglesCallPageScriptsAndRefreshResets() {
        SearchActivity s = open();
        click(s.findViewById(R.id.search));
        View[] views = {s.mToggleButton, s.mToggleButton, s.mPrice, s.mLevel, s.mAddress};
        String[] scripts = {"showProductsAsBlock", "showProductsAsList", "sortPrice", "showQtyLevels", "showProvinces"};
        for (int i = 0; i < views.length; i++) {
            views[i].performClick();
            assertEquals("javascript:" + scripts[i] + "();", shadowOf(s.getWebView()).getLastLoadedUrl());
        }
        assertEquals(View.VISIBLE, s.mArrow.getVisibility());
        assertTrue(s.mLevel.isChecked() && s.mAddress.isChecked());
        long t = SystemClock.uptimeMillis();
        View f = s.ptrFrame;
        f.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 500; y += 20) {
            f.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        f.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 500, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(s.getWebView()).getReloadInvocations());
        assertFalse(s.mLevel.isChecked() || s.mAddress.isChecked() || s.mArrow.isChecked());
        assertEquals(View.GONE, s.mArrow.getVisibility());
        assertEquals(Color.parseColor("#555555"), s.mPrice.getCurrentTextColor());
    }
}
