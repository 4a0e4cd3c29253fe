/*
 * Reads the app server URL from the app configuration loaded at class initialization, returning an
 * empty string when unset.
 */
package com.dratelix.app.heavenharvest.application;

import java.util.Properties;

public class PropertiesUtil
{
	
	private static Properties	sProps	= GlobalVars.getAppConfiguration();

	/**
	 * 
	 * Description: 服务器地址
	 */
	public static String getAppServerUrl()
	{
		return sProps.getProperty("appserver.url", "");
	}

}
