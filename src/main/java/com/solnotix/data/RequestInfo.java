/*
 * Holds a single int requestCode. Value lists -1 for unknown, 1 for getsite and 2 for getad, and a
 * field that is never set reads 0, which matches none of them.
 */
package com.solnotix.data;

public class RequestInfo {
	public class Value {
		//请求码
		public static final int requestCode_unknown = -1;
		public static final int requestCode_getsite = 1;
		public static final int requestCode_getad = 2;
	}

	private int requestCode;

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	public int getRequestCode() {
		return requestCode;
	}

}
