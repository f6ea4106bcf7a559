/*
 * Checks that JsonHelper's pack and uppack methods round-trip request and response objects: each
 * object is packed to a string, uppacked back, and its fields compared. Responses start from the
 * "site" and "ad" sections of a JSON file read with JsonUtils' shared mapper, so that file's
 * contents fix the expected counts and strings. An unparsable string must give null rather than
 * throw.
 */
package com.solnotix.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fasterxml.jackson.databind.JsonNode;
import com.solnotix.KejiTestCase;
import com.solnotix.data.GetAdRequestInfo;
import com.solnotix.data.GetAdResponseInfo;
import com.solnotix.data.GetSiteRequestInfo;
import com.solnotix.data.GetSiteResponseInfo;
import com.solnotix.utils.JsonUtils;

import org.junit.Test;

import java.io.File;

public class JsonHelperTest extends KejiTestCase {

	@Test
	public void requestsRoundTrip() {
		GetSiteRequestInfo site = new GetSiteRequestInfo();
		site.setAppName("科技1.0");
		site.setRequestCode(1);
		// The reassigned object is the one read back from the packed string, so the asserts test
		// the string form rather than the setters.
		site = JsonHelper.uppackGetSiteRequestInfo(JsonHelper.packGetSiteRequestInfo(site));
		assertEquals("科技1.0", site.getAppName());
		assertEquals(1, site.getRequestCode());

		GetAdRequestInfo ad = new GetAdRequestInfo();
		ad.setAppName("科技1.0");
		ad.setRequestCode(2);
		ad = JsonHelper.uppackGetAdRequestInfo(JsonHelper.packGetAdRequestInfo(ad));
		assertEquals("科技1.0", ad.getAppName());
		assertEquals(2, ad.getRequestCode());
	}

	@Test
	public void responsesRoundTripEveryPart() throws Exception {
		// A relative File path resolves against the working directory the tests run in.
		JsonNode data = JsonUtils.getInstance().mapper.readTree(new File("stubs/server-data.json"));
		String site = data.get("site").toString();
		// Uppack, pack, uppack again: the first pass turns the file's raw JSON into objects, so
		// the second checks that packing keeps every part (sites, sorts, jss, ad filters, config
		// and markets).
		GetSiteResponseInfo info = JsonHelper.uppackGetSiteResponseInfo(
				JsonHelper.packGetSiteResponseInfo(JsonHelper.uppackGetSiteResponseInfo(site)));
		// Indexes 3 and 1 pick entries from inside each list, so order must survive as well as
		// content.
		assertEquals(5, info.getSites().size());
		assertEquals("数码", info.getSites().get(3).getName());
		assertEquals(2, info.getSorts().size());
		assertEquals("document.title='新闻';", info.getJss().get(1).getJavascript());
		assertEquals("img,.gif", info.getAdFilters().get(1).getKeyword());
		assertEquals(1, info.getConfig().getIsAdFilter());
		assertEquals("com.example.store", info.getMarkets().get(1).getPackageName());

		String ad = data.get("ad").toString();
		GetAdResponseInfo adInfo = JsonHelper.uppackGetAdResponseInfo(
				JsonHelper.packGetAdResponseInfo(JsonHelper.uppackGetAdResponseInfo(ad)));
		assertEquals("每天的天气，一看就知道。", adInfo.getAd().getInfomation());
		assertEquals(3, adInfo.getAd().getShowCount());
		assertEquals("{server}/weather.apk", adInfo.getMarkets().get(0).getPackageUrl());

		// Malformed input yields null, so callers must check the result before use.
		assertNull(JsonHelper.uppackGetSiteResponseInfo("not json"));
	}
}
