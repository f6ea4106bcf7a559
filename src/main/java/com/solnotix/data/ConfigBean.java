/*
 * Settings row stored by ORMLite with a generated id, an appName and three int fields, and also
 * Serializable; GetSiteResponseInfo carries one as its config.
 */
package com.solnotix.data;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

@SuppressWarnings("unused")
public class ConfigBean implements Serializable {
	private static final long serialVersionUID = -2112931544706119844L;
	
	/**
	 * ValueColumn offers 1 for yes and 0 for no, but the isJs, isAdFilter and isAd setters accept
	 * any int, and a new bean starts with all three at 0.
	 */
	public class ValueColumn {
		public static final int yes = 1;
		public static final int no = 0;
	}

	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String appName;
	@DatabaseField
	private int isJs;
	@DatabaseField
	private int isAdFilter;
	@DatabaseField
	private int isAd;
	/**
	 * Prints all five fields as name=value pairs joined by commas.
	 */
	@Override
	public String toString() {
		return "id=" + id + "," + 
				"appName=" + appName + "," + 
				"isJs=" + isJs + "," + 
				"isAdFilter=" + isAdFilter + "," + 
				"isAd=" + isAd;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIsJs() {
		return isJs;
	}

	public void setIsJs(int isJs) {
		this.isJs = isJs;
	}

	public int getIsAdFilter() {
		return isAdFilter;
	}

	public void setIsAdFilter(int isAdFilter) {
		this.isAdFilter = isAdFilter;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppName() {
		return appName;
	}

	public int getIsAd() {
		return isAd;
	}

	public void setIsAd(int isAd) {
		this.isAd = isAd;
	}

}
