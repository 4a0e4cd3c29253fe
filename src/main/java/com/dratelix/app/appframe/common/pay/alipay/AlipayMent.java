package com.dratelix.app.appframe.common.pay.alipay;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：生成订单交给支付宝（子线程中等待结果），结果以本地广播"pay_result"发出，"code"为resultStatus（9000为已支付）
 */
public class AlipayMent {

    private final Activity mActivity;

    private AlipayMent(Activity activity) {
        mActivity = activity;
    }

    public static AlipayMent init(Activity activity) {
        return new AlipayMent(activity);
    }

    public void pay(String payNum, String name, String desc, String price, String notifyUrl) {
        final String orderInfo = "out_trade_no=\"" + payNum + "\"&subject=\"" + name + "\"&body=\"" + desc
                + "\"&total_fee=\"" + price + "\"&notify_url=\"" + notifyUrl + "\"";
        new Thread() {
            @Override
            public void run() {
                String result = new PayTask(mActivity).pay(orderInfo, true);
                int start = result.indexOf("resultStatus={") + "resultStatus={".length();
                int code = Integer.parseInt(result.substring(start, result.indexOf('}', start)));
                LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("pay_result").putExtra("code", code));
            }
        }.start();
    }
}
