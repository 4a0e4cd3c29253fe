/*
 * Checks SearchActivity, opened from TabActivity's search button. Each search loads a
 * product-search URL into the WebView, and non-blank keywords are kept in "s-history" in
 * sDataKeeper, which survives rerunning MyApplication.onCreate. It also covers history taps,
 * clearing the history, the filter toggles and pull-to-refresh.
 */
package com.dratelix.app.heavenharvest.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.net.Uri;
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

    /**
     * The real URL carries digits after "t=". url() removes them so loaded URLs can be compared
     * with this constant.
     */
    static final String SEARCH_PATH = "/web/search?t=#/page/homepage?rootType=c_product&searchName=";

    static SearchActivity open() {
        TabActivity tab = Robolectric.buildActivity(TabActivity.class).setup().get();
        click(tab.findViewById(R.id.search));
        return Robolectric.buildActivity(SearchActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
    }

    static String url(SearchActivity search) {
        // For example "…search?t=123#/page…" becomes "…search?t=#/page…".
        return shadowOf(search.getWebView()).getLastLoadedUrl().replaceFirst("t=\\d+#", "t=#");
    }

    /** Searches load the page, keep non-empty keywords across a restart; back closes. */
    @Test
    public void searchesKeptInHistoryAcrossRestart() {
        SearchActivity search = open();
        assertEquals(0, search.mListview.getCount());
        // " " trims to "", so its URL ends at "searchName=" and the keyword is left out of
        // history, which ends with 2 items. The input box is cleared after every search.
        for (String keyword : new String[]{"大米", " ", "茶叶"}) {
            search.mContent.setText(keyword);
            click(search.findViewById(R.id.search));
            assertEquals(ROOT + SEARCH_PATH + Uri.encode(keyword.trim()), url(search));
            assertEquals("", search.mContent.getText().toString());
        }
        assertEquals(View.VISIBLE, search.mFgLayout.getVisibility());
        assertEquals(View.GONE, search.mSearchLayout.getVisibility());
        click(search.findViewById(R.id.back));
        assertTrue(search.isFinishing());
        ((MyApplication) search.getApplication()).onCreate();
        search = open();
        assertEquals(2, search.mListview.getCount());
        assertEquals("茶叶", search.mListview.getItemAtPosition(1));
    }

    /** A history tap searches it; clear empties the history, hides the button. */
    @Test
    public void historyTapSearchesAndClearEmpties() {
        // Seeds the history directly as a mutable list.
        MyApplication.sDataKeeper.put("s-history", new ArrayList<>(Arrays.asList("大米", "茶叶")));
        SearchActivity search = open();
        // getView builds row 1 to read its text, and performItemClick then taps that row with
        // position and id 1.
        View item = search.mListview.getAdapter().getView(1, null, search.mListview);
        assertEquals("茶叶", ((TextView) item.findViewById(R.id.text)).getText().toString());
        search.mListview.performItemClick(item, 1, 1);
        assertEquals(ROOT + SEARCH_PATH + Uri.encode("茶叶"), url(search));
        assertEquals(View.VISIBLE, search.mFgLayout.getVisibility());
        click(search.mClear);
        assertEquals(0, search.mListview.getCount());
        assertEquals(View.GONE, search.mClear.getVisibility());
        // The stored list stays under its key but is emptied.
        assertTrue(((List<?>) MyApplication.sDataKeeper.get("s-history")).isEmpty());
    }

    /** Toggles call their page scripts; pull-to-refresh reloads, resets filters. */
    @Test
    public void togglesCallPageScriptsAndRefreshResets() {
        SearchActivity search = open();
        // Searches once first so the result page is loaded before the toggles are clicked.
        click(search.findViewById(R.id.search));
        // mToggleButton appears twice: the first click switches to block view and the second
        // switches back to the list.
        View[] views = {search.mToggleButton, search.mToggleButton, search.mPrice, search.mLevel, search.mAddress};
        String[] scripts = {"showProductsAsBlock", "showProductsAsList", "sortPrice", "showQtyLevels", "showProvinces"};
        for (int i = 0; i < views.length; i++) {
            views[i].performClick();
            assertEquals("javascript:" + scripts[i] + "();", shadowOf(search.getWebView()).getLastLoadedUrl());
        }
        assertEquals(View.VISIBLE, search.mArrow.getVisibility());
        assertTrue(search.mLevel.isChecked() && search.mAddress.isChecked());
        // A drag with one timestamp: down at y=50, 23 moves from 60 to 500 in steps of 20, and up
        // at 500. Idling then runs the refresh, which must reload once, uncheck the filters, hide
        // the arrow and reset the price text to #555555.
        long time = SystemClock.uptimeMillis();
        View frame = search.ptrFrame;
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 500; y += 20) {
            frame.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 500, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(search.getWebView()).getReloadInvocations());
        assertFalse(search.mLevel.isChecked() || search.mAddress.isChecked() || search.mArrow.isChecked());
        assertEquals(View.GONE, search.mArrow.getVisibility());
        assertEquals(Color.parseColor("#555555"), search.mPrice.getCurrentTextColor());
    }
}
