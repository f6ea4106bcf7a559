/*
 * Same shape as GetAdRequestInfo: a RequestInfo plus an appName field.
 */
package com.solnotix.data;

public class GetSiteRequestInfo extends RequestInfo {
	private String appName;

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppName() {
		return appName;
	}

}
