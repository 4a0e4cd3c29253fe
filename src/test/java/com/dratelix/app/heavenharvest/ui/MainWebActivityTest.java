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
    TabActivity t;
    MainWebActivity m;
    WebView w;

    void open() {
        t = Robolectric.buildActivity(TabActivity.class).setup().get();
        t.findViewById(R.id.news).performClick();
        m = Robolectric.buildActivity(MainWebActivity.class, shadowOf(t).getNextStartedActivity()).setup().get();
        w = (WebView) m.appView.getView();
    }

    static void js(WebView v, String action, String args) {
        ((CordovaWebViewEngine) shadowOf(v).getJavascriptInterface("_cordovaNative")).exec("AppPlugin", action, "c", args);
    }

    @After
    public void unshare() {
        ShareAction.setShared(false);
    }

    /** Page: url extra loaded, title after "-", progress hidden 1 s after finish, cookie kept, back key. */
    @Test
    public void pageTitleProgressCookieAndBackKey() {
        open();
        ShadowWebView s = shadowOf(w);
        String u = ROOT + "/mobile/messages/";
        assertEquals(u, s.getLastLoadedUrl());
        s.getWebChromeClient().onReceivedTitle(w, "店铺-商品详情");
        assertEquals("商品详情", ((TextView) m.findViewById(R.id.header_text)).getText().toString());
        ProgressBar p = m.findViewById(R.id.myProgressBar);
        s.getWebChromeClient().onProgressChanged(w, 40);
        assertEquals(View.VISIBLE, p.getVisibility());
        assertEquals(40, p.getProgress());
        CookieManager.getInstance().setCookie(u, "JSESSIONID=s1");
        s.getWebViewClient().onPageFinished(w, u);
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, p.getVisibility());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, p.getVisibility());
        assertTrue(MyApplication.sDataKeeper.get("Cookie", "").contains("JSESSIONID=s1"));
        s.setCanGoBack(true);
        m.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(1, s.getGoBackInvocations());
        assertFalse(m.isFinishing());
        s.setCanGoBack(false);
        m.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(m.isFinishing());
    }

    /** AppPlugin: toast (none when empty), login keeps the mobile, close, updateMainShopCartNum from the home tab. */
    @Test
    public void appPluginToastLoginCloseAndMainCartCount() throws Exception {
        boolean[] in = {false};
        RequestHelper.sendRequest(0, ROOT + "/api/simulateLogin", ParamBuilder.buildParam("cellPhoneNum", "13800000001")
                .append("password", "123456").toHashMap(), r -> in[0] = true, null);
        waitFor(() -> in[0]);
        open();
        js(w, "toast", "[\"已加入\"]");
        js(w, "toast", "[\"\"]");
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("已加入", ShadowToast.getTextOfLatestToast());
        js(w, "login", "[\"13800000001\"]");
        assertEquals("13800000001", MyApplication.sDataKeeper.get("mobile", ""));
        js(w, "close", "[]");
        assertTrue(m.isFinishing());
        waitFor(() -> "3".equals(t.mUnReadText.getText().toString()));
        t.setUnReadNum(0);
        js(((HomeFragment) t.mTabManager.getCurrentTab().getFragment()).getWebView(), "updateMainShopCartNum", "[]");
        waitFor(() -> t.mUnReadText.getVisibility() == View.VISIBLE);
        assertEquals("3", t.mUnReadText.getText().toString());
    }

    /** share: glyph button in the title bar opens ShareDialog; the stand-in's result answers the callback and toasts. */
    @Test
    public void shareButtonDialogCallbackAndToast() {
        open();
        js(w, "share", "[{\"title\":\"大米\",\"content\":\"好米\",\"imgUrl\":\"\",\"linkUrl\":\"" + ROOT + "/goods/1\"}]");
        assertEquals(1, m.mRightBtnLLy.getChildCount());
        TextView b = (TextView) m.mRightBtnLLy.getChildAt(0);
        assertEquals(Tools.asciiToString("62100"), b.getText().toString());
        for (boolean ok : new boolean[]{false, true}) {
            ShareAction.setShared(ok);
            b.performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d instanceof ShareDialog && d.isShowing());
            d.findViewById(R.id.share_weixin).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("cordova.callbackFromNative(\"c\", " + ok + ", " + (ok ? "null" : "\"分享失败\"") + ");",
                    shadowOf(w).getLastEvaluatedJavascript());
            assertEquals(ok ? "分享成功" : "分享失败", ShadowToast.getTextOfLatestToast());
            assertFalse(d.isShowing());
        }
    }

    /** Goods menu: added once at the bottom, buttons call the page, updateShopCartNum 2 then 3 shows 5. */
    @Test
    public void goodsMenuOnceButtonsAndCount() {
        open();
        js(w, "addShopCartMenu", "[]");
        js(w, "addShopCartMenu", "[]");
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(1, m.mLayout.getChildCount());
        int[] ids = {R.id.shop, R.id.shopCart, R.id.addToCart, R.id.toBuy};
        String[] fns = {"enterShopMainpage", "gotoShopCart", "addToShopCart", "buyNow"};
        for (int i = 0; i < ids.length; i++) {
            m.findViewById(ids[i]).performClick();
            assertEquals("javascript:" + fns[i] + "();", shadowOf(w).getLastLoadedUrl());
        }
        js(w, "updateShopCartNum", "[2]");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        js(w, "updateShopCartNum", "[3]");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("5", ((TextView) m.findViewById(R.id.unReadText)).getText().toString());
    }
}
