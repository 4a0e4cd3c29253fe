/*
 * Shared HTTP constants: a fixed user agent, cache size limits and a disk cache directory name.
 */
package com.dratelix.app.heavenharvest.common.network.entity;

public class HTTPConfig
{
	
	public static final String	USER_AGENT				= "www.sample-vendor.example";
	/**
	 * 2 * 1024 * 1024 = 2,097,152 bytes (2 MB); the disk limit below is 50 MB.
	 */
	public static final int		HTTP_MEMORY_CACHE_SIZE	= 2 * 1024 * 1024;
	public static final int		HTTP_DISK_CACHE_SIZE	= 50 * 1024 * 1024;
	public static final String	HTTP_DISK_CACHE_DIR_NAME	= "AppHeader";
}
