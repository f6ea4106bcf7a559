/*
 * Row stored by ORMLite with a generated id, a sortName, an int order and an appName, and also
 * Serializable; GetSiteResponseInfo carries a list of them.
 */
package com.solnotix.data;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

@SuppressWarnings("unused")
public class SortBean implements Serializable {
	private static final long serialVersionUID = 5609202369761805452L;
	/**
	 * The database assigns id on create, so a new bean's id stays 0 until then.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String sortName;
	@DatabaseField
	private int order;
	@DatabaseField
	private String appName;

	/**
	 * Prints appName before order, the reverse of their field order.
	 */
	@Override
	public String toString() {
		return "id=" + id + "," + 
				"sortName=" + sortName + "," + 
				"appName=" + appName + "," + 
				"order=" + order;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setSortName(String sortName) {
		this.sortName = sortName;
	}

	public String getSortName() {
		return sortName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppName() {
		return appName;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getOrder() {
		return order;
	}

}
