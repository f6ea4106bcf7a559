/*
 * Adds one AdBean and a list of MarketBean to ResponseInfo's codes and message; the setters keep
 * the references they are given.
 */
package com.solnotix.data;

import java.util.List;

public class GetAdResponseInfo extends ResponseInfo{
	private AdBean ad;
	private List<MarketBean> markets;

	public void setAd(AdBean ad) {
		this.ad = ad;
	}

	public AdBean getAd() {
		return ad;
	}

	public void setMarkets(List<MarketBean> markets) {
		this.markets = markets;
	}

	public List<MarketBean> getMarkets() {
		return markets;
	}

}
