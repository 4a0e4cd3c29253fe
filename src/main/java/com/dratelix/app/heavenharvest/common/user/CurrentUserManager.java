/*
 * Stores, reads and clears the logged-in user in sDataKeeper under one fixed key.
 */
package com.dratelix.app.heavenharvest.common.user;

import com.dratelix.app.heavenharvest.application.MyApplication;

public class CurrentUserManager
{

	public static final String	CACHE_KEY_CURRENT_USER	= "current_user";


	/**
	 * 
	 * Description: 清除登录用户信息
	 */
	public static void clearCurrentUser()
	{
		MyApplication.sDataKeeper.put(CACHE_KEY_CURRENT_USER, null);
	}

	/**
	 * 
	 * Description: 保存登录用户信息
	 */
	public static UserInfo setCurrentUser(UserInfo currentUser)
	{
		MyApplication.sDataKeeper.put(CACHE_KEY_CURRENT_USER, currentUser);
		return currentUser;
	}

	/**
	 * 
	 * Description: 获取登录用户信息
	 */
	public static UserInfo getCurrentUser()
	{
		// Throws ClassCastException if anything other than a UserInfo was stored under this key.
		return (UserInfo) MyApplication.sDataKeeper.get(CACHE_KEY_CURRENT_USER);
	}

}
