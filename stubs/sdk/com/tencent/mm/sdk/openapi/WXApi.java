package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK's pay call (the SDK and the WeChat app can't be had). It keeps the
 * last request and answers it as WeChat answers a payment the user did not make (errCode -2),
 * unless a test has called setPaid(true) (errCode 0).
 */
public class WXApi {
    private static boolean sPaid;
    private static PayReq sLastReq;

    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    public static PayReq getLastReq() {
        return sLastReq;
    }

    public static void sendReq(PayReq req, OnRespListener listener) {
        sLastReq = req;
        // Answers before returning, while WeChat answers later through WXPayEntryActivity.
        listener.onResp(sPaid ? 0 : -2);
    }

    public interface OnRespListener {
        void onResp(int errCode);
    }
}
