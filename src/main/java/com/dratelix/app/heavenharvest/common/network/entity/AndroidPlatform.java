/*
 * Returns the device's default browser user agent and caches it in sDataKeeper under "User-Agent".
 * Only the first call, or a call after the cached value is cleared, pays the cost of building a
 * WebView.
 */
package com.dratelix.app.heavenharvest.common.network.entity;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dratelix.app.heavenharvest.application.MyApplication;

public class AndroidPlatform
{
	
	/**
	 * 
	 * Description: 获取用户Agent，从DataKeeper的User-Agent中获取,
	 * 如果没有则创建WebView获取，并且保存到DataKeeper中
	 */
	public static String getUserAgent(Context act)
	{
		String originUserAgent = MyApplication.sDataKeeper.get("User-Agent", "");
		if (TextUtils.isEmpty(originUserAgent))
		{
			
			// A throwaway WebView is created only to read its default user agent string; Android
			// requires this to happen on the UI thread.
			originUserAgent = new WebView(act).getSettings().getUserAgentString();
			MyApplication.sDataKeeper.put("User-Agent", originUserAgent);
		}
		return originUserAgent;
	}
}
