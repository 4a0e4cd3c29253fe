package com.dratelix.app.heavenharvest.common.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.dratelix.app.heavenharvest.application.MyApplication;
import com.dratelix.app.heavenharvest.common.network.entity.HTTPConfig;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求：POST表单或JSON，应答为JSON。请求带上保存的"Cookie"，服务器设置的Cookie再存回"Cookie"，
 * 与网页共用一个会话
 */
public class RequestHelper {

    private static RequestQueue sRequestQueue;

    private static synchronized RequestQueue getRequestQueue() {
        if (sRequestQueue == null) {
            Context context = MyApplication.getInstance();
            File cacheDir = new File(context.getCacheDir(), HTTPConfig.HTTP_DISK_CACHE_DIR_NAME);
            sRequestQueue = new RequestQueue(new DiskBasedCache(cacheDir, HTTPConfig.HTTP_DISK_CACHE_SIZE),
                    new BasicNetwork(new HurlStack()));
            sRequestQueue.start();
        }
        return sRequestQueue;
    }

    /**
     * 以表单提交params，params可为null
     */
    public static void sendRequest(Object tag, String url, Map<String, String> params,
                                   Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        send(tag, new SessionRequest(url, params, null, listener, errorListener));
    }

    /**
     * 以JSON提交body
     */
    public static void sendJsonRequest(Object tag, String url, JSONObject body,
                                       Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        send(tag, new SessionRequest(url, null, body, listener, errorListener));
    }

    /**
     * 取消tag的请求，其应答不再送达
     */
    public static void cancelRequests(Object tag) {
        getRequestQueue().cancelAll(tag);
    }

    private static void send(Object tag, Request<JSONObject> request) {
        request.setTag(tag);
        getRequestQueue().add(request);
    }

    private static class SessionRequest extends Request<JSONObject> {
        private final Map<String, String> mParams;
        private final JSONObject mBody;
        private final Response.Listener<JSONObject> mListener;

        SessionRequest(String url, Map<String, String> params, JSONObject body,
                       Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(Method.POST, url, errorListener);
            mParams = params;
            mBody = body;
            mListener = listener;
        }

        @Override
        protected Map<String, String> getParams() {
            return mParams;
        }

        @Override
        public String getBodyContentType() {
            return mBody == null ? super.getBodyContentType() : "application/json; charset=utf-8";
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            try {
                return mBody == null ? super.getBody() : mBody.toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> headers = new HashMap<>();
            String cookie = MyApplication.sDataKeeper.get("Cookie", "");
            if (!TextUtils.isEmpty(cookie)) {
                headers.put("Cookie", cookie);
            }
            return headers;
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            keepCookie(response);
            try {
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException | JSONException e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(JSONObject response) {
            mListener.onResponse(response);
        }

        /**
         * 服务器设置了Cookie时，保存其 名=值
         */
        private static void keepCookie(NetworkResponse response) {
            StringBuilder cookie = new StringBuilder();
            for (Header header : response.allHeaders) {
                if ("Set-Cookie".equalsIgnoreCase(header.getName())) {
                    cookie.append(cookie.length() == 0 ? "" : "; ").append(header.getValue().split(";")[0]);
                }
            }
            if (cookie.length() > 0) {
                MyApplication.sDataKeeper.put("Cookie", cookie.toString());
            }
        }
    }
}
