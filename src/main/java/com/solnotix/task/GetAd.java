/*
 * Fetches ad data from a server on a background thread after a fixed delay. start spawns the
 * thread, and doBackground builds the request JSON, encrypts it and hands it to getAdFromServer.
 * getAdFromServer posts it as a single "json" form field. UploadCallback parses the reply; only a
 * success reply with an ad and a non-empty market list reaches doSuccess, which stores both in the
 * shared bank and broadcasts code 4. Every failure path just logs, and no failure broadcast is
 * sent.
 */
package com.solnotix.task;

import android.text.TextUtils;

import com.solnotix.Application;
import com.solnotix.Broadcast;
import com.solnotix.Config;
import com.solnotix.Constants;
import com.solnotix.data.AdBean;
import com.solnotix.data.GetAdRequestInfo;
import com.solnotix.data.GetAdResponseInfo;
import com.solnotix.data.MarketBean;
import com.solnotix.data.RequestInfo;
import com.solnotix.data.ResponseInfo;
import com.solnotix.json.JsonHelper;
import com.solnotix.utils.CryptoUtils;
import com.solnotix.utils.HttpUtils;
import com.solnotix.utils.LogUtils;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 请求广告后台
 * 逻辑：
 * 1，先延迟一定时间，是应用程序优先启动起来，然后再做此任务
 */
public class GetAd {
	private static String tag = "GetAd";	
	/**
	 * 延迟发送广告获取请求时间（毫秒）
	 */
	private int delayed = 60000;
	
    public void start(){
    	new Thread(){
			public void run() { 
				try {
					// The wait is 60000 ms, one minute. An interrupt cuts it short, and the
					// request still goes out.
					Thread.sleep(delayed);
				} catch (InterruptedException e) {					
				}
				doBackground();
			};			
		}.start();		
	}	
    
    protected void doBackground() {
		GetAdRequestInfo requestInfo = new GetAdRequestInfo();

		requestInfo.setAppName(Constants.app);
		requestInfo.setRequestCode(RequestInfo.Value.requestCode_getad);
		
		String json = JsonHelper.packGetAdRequestInfo(requestInfo);
		LogUtils.i(tag,"准备上传数据到服务器,json="	+ json);
		
		String encryptingJson = null;
		try{
			// If encryption throws, the exception is logged and encryptingJson stays null, which
			// is still posted.
			encryptingJson = CryptoUtils.encrypt(Config.getString1(),json);
		} 
		catch(Exception e){
			LogUtils.e(json,e.toString());
		}
		
		getAdFromServer(encryptingJson);
	}
    
    public void getAdFromServer(String encryptingJson){
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair param = new BasicNameValuePair("json",encryptingJson);
		params.add(param);

		// Ads use Config.getString3 as the address, while GetSite uses Config.getString2.
		String url = Config.getString3();
		LogUtils.i(tag,"开始连接网络,url=" + url);
		HttpUtils.post(url, params, new UploadCallback());
	}
    
    private void doSuccess(AdBean ad,List<MarketBean> markets){
    	//全局缓存，供以后使用   
    	Application.instance.bank.setAdFromHttp(ad);
    	Application.instance.bank.setAdMarkets(markets);
    	
    	// Both values are stored before the broadcast, so receivers can read the new ad and
    	// markets.
    	Broadcast.onGetAdResult(4, null);
    }
    
    class UploadCallback implements HttpUtils.HttpCallback {

		@Override
		public void onSuccess(String str) { 
			if (TextUtils.isEmpty(str)) {
				//既没有成功，也没有失败(http接口连接错误)
				LogUtils.e(tag,"http connect onSuccess(),but str=null");
			} else {
				// 解析http返回结果
				 GetAdResponseInfo resposeInfo = JsonHelper
						 .uppackGetAdResponseInfo(str);
				if (resposeInfo == null) {
					LogUtils.e(tag,
							"http connect onSuccess(),but resposeInfo=null");					
				} else {    
					LogUtils.i(tag,"respose info:" + resposeInfo.toString());
					// 判定返回结果
					if (resposeInfo.getResponseCode() == ResponseInfo.Value.responseCode_success) {
						// 返回成功
						AdBean ad = resposeInfo.getAd();
						List<MarketBean> markets = resposeInfo.getMarkets();						
						// Both the ad and at least one market are required; a reply with an ad but
						// no markets is dropped with only a log line.
						if(ad == null || markets == null || markets.size() == 0){
							LogUtils.e(tag,"http connect onSuccess(),but response ad or markets is null");
						}
						else{
							doSuccess(ad,markets);
						}						
					} else {
						// 返回失败
						LogUtils.e(tag,"http connect onSuccess(),but responseCode not is responseCode_success,responseMsg="+resposeInfo.getResponseMsg());						
					}
				}
			}
		}

		@Override
		public void onFailure(int error, String msg) {
			LogUtils.e(tag,msg);
		}
	}
}
