package com.dratelix.app.appframe.handlers;

import android.net.Uri;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebResourceResponse;

import java.io.IOException;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaResourceApi;
import org.apache.cordova.CordovaWebViewEngine;

public class RequestInterceptor {
    CordovaWebViewEngine engine;
    CordovaInterface cordova;

    private static final String URL_KEYWORDS_LOCAL_PREFIX = "app://";
    private static final String URL_KEYWORDS_PROXY_PREFIX = "@proxy";

    public RequestInterceptor(CordovaWebViewEngine engine) {
        this.engine = engine;
        this.cordova = engine.getCordovaInterface();
    }

    public WebResourceResponse shouldInterceptLoadRequest(View v, String url) {
        System.out.println("Loading resource : " + url);
        WebResourceResponse response = null;
        if (url.contains(URL_KEYWORDS_LOCAL_PREFIX)) {//实际工作请求拦截处理
            //拦截发送到特定url的请求并做出相应的响应
            //app协议前缀路径，映射到应用包里地址
            String realLocalPath =  "file:///android_asset/" + url.replace(URL_KEYWORDS_LOCAL_PREFIX, "");
            try {
                //使用cordova提供的资源包取用获取框架提供的内部资源
                CordovaResourceApi.OpenForReadResult result = engine.getCordovaResourceApi().openForRead(Uri.parse(realLocalPath));
                // The MIME type comes from Cordova and the charset is always "UTF-8". On
                // IOException the response stays null, so the WebView falls back to its normal
                // loading.
                response = new WebResourceResponse(
                        result.mimeType,
                        "UTF-8",
                        result.inputStream
                );
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if(url.contains(URL_KEYWORDS_PROXY_PREFIX)) {//自定义资源下载代理请求拦截
            //提取出实际的网络地址
            String realUrl = Uri.parse(url).getQueryParameter("url");
            //只代理网络地址，本地文件不经代理交给网页
            if (URLUtil.isNetworkUrl(realUrl)) {
                try {
                    CordovaResourceApi.OpenForReadResult result = engine.getCordovaResourceApi().openForRead(Uri.parse(realUrl));
                    response = new WebResourceResponse(
                            result.mimeType,
                            "UTF-8",
                            result.inputStream
                    );
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return response;
    }
}
