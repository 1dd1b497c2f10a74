/*
 * Returns a new HttpClient on each call; nothing is cached or shared between callers.
 */
package com.raldelio.emap.test;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.SystemDefaultHttpClient;

/**
 * 网络访问
 */
public final class DistrictList {
	/**
	 * 创建HttpClient，使用系统的代理设置
	 */
	public static HttpClient getHttpClient() {
		return new SystemDefaultHttpClient();
	}
}
