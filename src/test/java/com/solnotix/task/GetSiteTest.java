/*
 * Tests GetSite: a successful fetch fills the bank and then the database and broadcasts code 4,
 * while each kind of failure broadcasts its own code and message. expectFailure runs one fetch,
 * waits for its first broadcast and compares code and msg.
 */
package com.solnotix.task;

import static org.junit.Assert.assertEquals;

import com.solnotix.Application;
import com.solnotix.Bank;
import com.solnotix.Broadcast;
import com.solnotix.KejiTestCase;
import com.solnotix.db.DbProvider;

import org.junit.Test;

public class GetSiteTest extends KejiTestCase {

	@Test
	public void fetchFillsBankAndDatabaseThenBroadcastsSuccess() throws Exception {
		fetchSites();
		assertEquals(4, broadcasts.get(0).getIntExtra("code", 0));
		Bank bank = Application.instance.bank;
		assertEquals("http://news.example.com", bank.getSites().get(0).getUrl());
		assertEquals("科技", bank.getSorts().get(1).getSortName());
		assertEquals(1, bank.getConfig().getIsAd());
		assertEquals("com.example.market", bank.getMarkets().get(0).getPackageName());
		assertEquals(2, bank.getJss().size());
		assertEquals(2, bank.getAdFilters().size());

		DbProvider db = DbProvider.getInstance(Application.instance);
		// The bank is read at once, but the database is polled until every table holds the fetched
		// counts.
		waitUntil(() -> db.findSites().size() == 5 && db.findSorts().size() == 2
				&& db.findJss().size() == 2 && db.findAdFilters().size() == 2
				&& db.findConfig() != null);
		assertEquals(1, db.findConfig().getIsJs());
	}

	@Test
	public void failuresBroadcastTheirCodeAndMessage() throws Exception {
		listen(Broadcast.action_getsite_result);
		// No server gives 2; HTTP 503 gives 1; an empty 200 body gives 3; a JSON body with
		// responseCode -2 also gives 3.
		expectFailure(2, "请检查网络是否连接？");
		serve(503, "");
		expectFailure(1, "服务器繁忙，请稍后重试！");
		// The running server is stopped before serve starts one with a new answer.
		stopServer();
		serve(200, "");
		expectFailure(3, "服务器运行异常!");
		stopServer();
		serve(200, "{\"responseCode\":-2,\"responseMsg\":\"unknown app\"}");
		expectFailure(3, "服务器运行异常!");
	}

	private void expectFailure(int code, String msg) throws Exception {
		broadcasts.clear();
		new GetSite().start();
		waitUntil(() -> !broadcasts.isEmpty());
		assertEquals(code, broadcasts.get(0).getIntExtra("code", 0));
		assertEquals(msg, broadcasts.get(0).getStringExtra("msg"));
	}
}
