/*
 * A plain serializable holder with getters only; MarketUtils.canToMarket matches packageName
 * against installed apps, in list order.
 */
package com.solnotix.data;

import java.io.Serializable;

/**
 * An app market: the package of its app, its web page and the download address it gives.
 */
public class MarketBean implements Serializable {
	private static final long serialVersionUID = 3207416530211867458L;

	private String packageName;
	private String marketUrl;
	private String packageUrl;

	public String getPackageName() {
		return packageName;
	}

	public String getMarketUrl() {
		return marketUrl;
	}

	public String getPackageUrl() {
		return packageUrl;
	}

}
