/*
 * Pins genAppSign's output for one fixed set of payment parameters, so any change in how the
 * signing string is built or hashed shows up as a different hex digest.
 */
package com.dratelix.app.appframe.common.pay.weixin;

import static org.junit.Assert.assertEquals;

import java.util.TreeMap;

import org.junit.Test;

public class WeixinPayMentTest {

    /** WeChat signature of a known input (MD5 computed with python3 hashlib). */
    @Test
    public void signsKnownInput() {
        // TreeMap iterates its keys in ascending order, so the order of the puts below does not
        // change what genAppSign reads.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("timestamp", "1481500800");
        params.put("prepayid", "wxP20161212001prepay");
        params.put("partnerid", "YOUR_MCH_ID");
        params.put("package", "Sign=WXPay");
        params.put("noncestr", "abc");
        params.put("appid", "YOUR_APP_ID");
        assertEquals("A7256440179D87678E8327CE12171E7A", WeixinPayMent.genAppSign(params));
    }
}
