/*
 * Base for GetAdResponseInfo and GetSiteResponseInfo, holding a response code, a message and a
 * request code.
 */
package com.solnotix.data;

public class ResponseInfo {
	/**
	 * Success is 1 and both failure codes are negative, so a responseCode that is never set stays
	 * 0 and is neither.
	 */
	public class Value {
		public static final int responseCode_success = 1;
		public static final int responseCode_fail_pe = -1;
		public static final int responseCode_fail_re = -2;
	}

	private int responseCode;
	private String responseMsg;
	
	private int requestCode;

	/**
	 * GetAdResponseInfo and GetSiteResponseInfo don't override this, so their payloads never
	 * appear in the text.
	 */
	@Override
	public String toString() {
		return "responseCode=" + responseCode + "," + 
				"responseMsg=" + responseMsg + "," + 
				"requestCode=" + requestCode;
	}
	

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseMsg(String responseMsg) {
		this.responseMsg = responseMsg;
	}

	public String getResponseMsg() {
		return responseMsg;
	}

}
