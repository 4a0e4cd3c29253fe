package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (the SDK and the Alipay app can't be had). It keeps the
 * last order it took and answers as Alipay answers a payment the user did not make
 * (resultStatus 6001), unless a test has called setPaid(true) (resultStatus 9000).
 */
public class PayTask {
    private static boolean sPaid;
    private static String sLastOrderInfo;

    public PayTask(Activity activity) {
    }

    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    public static String getLastOrderInfo() {
        return sLastOrderInfo;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        sLastOrderInfo = orderInfo;
        // Returns at once, while Alipay's SDK blocks until the payment ends.
        return sPaid ? "resultStatus={9000};memo={};result={" + orderInfo + "}"
                : "resultStatus={6001};memo={用户取消};result={}";
    }
}
