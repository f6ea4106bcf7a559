/*
 * Maps one filter rule to an ORMLite table row. id is generated on insert, and appName is what the
 * per-app lookups match (see DbProviderTest).
 */
package com.solnotix.data;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * A URL is filtered when it contains url and every comma-separated keyword (see Bank.isFilterUrl).
 */
@SuppressWarnings("unused")
public class AdFilterBean implements Serializable {
	private static final long serialVersionUID = 2730567203911461265L;

	/**
	 * There are only getters, so values come from database rows or unpacked JSON, as in BankTest.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String appName;
	@DatabaseField
	private String url;
	@DatabaseField
	private String keyword;

	public int getId() {
		return id;
	}

	public String getAppName() {
		return appName;
	}

	public String getUrl() {
		return url;
	}

	public String getKeyword() {
		return keyword;
	}

}
