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

    TabActivity tab;

    PaywayActivity open(String payNum) {
        if (tab == null) {
            tab = Robolectric.buildActivity(TabActivity.class).setup().get();
        }
        WebView web = ((HomeFragment) tab.mTabManager.getCurrentTab().getFragment()).getWebView();
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, ROOT + "/pay?payNum=" + payNum + "&totalPrice=1234.5"));
        return Robolectric.buildActivity(PaywayActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
    }

    static void click(Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
        ShadowLooper.idleMainLooper();
    }

    /** Pay link shows the amount; rows pick a method; WeChat gets the signed prepay id; unpaid stays. */
    @Test
    public void payLinkShowsAmountAndWeChatPayReachesWeChat() throws Exception {
        PaywayActivity p = open("P20161212001");
        assertEquals("实付款：￥1,234.50", p.mAmount.getText().toString());
        click(p, R.id.use_alipay);
        assertTrue(p.mCheckBoxAlipay.isChecked() && !p.mCheckBoxWxChat.isChecked());
        click(p, R.id.use_wx);
        assertTrue(!p.mCheckBoxAlipay.isChecked() && p.mCheckBoxWxChat.isChecked());
        PayReq before = WXApi.getLastReq();
        p.findViewById(R.id.btn_pay).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        waitFor(() -> WXApi.getLastReq() != before);
        PayReq r = WXApi.getLastReq();
        assertEquals(WXPayConfig.APP_ID + WXPayConfig.MCH_ID + "wxP20161212001prepay", r.appId + r.partnerId + r.prepayId);
        TreeMap<String, String> m = new TreeMap<>();
        String[] kv = {"appid", r.appId, "noncestr", r.nonceStr, "package", r.packageValue, "partnerid", r.partnerId, "prepayid", r.prepayId, "timestamp", r.timeStamp};
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        assertEquals(WeixinPayMent.genAppSign(m), r.sign);
        ShadowLooper.idleMainLooper();
        assertFalse(loading.isShowing() || p.isFinishing());
    }

    /** Alipay gets the server's order; unpaid stays. */
    @Test
    public void alipayPayReachesAlipay() throws Exception {
        PaywayActivity p = open("P20161212001");
        click(p, R.id.use_alipay);
        String before = PayTask.getLastOrderInfo();
        click(p, R.id.btn_pay);
        waitFor(() -> PayTask.getLastOrderInfo() != before);
        String order = PayTask.getLastOrderInfo();
        assertTrue(order, order.contains("out_trade_no=\"P20161212001\"") && order.contains("total_fee=\"1234.50\""));
        ShadowLooper.idleMainLooper();
        assertFalse(p.isFinishing());
    }

    /** Paid either way returns to TabActivity. */
    @Test
    public void paidReturnsToTabs() throws Exception {
        try {
            WXApi.setPaid(true);
            PayTask.setPaid(true);
            for (int row : new int[]{R.id.use_wx, R.id.use_alipay}) {
                PaywayActivity p = open("P20161212002");
                click(p, row);
                click(p, R.id.btn_pay);
                waitFor(p::isFinishing);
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
        PaywayActivity p = open("P404");
        click(p, R.id.btn_pay);
        waitFor(() -> "支付单P404不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Back button and key ask first; only OK leaves, RESULT_CANCELED. */
    @Test
    public void backAsksBeforeLeaving() {
        PaywayActivity p = open("P20161212001");
        click(p, R.id.btn_back);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof CommonDialog && d.isShowing());
        d.findViewById(R.id.cancel).performClick();
        assertFalse(d.isShowing() || p.isFinishing());
        p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof CommonDialog && d.isShowing() && !p.isFinishing());
        d.findViewById(R.id.ok).performClick();
        assertTrue(p.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(p).getResultCode());
    }
}
