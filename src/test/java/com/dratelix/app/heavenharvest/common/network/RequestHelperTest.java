/*
 * Sends form and JSON posts through RequestHelper to the server at ROOT. It checks the server's
 * error replies, then checks that the session cookie stored after a good login lets the same
 * member-only call succeed.
 */
package com.dratelix.app.heavenharvest.common.network;

import static com.dratelix.app.heavenharvest.application.MyApplication.sDataKeeper;
import static org.junit.Assert.assertEquals;

import com.dratelix.app.AppTestSupport;
import com.dratelix.app.heavenharvest.common.network.entity.ParamBuilder;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestHelperTest extends AppTestSupport {

    /**
     * post uses sendJsonRequest for a JSONObject body and sendRequest for anything else, so a null
     * body takes the form path. The lambda stores the response in a one-element array, and the
     * waitFor condition turns true only once it has.
     */
    @SuppressWarnings("unchecked")
    private static JSONObject post(String path, Object body) throws Exception {
        JSONObject[] answer = new JSONObject[1];
        if (body instanceof JSONObject) {
            RequestHelper.sendJsonRequest("t", ROOT + path, (JSONObject) body,
                    response -> answer[0] = response, null);
        } else {
            RequestHelper.sendRequest("t", ROOT + path, (Map<String, String>) body,
                    response -> answer[0] = response, null);
        }
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    private static String login(String password) throws Exception {
        return post("/api/simulateLogin", ParamBuilder.buildParam("cellPhoneNum", "13800000001")
                .append("password", password).toHashMap()).optString("errorMessage");
    }

    /** Server errors (bad pair, no session, unknown payNum by JSON post); the login cookie goes along next. */
    @Test
    public void serverErrorsAndSessionCookie() throws Exception {
        assertEquals("手机号或密码错误", login("000000"));
        assertEquals("请先登录", post("/api/appUser/getMySCCount", null).getString("errorMessage"));
        JSONObject pay = post("/b2b/payment/wxPay", new JSONObject().put("payNum", "P1").put("tradeType", "APP"));
        assertEquals("000002支付单P1不存在", pay.getString("returnCode") + pay.getString("returnMsg"));
        // The result is "" only if login reports no error and the stored Cookie starts with
        // "JSESSIONID=" followed by at least one character.
        assertEquals("", login("123456") + sDataKeeper.get("Cookie", "").replaceAll("^JSESSIONID=.+", ""));
        // Before login this call answered with an error. It now returns data 3, so the cookie from
        // the login is sent with it.
        assertEquals(3, post("/api/appUser/getMySCCount", null).getInt("data"));
    }
}
