/*
 * Ad record that ORMLite stores as a table row, with each @DatabaseField as a column and the id
 * assigned by the database. It is also Serializable, and GetAdResponseInfo carries one. Every
 * accessor stores or returns its field unchanged, and toString prints all thirteen fields as
 * name=value pairs joined by commas.
 */
package com.solnotix.data;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

@SuppressWarnings("unused")
public class AdBean implements Serializable {
	private static final long serialVersionUID = -385111154545711422L;
	
	/**
	 * Inner class that holds only int constants, so they can be referenced as
	 * AdBean.TypeColumn.type_web and so on, without an instance.
	 */
	public class TypeColumn {
		//native 广告
		public static final int type_native = 1;

		public static final int type_web = 2;
		//下载的
		public static final int type_download = 3;
		
	}
	

	/**
	 * ActiviteColumn offers the codes 0 and 1, but the activate field below is a plain int, so its
	 * setter stores other values unchanged.
	 */
	public class ActiviteColumn {
		public static final int activate_no = 0;
		public static final int activate_ok = 1;
	}

	/**
	 * generatedId lets the database assign id when a row is created.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String appName;
	@DatabaseField
	private String adAppName;
	@DatabaseField
	private String showAppName;
	@DatabaseField
	private String packageName;
	@DatabaseField
	private String iconUrl;
	/**
	 * width=500 gives this column more room than the default width the other String fields get.
	 */
	@DatabaseField(width=500)
	private String infomation;
	@DatabaseField
	private int showCount;
	/**
	 * Plain int, with no check against the TypeColumn codes 1, 2 and 3.
	 */
	@DatabaseField
	private int type;
	@DatabaseField
	private int activate;
	/**
	 * Kept apart from showCount; nothing in this class compares or updates the two together.
	 */
	@DatabaseField
	private int completedShowCount;
	@DatabaseField
	private String size;
	@DatabaseField
	private String author;

	@Override
	public String toString() {
		return "id=" + id + "," + 
				"appName=" + appName + "," + 
				"adAppName=" + adAppName + "," + 
				"showAppName=" + showAppName + "," + 
				"packageName=" + packageName + "," + 
				"iconUrl=" + iconUrl + "," + 
				"infomation=" + infomation + "," + 
				"showCount=" + showCount + "," + 
				"type=" + type + "," + 
				"activate=" + activate + "," + 
				"completedShowCount=" + completedShowCount + "," + 
				"size=" + size + "," + 
				"author=" + author;
	}

	public void setShowAppName(String showAppName) {
		this.showAppName = showAppName;
	}

	public String getShowAppName() {
		return showAppName;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getSize() {
		return size;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthor() {
		return author;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setCompletedShowCount(int completedShowCount) {
		this.completedShowCount = completedShowCount;
	}

	public int getCompletedShowCount() {
		return completedShowCount;
	}

	public void setActivate(int activate) {
		this.activate = activate;
	}

	public int getActivate() {
		return activate;
	}

	public void setShowCount(int showCount) {
		this.showCount = showCount;
	}

	public int getShowCount() {
		return showCount;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppName() {
		return appName;
	}

	public void setAdAppName(String adAppName) {
		this.adAppName = adAppName;
	}

	public String getAdAppName() {
		return adAppName;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	/**
	 * Writes the infomation field, which getInfomation reads back.
	 */
	public void setInformation(String infomation) {
		this.infomation = infomation;
	}

	public String getInfomation() {
		return infomation;
	}

}
