package com.dratelix.app.heavenharvest.common.network.entity;

import java.util.HashMap;

/**
 * 请求参数
 */
public class RequestParam
{

	private final HashMap<String, String> mParams = new HashMap<String, String>();

	public RequestParam append(String key, String value)
	{
		mParams.put(key, value);
		return this;
	}

	public HashMap<String, String> toHashMap()
	{
		return mParams;
	}
}
