/*
 * Tests PaywayActivity, which starts when the home WebView intercepts a /pay link. It covers
 * amount formatting, choosing Alipay or WeChat, the payment request each SDK receives, what
 * happens after paid and unpaid results, a server error for an unknown pay number, and the
 * confirm-before-leaving dialog. The tests read WXApi's and PayTask's last request and set their
 * paid flags; paidReturnsToTabs clears the flags in finally so later tests see unpaid results.
 */
package com.dratelix.app.heavenharvest.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.dratelix.app.AppTestSupport;
import com.dratelix.app.R;
import com.dratelix.app.appframe.common.pay.weixin.WeixinPayMent;
import com.dratelix.app.heavenharvest.ui.common.dialog.CommonDialog;
import com.dratelix.app.heavenharvest.ui.common.dialog.LoadingDialog;
import com.dratelix.app.heavenharvest.ui.main.fragment.HomeFragment;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXApi;

import java.util.TreeMap;

import net.sourceforge.gallarel.WXPayConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaywayActivityTest extends AppTestSupport {

    /**
     * Created on the first open only, so the loop in paidReturnsToTabs starts every PaywayActivity
     * from the same TabActivity.
     */
    TabActivity tab;

    PaywayActivity open(String payNum) {
        if (tab == null) {
            tab = Robolectric.buildActivity(TabActivity.class).setup().get();
        }
        WebView web = ((HomeFragment) tab.mTabManager.getCurrentTab().getFragment()).getWebView();
        // shouldOverrideUrlLoading must return true for the pay link, and the activity it starts
        // is built from the next started intent. A totalPrice of 1234.5 appears later as
        // "1,234.50".
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, ROOT + "/pay?payNum=" + payNum + "&totalPrice=1234.5"));
        return Robolectric.buildActivity(PaywayActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
    }

    /**
     * performClick returns true only when a click listener ran. Idling the main looper then runs
     * anything that listener posted.
     */
    static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        ShadowLooper.idleMainLooper();
    }

    /** Pay link shows the amount; rows pick a method; WeChat gets the signed prepay id; unpaid stays. */
    @Test
    public void payLinkShowsAmountAndWeChatPayReachesWeChat() throws Exception {
        PaywayActivity payway = open("P20161212001");
        assertEquals("实付款：￥1,234.50", payway.mAmount.getText().toString());
        click(payway, R.id.use_alipay);
        assertTrue(payway.mCheckBoxAlipay.isChecked() && !payway.mCheckBoxWxChat.isChecked());
        click(payway, R.id.use_wx);
        assertTrue(!payway.mCheckBoxAlipay.isChecked() && payway.mCheckBoxWxChat.isChecked());
        // Keeps the previous request so the wait ends only when a different PayReq object arrives.
        PayReq before = WXApi.getLastReq();
        payway.findViewById(R.id.btn_pay).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        waitFor(() -> WXApi.getLastReq() != before);
        PayReq request = WXApi.getLastReq();
        // The prepay id is "wx" + payNum + "prepay", built from the server's reply for this pay
        // number.
        assertEquals(WXPayConfig.APP_ID + WXPayConfig.MCH_ID + "wxP20161212001prepay",
                request.appId + request.partnerId + request.prepayId);
        // Rebuilds the six signed fields in a TreeMap, whose keys sort alphabetically, and
        // requires genAppSign over them to equal the request's sign.
        TreeMap<String, String> params = new TreeMap<>();
        String[] pairs = {"appid", request.appId, "noncestr", request.nonceStr, "package", request.packageValue,
                "partnerid", request.partnerId, "prepayid", request.prepayId, "timestamp", request.timeStamp};
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        assertEquals(WeixinPayMent.genAppSign(params), request.sign);
        // With the paid flag unset, the loading dialog closes and the activity stays open.
        ShadowLooper.idleMainLooper();
        assertFalse(loading.isShowing() || payway.isFinishing());
    }

    /** Alipay gets the server's order; unpaid stays. */
    @Test
    public void alipayPayReachesAlipay() throws Exception {
        PaywayActivity payway = open("P20161212001");
        click(payway, R.id.use_alipay);
        // Uses the same before/after check as the WeChat test, comparing string references.
        String before = PayTask.getLastOrderInfo();
        click(payway, R.id.btn_pay);
        waitFor(() -> PayTask.getLastOrderInfo() != before);
        String order = PayTask.getLastOrderInfo();
        // Passing order as the message prints the whole order if the check fails. total_fee keeps
        // two decimals, so 1234.5 becomes "1234.50".
        assertTrue(order, order.contains("out_trade_no=\"P20161212001\"") && order.contains("total_fee=\"1234.50\""));
        ShadowLooper.idleMainLooper();
        assertFalse(payway.isFinishing());
    }

    /** Paid either way returns to TabActivity. */
    @Test
    public void paidReturnsToTabs() throws Exception {
        // Both rows are paid here. Each loop opens a new PaywayActivity from the shared tab, waits
        // for it to finish, and checks that TabActivity is still alive.
        try {
            WXApi.setPaid(true);
            PayTask.setPaid(true);
            for (int row : new int[]{R.id.use_wx, R.id.use_alipay}) {
                PaywayActivity payway = open("P20161212002");
                click(payway, row);
                click(payway, R.id.btn_pay);
                waitFor(payway::isFinishing);
                assertFalse(tab.isFinishing());
            }
        } finally {
            WXApi.setPaid(false);
            PayTask.setPaid(false);
        }
    }

    /** An unknown pay number shows the server's message. */
    @Test
    public void unknownPayNumShowsServerMessage() throws Exception {
        // Pays with whatever method is preselected. The server's message for P404 appears as a
        // toast, and the latest dialog, opened by the pay click, is dismissed.
        PaywayActivity payway = open("P404");
        click(payway, R.id.btn_pay);
        waitFor(() -> "支付单P404不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Back button and key ask first; only OK leaves, RESULT_CANCELED. */
    @Test
    public void backAsksBeforeLeaving() {
        // The back button and the back key, sent as a DOWN then UP pair, each open a CommonDialog.
        // Cancel keeps the page open; OK finishes it with RESULT_CANCELED.
        PaywayActivity payway = open("P20161212001");
        click(payway, R.id.btn_back);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonDialog && dialog.isShowing());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing() || payway.isFinishing());
        payway.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        payway.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonDialog && dialog.isShowing() && !payway.isFinishing());
        dialog.findViewById(R.id.ok).performClick();
        assertTrue(payway.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(payway).getResultCode());
    }
}
