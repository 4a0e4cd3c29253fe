package com.dratelix.app.appframe.common.pay.weixin;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXApi;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.UUID;

import net.sourceforge.gallarel.WXPayConfig;

/**
 * 微信支付：用WXPayConfig签名支付请求交给微信，结果以本地广播"pay_result"发出，"code"为微信的errCode（0为已支付）
 */
public class WeixinPayMent {

    private static WeixinPayMent sInstance;
    private final Context mContext;

    private WeixinPayMent(Context context) {
        mContext = context;
    }

    public static synchronized WeixinPayMent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WeixinPayMent(context.getApplicationContext());
        }
        return sInstance;
    }

    public void sendPay(String prepayId, String timestamp) {
        PayReq req = new PayReq();
        req.appId = WXPayConfig.APP_ID;
        req.partnerId = WXPayConfig.MCH_ID;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = UUID.randomUUID().toString().replace("-", "");
        req.timeStamp = timestamp;

        SortedMap<String, String> params = new TreeMap<>();
        params.put("appid", req.appId);
        params.put("noncestr", req.nonceStr);
        params.put("package", req.packageValue);
        params.put("partnerid", req.partnerId);
        params.put("prepayid", req.prepayId);
        params.put("timestamp", req.timeStamp);
        req.sign = genAppSign(params);

        WXApi.sendReq(req, new WXApi.OnRespListener() {
            @Override
            public void onResp(int errCode) {
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("pay_result").putExtra("code", errCode));
            }
        });
    }

    /**
     * 签名：参数按名排序拼成 k1=v1&k2=v2&...&key=API_KEY，取MD5的大写十六进制
     */
    public static String genAppSign(SortedMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append("key=").append(WXPayConfig.API_KEY);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"))) {
                hex.append(String.format(Locale.ENGLISH, "%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
