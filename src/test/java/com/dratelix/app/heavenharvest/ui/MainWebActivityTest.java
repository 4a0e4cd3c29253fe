/*
 * Drives MainWebActivity, reached from TabActivity's news button, through its WebView clients and
 * the JavaScript bridge that reaches AppPlugin. It covers title and progress handling, cookie
 * saving, back-key navigation, toasts, login, closing, sharing through ShareDialog, and the goods
 * menu with its cart counts. Each test calls open for fresh activities, and unshare clears
 * ShareAction's shared flag after every test so one test's setting never reaches the next.
 */
package com.dratelix.app.heavenharvest.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratelix.app.AppTestSupport;
import com.dratelix.app.R;
import com.dratelix.app.appframe.common.utils.Tools;
import com.dratelix.app.heavenharvest.application.MyApplication;
import com.dratelix.app.heavenharvest.common.network.RequestHelper;
import com.dratelix.app.heavenharvest.common.network.entity.ParamBuilder;
import com.dratelix.app.heavenharvest.ui.common.dialog.ShareDialog;
import com.dratelix.app.heavenharvest.ui.main.fragment.HomeFragment;
import com.umeng.socialize.ShareAction;

import java.util.concurrent.TimeUnit;

import org.apache.cordova.CordovaWebViewEngine;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainWebActivityTest extends AppTestSupport {
    /**
     * These three fields are set by open. tabs is kept so later checks can read its cart badge
     * after the page closes.
     */
    TabActivity tabs;
    MainWebActivity page;
    WebView webView;

    /**
     * Clicking R.id.news makes TabActivity start an intent, and MainWebActivity is built from that
     * intent, so the page receives whatever url extra the tab put there. webView is the view
     * behind the page's appView.
     */
    void open() {
        tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        tabs.findViewById(R.id.news).performClick();
        page = Robolectric.buildActivity(MainWebActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        webView = (WebView) page.appView.getView();
    }

    /**
     * Calls exec on the object registered as "_cordovaNative", as page JavaScript would. "c" is
     * the callback id that later appears in cordova.callbackFromNative, and args is a JSON array
     * string.
     */
    static void js(WebView view, String action, String args) {
        ((CordovaWebViewEngine) shadowOf(view).getJavascriptInterface("_cordovaNative"))
                .exec("AppPlugin", action, "c", args);
    }

    @After
    public void unshare() {
        ShareAction.setShared(false);
    }

    /** Page: url extra loaded, title after "-", progress hidden 1 s after finish, cookie kept, back key. */
    @Test
    public void pageTitleProgressCookieAndBackKey() {
        open();
        ShadowWebView shadow = shadowOf(webView);
        String url = ROOT + "/mobile/messages/";
        assertEquals(url, shadow.getLastLoadedUrl());
        // Only the text after "-" is expected in the header, so "店铺-商品详情" shows as "商品详情".
        shadow.getWebChromeClient().onReceivedTitle(webView, "店铺-商品详情");
        assertEquals("商品详情", ((TextView) page.findViewById(R.id.header_text)).getText().toString());
        ProgressBar progress = page.findViewById(R.id.myProgressBar);
        shadow.getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        CookieManager.getInstance().setCookie(url, "JSESSIONID=s1");
        shadow.getWebViewClient().onPageFinished(webView, url);
        // The bar is still visible at 900 ms and gone at 1000 ms, which pins the hide delay at 1 s
        // after onPageFinished.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, progress.getVisibility());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, progress.getVisibility());
        // The JSESSIONID placed in CookieManager before onPageFinished must end up under "Cookie"
        // in sDataKeeper.
        assertTrue(MyApplication.sDataKeeper.get("Cookie", "").contains("JSESSIONID=s1"));
        // With history, back calls goBack once and the activity stays open. Without history, the
        // same key finishes the activity.
        shadow.setCanGoBack(true);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadow.setCanGoBack(false);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(page.isFinishing());
    }

    /** AppPlugin: toast (none when empty), login keeps the mobile, close, updateMainShopCartNum from the home tab. */
    @Test
    public void appPluginToastLoginCloseAndMainCartCount() throws Exception {
        // Logs in before open, using tag 0 rather than a string, so that the cart count the tab
        // later fetches for this session is 3.
        boolean[] loggedIn = {false};
        RequestHelper.sendRequest(0, ROOT + "/api/simulateLogin", ParamBuilder.buildParam("cellPhoneNum", "13800000001")
                .append("password", "123456").toHashMap(), response -> loggedIn[0] = true, null);
        waitFor(() -> loggedIn[0]);
        open();
        js(webView, "toast", "[\"已加入\"]");
        // The empty message must not show a toast, so the count stays at 1.
        js(webView, "toast", "[\"\"]");
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("已加入", ShadowToast.getTextOfLatestToast());
        js(webView, "login", "[\"13800000001\"]");
        assertEquals("13800000001", MyApplication.sDataKeeper.get("mobile", ""));
        js(webView, "close", "[]");
        assertTrue(page.isFinishing());
        // After close, the tab's badge reaches "3". setUnReadNum(0) then resets it, so the next
        // wait passes only if updateMainShopCartNum, sent from the home fragment's WebView, fills
        // the badge again.
        waitFor(() -> "3".equals(tabs.mUnReadText.getText().toString()));
        tabs.setUnReadNum(0);
        js(((HomeFragment) tabs.mTabManager.getCurrentTab().getFragment()).getWebView(), "updateMainShopCartNum", "[]");
        waitFor(() -> tabs.mUnReadText.getVisibility() == View.VISIBLE);
        assertEquals("3", tabs.mUnReadText.getText().toString());
    }

    /** share: glyph button in the title bar opens ShareDialog; the stand-in's result answers the callback and toasts. */
    @Test
    public void shareButtonDialogCallbackAndToast() {
        open();
        js(webView, "share",
                "[{\"title\":\"大米\",\"content\":\"好米\",\"imgUrl\":\"\",\"linkUrl\":\"" + ROOT + "/goods/1\"}]");
        // The share action adds exactly one button to mRightBtnLLy. Its text is compared to the
        // glyph string that Tools.asciiToString builds.
        assertEquals(1, page.mRightBtnLLy.getChildCount());
        TextView shareButton = (TextView) page.mRightBtnLLy.getChildAt(0);
        assertEquals(Tools.asciiToString("62100"), shareButton.getText().toString());
        // Runs the dialog twice, first with ShareAction's flag false and then true. The callback
        // receives that flag plus null on success or the failure text, and the toast matches the
        // outcome.
        for (boolean shared : new boolean[]{false, true}) {
            ShareAction.setShared(shared);
            shareButton.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
            dialog.findViewById(R.id.share_weixin).performClick();
            // Idling runs the posted work that evaluates the callback JavaScript and dismisses the
            // dialog.
            ShadowLooper.idleMainLooper();
            assertEquals("cordova.callbackFromNative(\"c\", " + shared + ", " + (shared ? "null" : "\"分享失败\"") + ");",
                    shadowOf(webView).getLastEvaluatedJavascript());
            assertEquals(shared ? "分享成功" : "分享失败", ShadowToast.getTextOfLatestToast());
            assertFalse(dialog.isShowing());
        }
    }

    /** Goods menu: added once, a 50dp bar at the bottom, buttons call the page, updateShopCartNum 2 then 3 shows 5. */
    @Test
    public void goodsMenuOnceButtonsAndCount() {
        open();
        // The second call must not add another menu, so the layout keeps a single child. Idling
        // 100 ms runs any posted addition.
        js(webView, "addShopCartMenu", "[]");
        js(webView, "addShopCartMenu", "[]");
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(1, page.mLayout.getChildCount());
        View menu = page.mLayout.getChildAt(0), screen = page.getWindow().getDecorView();
        // Measures and lays out the window at 480x800 so real sizes can be read. The menu's height
        // must equal 50dp rounded, for example 50 px at density 1.0 or 75 px at 1.5. It must also
        // be under a fifth of the layout, with its bottom on the layout's bottom edge.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        assertEquals(Math.round(50 * page.getResources().getDisplayMetrics().density), menu.getMeasuredHeight());
        assertTrue(menu.getMeasuredHeight() * 5 < page.mLayout.getHeight());
        assertEquals(page.mLayout.getHeight(), menu.getBottom());
        // ids and scripts are parallel arrays: clicking ids[i] must load "javascript:" +
        // scripts[i] + "();".
        int[] ids = {R.id.shop, R.id.shopCart, R.id.addToCart, R.id.toBuy};
        String[] scripts = {"enterShopMainpage", "gotoShopCart", "addToShopCart", "buyNow"};
        for (int i = 0; i < ids.length; i++) {
            page.findViewById(ids[i]).performClick();
            assertEquals("javascript:" + scripts[i] + "();", shadowOf(webView).getLastLoadedUrl());
        }
        // Counts 2 and then 3 must display "5", so each update adds to the shown number rather
        // than replacing it. The looper is idled 1 s after each update.
        js(webView, "updateShopCartNum", "[2]");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        js(webView, "updateShopCartNum", "[3]");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("5", ((TextView) page.findViewById(R.id.unReadText)).getText().toString());
    }
}
