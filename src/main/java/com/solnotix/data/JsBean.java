/*
 * Maps one script rule to an ORMLite table row, with an id generated on insert. url and javascript
 * also have setters, so a rule can be built in code as well as read from the table or from JSON.
 */
package com.solnotix.data;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * A script run in pages whose URL contains url and every comma-separated keyword (see
 * Bank.getJssByUrl).
 */
@SuppressWarnings("unused")
public class JsBean implements Serializable {
	private static final long serialVersionUID = -6170937262813495093L;

	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String appName;
	@DatabaseField
	private String url;
	@DatabaseField
	private String keyword;
	/**
	 * Declares the column width as 5000 so long scripts fit.
	 */
	@DatabaseField(width = 5000)
	private String javascript;

	public int getId() {
		return id;
	}

	public String getAppName() {
		return appName;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setJavascript(String javascript) {
		this.javascript = javascript;
	}

	public String getJavascript() {
		return javascript;
	}

}
