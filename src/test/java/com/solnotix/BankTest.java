/*
 * Checks Bank's rule matching on rules unpacked from JSON, and its database fallback for sites.
 * info swaps single quotes for double quotes so the JSON can be written inline.
 */
package com.solnotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solnotix.data.GetSiteResponseInfo;
import com.solnotix.data.SiteBean;
import com.solnotix.db.DbProvider;
import com.solnotix.json.JsonHelper;

import org.junit.Test;

import java.util.List;

public class BankTest extends KejiTestCase {
	private final Bank bank = Application.instance.bank;

	static GetSiteResponseInfo info(String json) {
		return JsonHelper.uppackGetSiteResponseInfo(json.replace('\'', '"'));
	}

	@Test
	public void aUrlIsFilteredWhenItHoldsTheFiltersUrlAndEveryKeyword() {
		// The first rule needs ads. plus both banner and img. The second rule has an empty
		// keyword, so its url alone matches.
		bank.setAdFilters(info("{'adFilters':[{'url':'ads.','keyword':'banner,img'},"
				+ "{'url':'track.example','keyword':''}]}").getAdFilters());
		assertTrue(bank.isFilterUrl("http://ads.x/banner/img.png"));
		// This URL has no img, so it passes.
		assertFalse(bank.isFilterUrl("http://ads.x/banner.png"));
		assertTrue(bank.isFilterUrl("http://track.example/p"));
		assertFalse(bank.isFilterUrl("http://news.x/"));
		assertFalse(bank.isFilterUrl(""));
	}

	@Test
	public void scriptsOfEveryMatchingRuleJoinInListOrder() {
		bank.setJss(info("{'jss':[{'url':'common','javascript':'c;'},{'url':'news.','javascript':'a;'},"
				+ "{'url':'news.','keyword':'sport,live','javascript':'b;'}]}").getJss());
		assertEquals("a;", bank.getJssByUrl("http://news.x/sport"));
		// The third rule joins only when live is present, and it comes after the second, giving
		// a;b;.
		assertEquals("a;b;", bank.getJssByUrl("http://news.x/sport/live"));
		assertEquals("", bank.getJssByUrl("http://other.x/"));
		assertEquals("c;", bank.getCommonJavascript());
	}

	@Test
	public void sitesBySortAreReadFromTheDatabaseWhenNotInMemory() throws Exception {
		fetchSites();
		waitUntil(() -> DbProvider.getInstance(Application.instance).findSites().size() == 5);
		// A new Bank holds nothing in memory, so the sites come from the five stored rows; two of
		// them belong to this sort, in the asserted order.
		List<SiteBean> sites = new Bank().getSitesBySort("科技");
		assertEquals(2, sites.size());
		assertEquals("数码", sites.get(0).getName());
		assertEquals("手机", sites.get(1).getName());
		assertTrue(new Bank().getSitesBySort("none").isEmpty());
	}
}
