/*
 * Holds the server base address and the relative paths of server APIs and web pages. A static
 * initializer builds urlMap, a reverse lookup from each public static String constant's value to
 * its field name. getResourceUrl and getImageThumbUrl turn a resource id into a loadable address.
 */
package com.dratelix.app.heavenharvest.common.network.entity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

public class UrlConstants
{
	
	public static final String	HTTP_IP							= "http://192.168.1.9:3000";
	
	
	public static final String	UPLOAD_FILE_RESOURSE			= "/resource/client.do?method=upload";
	public static final String	READ_RESOURCE_STREAM			= "/resource/client.do?method=read&resourceId=";
	public static final String	READ_IMAGE_THUMB_STREAM			= "/resource/client.do?method=readImageThumb&resourceId=";
	
	public static final String	SHAKE_TIMES						= "/WTCManager/rest/coupon/couponAction.do?method=getShakeCouponTimes";
	
	
	public static final String	LOGIN_URL						= "/api/simulateLogin";
	public static final String	WEB_LOGIN_URL						= "/user/login/?#page/login";
	public static final String	WEB_REGISTER_URL						= "/user/login/#/page/register1";
	public static final String	WEB_FORGET_PWD_URL						= "/user/login/?#/page/foundPwd1";
	public static final String	WEB_QUERY_MINE_DATA						= "/api/appUser/countOrder4App";//订单状态统计数量
	public static final String	WEB_QUERY_SHOPCART_COUNT						= "/api/appUser/getMySCCount";//获取购物车数量
	public static final String	WEB_QUERY_MINE_ORDER						= "/pcenter/#/page/orderList";
	public static final String	WEB_QUERY_MINE_INFO						= "/pcenter/#/page/myInfo";
	public static final String	WEB_QUERY_MINE_ADDRESS						= "/pcenter/#/page/myAddressList";
	public static final String	WEB_QUERY_MINE_MESSAGE						= "/mobile/messages/";
	public static final String	WEB_QUERY_MINE_CHPWD						= "/pcenter/#/page/chpwd";
	public static final String	WEB_QUERY_MINE_EVELUATE						= "/pcenter/#/page/evaluateList";
	
	// 地址值到常量名的映射
	public static HashMap<String, String> urlMap = new HashMap<String, String>();
	
	static {
		// Reflection picks up every declared field, so any future public static String constant is
		// added to the map automatically.
		Field[] fields = UrlConstants.class.getDeclaredFields();
		String fieldValue;
		for (int i = 0; i < fields.length; i++) {
			// The type check excludes urlMap itself, so only String constants are indexed.
			if (fields[i].getType() == String.class
					&& Modifier.isPublic(fields[i].getModifiers())
					&& Modifier.isStatic(fields[i].getModifiers())) {
				try {
					fieldValue = (String) fields[i].get(null);
					String fieldName = fields[i].getName();
					// The map is keyed by value, so two constants with the same value would keep
					// only one name, chosen by reflection order. For example, "/api/simulateLogin"
					// maps to "LOGIN_URL".
					urlMap.put(fieldValue, fieldName);
					
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 
	 * Description: 资源的流访问地址
	 */
	public static String getResourceUrl(String resourceId)
	{
		if (resourceId.startsWith("demo:"))
			resourceId = "assets://demo_pics/" + resourceId.substring(5);
		else if (!resourceId.startsWith("http://"))
			resourceId = HTTP_IP + READ_RESOURCE_STREAM + resourceId;
		return resourceId;
	}

	
	/**
	 * 
	 * Description: 图片缩略图的访问地址
	 */
	public static String getImageThumbUrl(String resourceId)
	{
		if (resourceId.startsWith("demo:"))
			resourceId = "assets://demo/" + resourceId.substring(5);
		else if (!resourceId.startsWith("http://"))
			resourceId = HTTP_IP + READ_IMAGE_THUMB_STREAM + resourceId;
		return resourceId;
	}
	
}
