/*
 * Site entry stored by ORMLite with a generated id, and also Serializable; GetSiteResponseInfo
 * carries a list of them. It has no foreign-key field: sortName and appName are plain strings, the
 * same kinds of names SortBean holds, so nothing here enforces that a matching SortBean exists.
 */
package com.solnotix.data;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

@SuppressWarnings("unused")
public class SiteBean implements Serializable {
	private static final long serialVersionUID = 5928757012980374856L;
	
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String appName;
	@DatabaseField
	private String sortName;

	@DatabaseField
	private String name;
	@DatabaseField
	private String url;
	/**
	 * Kept as text; nothing here parses or checks the color value.
	 */
	@DatabaseField
	private String nameColor;
	/**
	 * Any int is accepted, and this class neither sorts by it nor checks for duplicates.
	 */
	@DatabaseField
	private int order;

	/**
	 * Prints name, nameColor and url ahead of appName and sortName, unlike the field order.
	 */
	@Override
	public String toString() {
		return "id=" + id + "," + 
				"name=" + name + "," + 
				"nameColor=" + nameColor + "," + 
				"url=" + url + "," + 
				"appName=" + appName + "," + 
				"sortName=" + sortName + "," + 
				"order=" + order;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppName() {
		return appName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setName(String siteName) {
		this.name = siteName;
	}

	public String getName() {
		return name;
	}

	public void setNameColor(String nameColor) {
		this.nameColor = nameColor;
	}

	public String getNameColor() {
		return nameColor;
	}

	public void setUrl(String siteUrl) {
		this.url = siteUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setSortName(String sortName) {
		this.sortName = sortName;
	}

	public String getSortName() {
		return sortName;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getOrder() {
		return order;
	}

}
