/*
 * Opens the app's SQLite database through OrmLite and owns its schema of six tables, one per bean
 * class. The framework calls onCreate when the database is first created and onUpgrade when the
 * stored version is lower than dbVersion. After that, the getters hand out one cached
 * RuntimeExceptionDao per table, and close clears the cache so a reopened helper builds fresh
 * ones.
 */
package com.solnotix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.solnotix.Constants;
import com.solnotix.data.AdBean;
import com.solnotix.data.AdFilterBean;
import com.solnotix.data.ConfigBean;
import com.solnotix.data.JsBean;
import com.solnotix.data.SiteBean;
import com.solnotix.data.SortBean;
import com.solnotix.utils.LogUtils;

import java.sql.SQLException;

public class DbHelper extends OrmLiteSqliteOpenHelper {

	private static final String tag = "DbHelper";
	
	/**
	 * Name and version come from Constants; raising dbVersion makes onUpgrade drop and rebuild
	 * every table, losing all stored rows.
	 */
	private static String dbName = Constants.dbName;
	private static int dbVersion = Constants.dbVersion;
	
	private RuntimeExceptionDao<SiteBean,Integer> siteDao;
	private RuntimeExceptionDao<SortBean,Integer> sortDao;
	private RuntimeExceptionDao<JsBean,Integer> jsDao;
	private RuntimeExceptionDao<AdFilterBean,Integer> adFilterDao;
	private RuntimeExceptionDao<ConfigBean,Integer> configDao;
	private RuntimeExceptionDao<AdBean,Integer> adDao;
	
	public DbHelper(Context context) {
		super(context, dbName, null, dbVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase sqliteDatabase,
			ConnectionSource connectionSource) {
		// Tables are created in order inside one try, so an SQLException on one leaves the later
		// ones uncreated; the error is only logged, not rethrown.
		try {
			TableUtils.createTable(connectionSource, SiteBean.class);
			TableUtils.createTable(connectionSource, SortBean.class);
			TableUtils.createTable(connectionSource, JsBean.class);
			TableUtils.createTable(connectionSource, AdFilterBean.class);
			TableUtils.createTable(connectionSource, ConfigBean.class);
			TableUtils.createTable(connectionSource, AdBean.class);
		} catch (SQLException e) {
			LogUtils.e(tag, e.toString());
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase sqliteDatabase,
			ConnectionSource connectionSource, int oldVer, int newVer) {
		// oldVer and newVer are not consulted: any upgrade drops all six tables, ignoring errors
		// for tables that do not exist, then recreates them empty through onCreate.
		try {
			TableUtils.dropTable(connectionSource, SiteBean.class, true);
			TableUtils.dropTable(connectionSource, SortBean.class, true);
			TableUtils.dropTable(connectionSource, JsBean.class, true);
			TableUtils.dropTable(connectionSource, AdFilterBean.class, true);
			TableUtils.dropTable(connectionSource, ConfigBean.class, true);
			TableUtils.dropTable(connectionSource, AdBean.class, true);
			onCreate(sqliteDatabase, connectionSource);
		} catch (SQLException e) {
			LogUtils.e(tag, e.toString());
		}
	}

	/**
	 * Built on first call and kept in the field. RuntimeExceptionDao rethrows SQL failures as
	 * unchecked exceptions, so callers need no SQLException handling. The other five getters
	 * follow the same pattern.
	 */
	public RuntimeExceptionDao<SiteBean,Integer> getSiteDao(){
		if (null == siteDao) {
			siteDao = getRuntimeExceptionDao(SiteBean.class);
		}
		return siteDao;
	}
	
    public RuntimeExceptionDao<SortBean,Integer> getSortDao(){
    	if (null == sortDao) {
			sortDao = getRuntimeExceptionDao(SortBean.class);
		}
		return sortDao;
	}
	
	public RuntimeExceptionDao<JsBean,Integer> getJsDao(){
		if (null == jsDao) {
			jsDao = getRuntimeExceptionDao(JsBean.class);
		}
		return jsDao;
	}
	
	public RuntimeExceptionDao<AdFilterBean,Integer> getAdFilterDao(){
		if (null == adFilterDao) {
			adFilterDao = getRuntimeExceptionDao(AdFilterBean.class);
		}
		
		return adFilterDao;
	}
    
    
	public RuntimeExceptionDao<ConfigBean,Integer> getConfigDao(){
		if (null == configDao) {
			configDao = getRuntimeExceptionDao(ConfigBean.class);
		}
		
		return configDao;
	}
	
	public RuntimeExceptionDao<AdBean,Integer> getAdDao(){
		if (null == adDao) {
			adDao = getRuntimeExceptionDao(AdBean.class);
		}
		
		return adDao;
	}
	
	/**
	 * Clears the cached DAOs after closing, so that if the helper is used again each getter
	 * fetches a new DAO instead of returning one from before the close.
	 */
	@Override
	public void close() {
		super.close();
		siteDao = null;
		sortDao = null;
		jsDao = null;
		adFilterDao = null;
		configDao = null;
		adDao = null;
	}
}
