/*
 * Fetches site data from a server on a new thread, with no delay. doBackground builds and encrypts
 * the request JSON, getSiteFromServer posts it as a "json" form field, and UploadCallback checks
 * the reply. On success, doSuccess stores sites, sorts, jss, ad filters, config and markets in the
 * shared bank and then broadcasts code 4. On failure, doFailure broadcasts a failure code with a
 * user-facing message. Unlike GetAd, failures are reported to listeners through
 * Broadcast.onGetSiteResult rather than only logged.
 */
package com.solnotix.task;

import android.text.TextUtils;

import com.solnotix.Application;
import com.solnotix.Broadcast;
import com.solnotix.Config;
import com.solnotix.Constants;
import com.solnotix.data.AdFilterBean;
import com.solnotix.data.ConfigBean;
import com.solnotix.data.GetSiteRequestInfo;
import com.solnotix.data.GetSiteResponseInfo;
import com.solnotix.data.JsBean;
import com.solnotix.data.MarketBean;
import com.solnotix.data.RequestInfo;
import com.solnotix.data.ResponseInfo;
import com.solnotix.data.SiteBean;
import com.solnotix.data.SortBean;
import com.solnotix.json.JsonHelper;
import com.solnotix.utils.CryptoUtils;
import com.solnotix.utils.HttpUtils;
import com.solnotix.utils.LogUtils;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 请求网址后台
 */
public class GetSite {
	private static String tag = "GetSite";	
   
    public void start(){
    	new Thread(){
			public void run() { 
				// Runs at once, whereas GetAd waits a minute first.
				doBackground();
			};			
		}.start();
	}
	
    protected void doBackground() {
		GetSiteRequestInfo requestInfo = new GetSiteRequestInfo();

		requestInfo.setAppName(Constants.app);
		requestInfo.setRequestCode(RequestInfo.Value.requestCode_getsite);
		
		String json = JsonHelper.packGetSiteRequestInfo(requestInfo);
		LogUtils.i(tag, "准备上传数据到服务器,json=" + json);
		
		String encryptingJson = null;
		try{
			// On an encryption exception the null value is posted anyway, and UploadCallback
			// handles the reply or HTTP error as usual.
			encryptingJson = CryptoUtils.encrypt(Config.getString1(),json);
		} 
		catch(Exception e){
			LogUtils.e(json, e.toString());
		}
		
		getSiteFromServer(encryptingJson);
	}
    
    public void getSiteFromServer(String encryptingJson){
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair param = new BasicNameValuePair("json",encryptingJson);
		params.add(param);

		String url = Config.getString2();
		LogUtils.i(tag,"开始连接网络,url=" + url);
		HttpUtils.post(url, params, new UploadCallback());
	}
    
    /**
     * Takes sorts before sites, the reverse of the order onSuccess reads them; the call in
     * onSuccess passes them in this order.
     */
    private void doSuccess(List<SortBean> sorts,List<SiteBean> sites,List<JsBean> jss,List<AdFilterBean> adFilters,
    		ConfigBean config,List<MarketBean> markets){
    	//全局缓存，供以后使用
    	Application.instance.bank.setSites(sites);    	   	
    	Application.instance.bank.setSort(sorts);
    	
    	Application.instance.bank.setJss(jss);
    	
    	Application.instance.bank.setAdFilters(adFilters);
    	    	
    	Application.instance.bank.setConfig(config);
    	
    	Application.instance.bank.setMarkets(markets);
    	
    	// Sent only after all six bank setters have run, so a receiver of code 4 can read every
    	// stored value.
    	Broadcast.onGetSiteResult(4, null);
    }
    
    private void doFailure(int fail){
    	// Codes 1 to 3 each broadcast a message. Any other code broadcasts nothing, so an
    	// HttpUtils error of, say, 5 reaches no receiver.
    	switch(fail){
    	case 1:
    		Broadcast.onGetSiteResult(fail, "服务器繁忙，请稍后重试！");
    		break;
    	case 2:
    		Broadcast.onGetSiteResult(fail, "请检查网络是否连接？");
    		break;
    	case 3:
    		Broadcast.onGetSiteResult(fail, "服务器运行异常!");
    		break;
    	}
    }
    
    class UploadCallback implements HttpUtils.HttpCallback {

		@Override
		public void onSuccess(String str) {
			if (TextUtils.isEmpty(str)) {
				//既没有成功，也没有失败(http接口连接错误)
				LogUtils.e(tag,"http connect onSuccess(),but str=null");
				// An empty reply body is treated as a server fault, code 3.
				doFailure(3);
			} else {
				// 解析http返回结果
				 GetSiteResponseInfo resposeInfo = JsonHelper
						 .uppackGetSiteResponseInfo(str);
				if (resposeInfo == null) {
					LogUtils.e(tag,
							"http connect onSuccess(),but resposeInfo=null");
					doFailure(3);
				} else {
					LogUtils.i(tag,"respose info:" + resposeInfo.toString());
					// 判定返回结果
					if (resposeInfo.getResponseCode() == ResponseInfo.Value.responseCode_success) {
						// 返回成功
						List<SiteBean> sites = resposeInfo.getSites();
						List<SortBean> sorts = resposeInfo.getSorts();
						List<JsBean> jss = resposeInfo.getJss();
						List<AdFilterBean> adFilters = resposeInfo.getAdFilters();
						List<MarketBean> markets = resposeInfo.getMarkets();
						ConfigBean config = resposeInfo.getConfig();
						// Only sites and sorts must be non-empty; jss, adFilters, config and
						// markets may be null or empty and are passed on unchecked.
						if(sites == null || sites.size() == 0 || sorts == null || sorts.size() == 0){
							LogUtils.e(tag,"http connect onSuccess(),but response sites is null");
							doFailure(3);
						}
						else{
							doSuccess(sorts,sites,jss,adFilters,config,markets);
						}
					} else {
						// 返回失败
						LogUtils.e(tag,"http connect onSuccess(),but responseCode not is responseCode_success,responseMsg="+resposeInfo.getResponseMsg());
						doFailure(3);
					}
				}
			}
		}

		@Override
		public void onFailure(int error, String msg) {
			LogUtils.e(tag,msg);
			
			// The HttpUtils error code is forwarded as the failure code, so it produces a message
			// only when it is 1, 2 or 3.
			doFailure(error);
		}
	}
}
