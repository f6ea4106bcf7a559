/*
 * Caches the app's sites, sorts, script rules, ad filters, markets, current ad and config in
 * memory and keeps most of them in the database through DbProvider. Getters for list data reload
 * from the database when the field is null or empty. The config, filter, script, site and sort
 * setters replace the field at once and write to the database on a new background thread. The ad
 * setters write on the caller's thread. isFilterUrl and getJssByUrl match a URL against rules by
 * substring and comma-separated keywords, and they cache results per URL.
 */
package com.solnotix;

import android.text.TextUtils;

import com.solnotix.data.AdBean;
import com.solnotix.data.AdFilterBean;
import com.solnotix.data.ConfigBean;
import com.solnotix.data.JsBean;
import com.solnotix.data.MarketBean;
import com.solnotix.data.SiteBean;
import com.solnotix.data.SortBean;
import com.solnotix.db.DbProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Bank {

    /**
     * Per-URL cache of the script text built by getJssByUrl. Only non-empty results are stored, so
     * a URL with no matching rule is scanned again on every call.
     */
    private Map<String, String> jssMap = new HashMap<String, String>();
    /**
     * Per-URL cache of isFilterUrl results. Only true is ever stored, so a URL that matches no
     * rule is rescanned each time.
     */
    private Map<String, Boolean> adFiltersMap = new HashMap<String, Boolean>();
    
    private List<SiteBean> sites = new ArrayList<SiteBean>();
    private List<SortBean> sorts = new ArrayList<SortBean>();
    
    private List<JsBean> jss = new ArrayList<JsBean>();
    /**
     * Memoized result of getJssByUrl("common"). It stays empty, and is recomputed on each call,
     * while no rule matches that string.
     */
    private String javascript_common = "";
    private List<AdFilterBean> adFilters = new ArrayList<AdFilterBean>();
    
    private AdBean ad;
    private List<MarketBean> markets;
    private List<MarketBean> adMarkets;
    private ConfigBean config = null;

    // ad begin

    public void setAdFromHttp(AdBean adBean) {

        // If the stored ad has the same app name, its completed show count is copied into the
        // incoming bean before saving, so a fresh download does not reset how often that ad has
        // been shown. A different name keeps the incoming count. adBean and its app name must be
        // non-null, because equals is called on them.
        AdBean dbAdBean = DbProvider.getInstance(Application.instance).findAd();
        if (dbAdBean != null && adBean.getAdAppName().equals(dbAdBean.getAdAppName())) {//数据库中广告与当前的广告一样
            adBean.setCompletedShowCount(dbAdBean.getCompletedShowCount());
        }
        DbProvider.getInstance(Application.instance).saveAd(adBean);// 存入数据库

        this.ad = adBean;
    }

    /**
     * Saves the bean exactly as given, without carrying over a stored show count, and the database
     * write runs on the caller's thread.
     */
    public void setAdFromUi(AdBean adBean) {
        DbProvider.getInstance(Application.instance).saveAd(adBean);// 存入数据库

        this.ad = adBean;
    }

    public AdBean getAd() {
        return ad;
    }
    // ad end
    
    public void setAdMarkets(List<MarketBean> adMarkets) {
        this.adMarkets = adMarkets;
    }
    
    public List<MarketBean> getAdMarkets() {
        return adMarkets;
    }
    
    // market begin
    public void setMarkets(List<MarketBean> markets) {
        this.markets = markets;
    }
    
    public List<MarketBean> getMarkets() {
        return markets;
    }
    // market end
    
    // config begin
    public void setConfig(final ConfigBean config) {
        // The field is set before the thread starts, so getConfig returns the new value at once,
        // even before the database write finishes.
        this.config = config;
        new Thread() {
            public void run() {
                DbProvider.getInstance(Application.instance).saveConfig(config);
            };
        }.start();
    }
    
    public ConfigBean getConfig() {
        // If the database also returns null, the field stays null and every later call queries
        // again.
        if(config == null){
            config = DbProvider.getInstance(Application.instance).findConfig();
        }
        return config;
    }
    // config end

    // ad_filter begin
    public void setAdFilters(final List<AdFilterBean> adFilters) {
        this.adFilters = adFilters;
        new Thread() {
            public void run() {
                DbProvider.getInstance(Application.instance).updateAdFilter(adFilters);
            };
        }.start();
    }

    public List<AdFilterBean> getAdFilters() {

        // An empty list counts as not loaded, so a deliberately emptied filter list is replaced by
        // whatever the database holds.
        if (adFilters == null || adFilters.size() == 0) {
            adFilters = DbProvider.getInstance(Application.instance).findAdFilters();
        }
        return adFilters;
    }

    /**
     * A rule matches when the URL contains the rule's url and, if the rule has keywords, every
     * comma-separated keyword as well. The scan stops at the first match. Example: rule url "a/b"
     * with keywords "c,d" matches "a/b/c/d" but not "a/b/c".
     */
    public boolean isFilterUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            // A cached positive answer skips the scan entirely.
            Boolean temp = adFiltersMap.get(url);
            if (temp != null && temp.booleanValue()) {
                return true;
            }

            if (adFilters == null || adFilters.size() == 0) {
                adFilters = DbProvider.getInstance(Application.instance).findAdFilters();
            }
            boolean isFilterUrl = false;
            if (adFilters != null) {
                for (int i = 0; i < adFilters.size(); i++) {
                    AdFilterBean adFilter = adFilters.get(i);
                    if (url.contains(adFilter.getUrl())) {
                        String keyword = adFilter.getKeyword();
                        if (!TextUtils.isEmpty(keyword)) {
                            // split keeps inner empty pieces, which every string contains, and
                            // drops trailing ones, so "c,,d" and "c,d," both require only c and d.
                            String[] keys = keyword.split(",");
                            boolean isContainsAllKey = true;
                            for (int j = 0; j < keys.length; j++) {
                                if (!url.contains(keys[j])) {
                                    isContainsAllKey = false;
                                    break;
                                }
                            }
                            if (isContainsAllKey) {
                                isFilterUrl = true;
                                break;
                            }
                        } else {
                            isFilterUrl = true;
                            break;
                        }
                    }
                }
            }
            // Only matches are cached, so a URL's result never flips back to false even after the
            // filter list changes.
            if (isFilterUrl) {
                adFiltersMap.put(url, true);
            }

            return isFilterUrl;
        }
    }
    // ad_filter end

    // js begin
    
    public void setJss(final List<JsBean> jss) {
        this.jss = jss;
        new Thread() {
            public void run() {
                DbProvider.getInstance(Application.instance).updateJss(jss);
            };
        }.start();
    }

    public List<JsBean> getJss() {
        if (jss == null || jss.size() == 0) {
            jss = DbProvider.getInstance(Application.instance).findJss();
        }
        return jss;
    }

    /**
     * Every matching rule contributes, not just the first: their scripts are concatenated in list
     * order. Example: rule A (url "a") and rule B (url "a", keyword "x") give A's script followed
     * by B's on "a/x", but only A's on "a/y".
     */
    public String getJssByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            String jsStr = jssMap.get(url);
            // An empty cache entry is treated the same as a miss, so URLs that produced no script
            // are recomputed on every call.
            if (TextUtils.isEmpty(jsStr)) {

                if (jss == null || jss.size() == 0) {
                    jss = DbProvider.getInstance(Application.instance).findJss();
                }
                jsStr = "";
                if (jss != null) {
                    for (int i = 0; i < jss.size(); i++) {
                        JsBean js = jss.get(i);
                        if (url.contains(js.getUrl())) {
                            String keyword = js.getKeyword();
                            if (!TextUtils.isEmpty(keyword)) {
                                String[] keys = keyword.split(",");
                                boolean isContainsAllKey = true;
                                for (int j = 0; j < keys.length; j++) {
                                    if (!url.contains(keys[j])) {
                                        isContainsAllKey = false;
                                        break;
                                    }
                                }
                                if (isContainsAllKey) {
                                    jsStr = jsStr + js.getJavascript();
                                }
                            } else {
                                jsStr = jsStr + js.getJavascript();
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(jsStr)) {
                    jssMap.put(url, jsStr);
                }
            }
            return jsStr;
        }
    }
    
    public String getCommonJavascript() {
        if (TextUtils.isEmpty(javascript_common)) {
            // The literal "common" is passed as if it were a URL, so the shared script comes from
            // rules whose url and keywords are all substrings of "common".
            javascript_common = getJssByUrl("common");
        }
        return javascript_common;
    }
    // js end
    
    // site begin
    public void setSites(final List<SiteBean> sites) {
        // A null or empty list is ignored, leaving the previous sites in memory and starting no
        // database update.
        if (sites == null || sites.size() <= 0) {
            return;
        }
        this.sites = sites;
        new Thread() {
            public void run() {
                DbProvider.getInstance(Application.instance).updateSites(sites);
            };
        }.start();
    }

    public List<SiteBean> getSites() {
        if (sites == null || sites.size() == 0) {
            sites = DbProvider.getInstance(Application.instance).findSites();
        }
        return sites;
    }
    
    /**
     * Compares the sort name exactly and case-sensitively, and returns a new list. The list is
     * empty when nothing matches or no sites could be loaded. Each site needs a non-null sort
     * name, because equals is called on it.
     */
    public List<SiteBean> getSitesBySort(String sortName) {
        if (sites == null || sites.size() == 0) {
            sites = DbProvider.getInstance(Application.instance).findSites();
        }
        List<SiteBean> list = new ArrayList<SiteBean>();
        if (sites != null) {
            for (int i = 0; i < sites.size(); i++) {
                SiteBean site = sites.get(i);
                if(site.getSortName().equals(sortName)){
                    list.add(site);
                }
            }
            return list;
        }else{
            return list;
        }
    }
    // site end
    
    // sort begin
    public void setSort(final List<SortBean> sorts) {
        // As with setSites, a null or empty list keeps the current sorts and skips the database
        // write.
        if (sorts == null || sorts.size() <= 0) {
            return;
        }
        this.sorts = sorts;
        new Thread() {
            public void run() {
                DbProvider.getInstance(Application.instance).updateSorts(sorts);
            };
        }.start();
    }
    
    public List<SortBean> getSorts() {
        if (sorts == null || sorts.size() == 0) {
            sorts = DbProvider.getInstance(Application.instance).findSorts();
        }
        return sorts;
    }
    // sort end
}
