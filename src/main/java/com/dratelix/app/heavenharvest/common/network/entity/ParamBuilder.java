package com.dratelix.app.heavenharvest.common.network.entity;

public class ParamBuilder
{

	public static RequestParam buildParam(String key, String value)
	{
		return new RequestParam().append(key, value);
	}
}
