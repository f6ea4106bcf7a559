/*
 * Wraps DbHelper's DAOs in save, find, clear and replace calls, one section per table. A single
 * shared instance holds a helper reference taken from OpenHelperManager, which onDestory gives
 * back. The list tables (sites, sorts, scripts and ad filters) are replaced wholesale by clearing
 * and then inserting. The config and ad tables are kept to one row, which is updated in place once
 * it exists. Query methods that catch SQLException log it and return null instead of a list.
 */
package com.solnotix.db;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.solnotix.data.AdBean;
import com.solnotix.data.AdFilterBean;
import com.solnotix.data.ConfigBean;
import com.solnotix.data.JsBean;
import com.solnotix.data.SiteBean;
import com.solnotix.data.SortBean;
import com.solnotix.utils.LogUtils;
import com.solnotix.utils.TextUtils;

import java.sql.SQLException;
import java.util.List;

public class DbProvider {


	/**
	 * Log tag shared with DbHelper, so entries from both classes appear under one name.
	 */
	private final String tag = "DbHelper";

	private static DbProvider instance = null;

	private DbHelper helper;

	private DbProvider(Context context) {
		// OpenHelperManager counts a reference for each getHelper call; the matching releaseHelper
		// is in onDestory, and the helper is closed once the count reaches zero.
		helper = OpenHelperManager.getHelper(context, DbHelper.class);
	}

	public void onDestory() {
		OpenHelperManager.releaseHelper();
		// The next getInstance takes a new reference, so the helper is opened again.
		instance = null;
	}

	/**
	 * Only the context from the first call is used. Later calls return the same instance and
	 * ignore their context, until onDestory lets it go.
	 */
	public static DbProvider getInstance(Context context) {
		if (null == instance) {
			instance = new DbProvider(context);
		}
		return instance;
	}

	// site
	// start-----------------------------------------------------------------------

	public List<SiteBean> findSites() {
		List<SiteBean> sites = null;

		RuntimeExceptionDao<SiteBean, Integer> dao = this.helper.getSiteDao();
		QueryBuilder<SiteBean, Integer> qb = dao.queryBuilder();
		// Ascending by the order column, so lower values come first; on SQLException the result
		// stays null and callers must check for it.
		qb.orderBy("order", true);

		try {
			sites = qb.query();
		} catch (SQLException e) {
			LogUtils.e(tag, e.toString());
		}
		
		
		return sites;
	}

	public void updateSites(List<SiteBean> sites) {
		// Replace-all: every existing row is deleted first. A null list throws
		// NullPointerException at size() after the table is already cleared, and an empty list
		// leaves the table empty. createIfNotExists skips an entry whose id matches a row already
		// inserted from the same list.
		clearSites();
		RuntimeExceptionDao<SiteBean, Integer> dao = this.helper.getSiteDao();
		for (int i = 0; i < sites.size(); i++) {
			dao.createIfNotExists(sites.get(i));
		}
	}

	public void clearSites() {
		RuntimeExceptionDao<SiteBean, Integer> dao = this.helper.getSiteDao();
		DeleteBuilder<SiteBean, Integer> db = dao.deleteBuilder();
		Where<SiteBean, Integer> where = db.where();
		try {
			where.ne("id", -1);
			db.delete();
		} catch (SQLException e) {
			LogUtils.e(tag, e.toString());
		}
	}

	// end-----------------------------------------------------------------------

	// sort
	// start-----------------------------------------------------------------------

	public void saveSort(SortBean sort) {
		RuntimeExceptionDao<SortBean, Integer> dao = this.helper.getSortDao();
		dao.createIfNotExists(sort);
	}

	public List<SortBean> findSorts() {
		List<SortBean> sorts = null;
		RuntimeExceptionDao<SortBean, Integer> dao = this.helper.getSortDao();
		QueryBuilder<SortBean, Integer> qb = dao.queryBuilder();
		qb.orderBy("order", true);

		try {
			sorts = qb.query();
		} catch (SQLException e) {
			LogUtils.e(tag, e.toString());
		}
		return sorts;
	}

	public void updateSorts(List<SortBean> sorts) {
		// Same replace-all as updateSites, including the NullPointerException on a null list.
		clearSorts();
		RuntimeExceptionDao<SortBean, Integer> dao = this.helper.getSortDao();
		for (int i = 0; i < sorts.size(); i++) {
			dao.createIfNotExists(sorts.get(i));
		}
	}

	public void clearSorts() {
		RuntimeExceptionDao<SortBean, Integer> dao = this.helper.getSortDao();
		DeleteBuilder<SortBean, Integer> db = dao.deleteBuilder();
		Where<SortBean, Integer> where = db.where();
		try {
			where.ne("id", -1);
			db.delete();
		} catch (SQLException e) {
			LogUtils.e(tag, e.toString());
		}
	}

	// end-----------------------------------------------------------------------

	// javascript
	// start-----------------------------------------------------------------------
	
	public void deleteJs(JsBean js) {
		RuntimeExceptionDao<JsBean, Integer> dao = helper.getJsDao();
		// Deleting a bean with no matching row changes nothing; a failed SQL delete surfaces as an
		// unchecked exception.
		dao.delete(js);
	}
	
	public void deleteJsById(int id) {
		final RuntimeExceptionDao<JsBean, Integer> dao = helper.getJsDao();
		dao.deleteById(id);
	}

	public void updateJss(List<JsBean> jss) {
		clearJss();
		// Unlike sites and sorts, a null list is accepted here and leaves the table empty.
		if (null != jss) {
			RuntimeExceptionDao<JsBean, Integer> dao = helper.getJsDao();
			for (int i = 0; i < jss.size(); i++) {
				dao.createIfNotExists(jss.get(i));
			}
		}
	}

	public void clearJss() {
		RuntimeExceptionDao<JsBean, Integer> dao = helper.getJsDao();
		DeleteBuilder<JsBean, Integer> db = dao.deleteBuilder();
		Where<JsBean, Integer> where = db.where();
		try {
			where.ne("id", -1);
			db.delete();
		} catch (SQLException e) {
			LogUtils.e(tag, e.toString());
		}
	}

	public List<JsBean> findJss() {
		RuntimeExceptionDao<JsBean, Integer> dao = helper.getJsDao();
		return dao.queryForAll();
	}

	public  List<JsBean> findJsByUrl(String url) {
		RuntimeExceptionDao<JsBean, Integer> dao = helper.getJsDao();
		// Exact match on the url column. Because saveJs always inserts a new row, one url can have
		// several scripts, and all of them are returned.
		return dao.queryForEq("url", url);
	}

	public void saveJs(String url, String js) {
		// Nothing is stored when TextUtils.isEmpty reports either string empty. Otherwise, create
		// adds a fresh row on each call, without checking for an existing row for the same url.
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(js)) {
			return;
		}
		JsBean jsBean = new JsBean();
		jsBean.setUrl(url);
		jsBean.setJavascript(js);
		RuntimeExceptionDao<JsBean, Integer> dao = helper.getJsDao();
		dao.create(jsBean);
	}

	// end-----------------------------------------------------------------------

	// ad filter
	// start-----------------------------------------------------------------------
	
	public void saveAdFilter(AdFilterBean adFilter) {
		if (null != adFilter) {
			RuntimeExceptionDao<AdFilterBean, Integer> dao = helper.getAdFilterDao();
			// create inserts a new row rather than updating an existing one.
			dao.create(adFilter);
		}
	}
	
	
	public void deleteAdFilterById(int id) {
		final RuntimeExceptionDao<AdFilterBean, Integer> dao = helper.getAdFilterDao();
		dao.deleteById(id);
	}
	
	public List<AdFilterBean> findAdFiltersByApp(String appName) {
		List<AdFilterBean> list = null;
		try {
			
			RuntimeExceptionDao<AdFilterBean, Integer> dao =helper.getAdFilterDao();
			QueryBuilder<AdFilterBean, Integer> qb = dao.queryBuilder();
			Where<AdFilterBean, Integer> where= qb.where();
			where.eq("appName", appName);
			list = qb.query();
		} catch (SQLException e) {
			LogUtils.e(appName, e.toString());
		}
		return list;
	}

	public List<AdFilterBean> findAdFilters() {
		RuntimeExceptionDao<AdFilterBean, Integer> dao = helper.getAdFilterDao();
		return dao.queryForAll();
	}

	/**
	 * 
	 * @param adFilters null or empty clear the all
	 */
	public void updateAdFilter(List<AdFilterBean> adFilters) {
		clearAdFilters();
		if (null != adFilters) {
			RuntimeExceptionDao<AdFilterBean, Integer> dao = helper.getAdFilterDao();
			for (int i = 0; i < adFilters.size(); i++) {
				dao.createIfNotExists(adFilters.get(i));
			}
		}
	}

	public void clearAdFilters() {
		RuntimeExceptionDao<AdFilterBean, Integer> dao = helper.getAdFilterDao();
		DeleteBuilder<AdFilterBean, Integer> db = dao.deleteBuilder();
		Where<AdFilterBean, Integer> where = db.where();
		try {
			where.ne("id", -1);
			db.delete();
		} catch (SQLException e) {
			LogUtils.e(tag, e.toString());
		}
	}
	// end-----------------------------------------------------------------------
	
	public void saveConfig(ConfigBean config) {
		if (null != config) {
			final RuntimeExceptionDao<ConfigBean, Integer> dao = helper.getConfigDao();
			
			// Keeps the table to one row. If any row exists, the first row's id is copied into the
			// passed bean, which changes the caller's object, and update overwrites that row. For
			// example, with a stored row of id 3, config gets id 3 and row 3 is replaced. With an
			// empty table, create inserts the bean.
			List<ConfigBean> configs = dao.queryForAll();
			if (null != configs && configs.size() > 0) {
				config.setId(configs.get(0).getId());
				dao.update(config);
			} else {
				dao.create(config);
			}
		}
	}
	
	public ConfigBean findConfig(){
		ConfigBean config = null;
		final RuntimeExceptionDao<ConfigBean, Integer> dao = helper.getConfigDao();
		List<ConfigBean> configs = dao.queryForAll();
		// Returns the first row of queryForAll, or null when the table is empty, so callers must
		// handle a missing config.
		if (null != configs && configs.size() > 0) {
			config = configs.get(0);
		} 
		return config;
	}
	
	public void saveAd(AdBean ad) {
		if (null != ad) {
			final RuntimeExceptionDao<AdBean, Integer> dao = helper.getAdDao();
			
			List<AdBean> ads = dao.queryForAll();
			// Same single-row rule as saveConfig: an existing first row is overwritten in place
			// and the bean's id is set to match it.
			if (null != ads && ads.size() > 0) {
				ad.setId(ads.get(0).getId());
				dao.update(ad);
			} else {
				dao.create(ad);
			}
		}
	}
	
	public AdBean findAd(){
		AdBean ad = null;
		final RuntimeExceptionDao<AdBean, Integer> dao = helper.getAdDao();
		List<AdBean> ads = dao.queryForAll();
		// Stays null when no ad row has been saved yet.
		if (null != ads && ads.size() > 0) {
			ad = ads.get(0);
		} 
		return ad;
	}
}
