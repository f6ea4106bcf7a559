/*
 * Adds a ConfigBean and five lists, of MarketBean, AdFilterBean, JsBean, SiteBean and SortBean, to
 * ResponseInfo's codes and message. Each setter keeps the reference it is given, so the caller and
 * this object share the same list. A list that is never set reads back as null.
 */
package com.solnotix.data;

import java.util.List;

public class GetSiteResponseInfo extends ResponseInfo {
	private List<MarketBean> markets;
	private ConfigBean config;
	private List<AdFilterBean> adFilters;
	private List<JsBean> jss;
	private List<SiteBean> sites;
	private List<SortBean> sorts;

	/**
	 * The only writer of markets; getMarkets reads the value back.
	 */
	public void setMakrets(List<MarketBean> markets) {
		this.markets = markets;
	}

	public List<MarketBean> getMarkets() {
		return markets;
	}

	public void setConfig(ConfigBean config) {
		this.config = config;
	}

	public ConfigBean getConfig() {
		return config;
	}

	public void setAdFilters(List<AdFilterBean> adFilters) {
		this.adFilters = adFilters;
	}

	public List<AdFilterBean> getAdFilters() {
		return adFilters;
	}

	public void setJss(List<JsBean> jss) {
		this.jss = jss;
	}

	public List<JsBean> getJss() {
		return jss;
	}

	public void setSites(List<SiteBean> sites) {
		this.sites = sites;
	}

	public List<SiteBean> getSites() {
		return sites;
	}

	public void setSorts(List<SortBean> sorts) {
		this.sorts = sorts;
	}

	public List<SortBean> getSorts() {
		return sorts;
	}
}
