/*
 * Checks DbProvider's tables one at a time, on a provider opened fresh for each test. The tests
 * cover whole-list replacement read back by order, script lookup by exact url, filter lookup by
 * app name, single-row config and ad, and reopening after release.
 */
package com.solnotix.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solnotix.Application;
import com.solnotix.KejiTestCase;
import com.solnotix.data.AdBean;
import com.solnotix.data.AdFilterBean;
import com.solnotix.data.ConfigBean;
import com.solnotix.data.JsBean;
import com.solnotix.data.SiteBean;
import com.solnotix.data.SortBean;
import com.solnotix.json.JsonHelper;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class DbProviderTest extends KejiTestCase {
	private DbProvider db;

	@Before
	public void open() {
		// JUnit runs the base class's reset first, so this provider is new for the test.
		db = DbProvider.getInstance(Application.instance);
	}

	private static SiteBean site(String name, int order) {
		SiteBean site = new SiteBean();
		site.setName(name);
		site.setOrder(order);
		return site;
	}

	private static SortBean sort(String name, int order) {
		SortBean sort = new SortBean();
		sort.setSortName(name);
		sort.setOrder(order);
		return sort;
	}

	@Test
	public void sitesAndSortsAreReplacedWholeAndReadByOrder() {
		db.updateSites(Arrays.asList(site("b", 2), site("a", 1)));
		// The second list replaces the first one whole, and reads come back sorted by order,
		// giving c, d, e.
		db.updateSites(Arrays.asList(site("d", 2), site("c", 1), site("e", 3)));
		List<SiteBean> sites = db.findSites();
		assertEquals(3, sites.size());
		assertEquals("c", sites.get(0).getName());
		assertEquals("e", sites.get(2).getName());
		db.clearSites();
		assertTrue(db.findSites().isEmpty());

		db.saveSort(sort("y", 2));
		// The earlier saved y is gone after the replacing update, leaving w and then x.
		db.updateSorts(Arrays.asList(sort("x", 2), sort("w", 1)));
		assertEquals("w", db.findSorts().get(0).getSortName());
		assertEquals(2, db.findSorts().size());
		db.clearSorts();
		assertTrue(db.findSorts().isEmpty());
	}

	@Test
	public void scriptsAreSavedFoundByExactUrlAndDeleted() {
		// An empty url or an empty script stores nothing, as the empty list shows.
		db.saveJs("", "x;");
		db.saveJs("news.", "");
		assertTrue(db.findJss().isEmpty());
		db.saveJs("news.", "a;");
		db.saveJs("news.", "b;");
		db.saveJs("sport.", "c;");
		assertEquals(2, db.findJsByUrl("news.").size());
		// url must match exactly, so news finds none of the news. rows.
		assertTrue(db.findJsByUrl("news").isEmpty());
		List<JsBean> jss = db.findJss();
		// The first row is the a; script, so deleting it and the sport. row leaves only b;.
		db.deleteJsById(jss.get(0).getId());
		db.deleteJs(db.findJsByUrl("sport.").get(0));
		assertEquals("b;", db.findJss().get(0).getJavascript());
		assertEquals(1, db.findJss().size());
		// A null list clears the table.
		db.updateJss(null);
		assertTrue(db.findJss().isEmpty());
	}

	@Test
	public void filtersAreFoundByAppAndCleared() {
		List<AdFilterBean> filters = JsonHelper.uppackGetSiteResponseInfo("{\"adFilters\":["
				+ "{\"url\":\"a.\",\"appName\":\"keji\"},{\"url\":\"b.\",\"appName\":\"other\"},"
				+ "{\"url\":\"c.\",\"appName\":\"keji\"}]}").getAdFilters();
		db.updateAdFilter(filters.subList(0, 2));
		db.saveAdFilter(filters.get(2));
		// A null filter is ignored, so keji still has two rules.
		db.saveAdFilter(null);
		assertEquals(2, db.findAdFiltersByApp("keji").size());
		db.deleteAdFilterById(db.findAdFiltersByApp("other").get(0).getId());
		assertEquals(2, db.findAdFilters().size());
		db.updateAdFilter(null);
		assertTrue(db.findAdFilters().isEmpty());
		db.saveAdFilter(filters.get(0));
		db.clearAdFilters();
		assertTrue(db.findAdFilters().isEmpty());
	}

	@Test
	public void configAndAdKeepOneRow() {
		ConfigBean config = new ConfigBean();
		config.setIsJs(1);
		db.saveConfig(config);
		config = new ConfigBean();
		config.setIsAd(1);
		db.saveConfig(config);
		// The second save replaces the row whole, so isJs reads back as 0.
		assertEquals(1, db.findConfig().getIsAd());
		assertEquals(0, db.findConfig().getIsJs());

		AdBean ad = new AdBean();
		ad.setAdAppName("one");
		db.saveAd(ad);
		ad = new AdBean();
		ad.setAdAppName("two");
		db.saveAd(ad);
		// Ads keep one row too, and the last one saved wins.
		assertEquals("two", db.findAd().getAdAppName());
	}

	@Test
	public void aReleasedProviderIsOpenedAgainByTheNextCaller() {
		db.updateSites(Arrays.asList(site("a", 1)));
		db.onDestory();
		// After onDestory, getInstance opens a working provider again, and the stored site is
		// still there.
		assertEquals("a", DbProvider.getInstance(Application.instance).findSites().get(0).getName());
	}
}
