/*
 * Sends system broadcasts reporting the result of site and ad fetches. Each broadcast carries an
 * int under "code" and a message under "msg", and receivers filter on the two action strings.
 */
package com.solnotix;

import android.content.Context;
import android.content.Intent;

public class Broadcast {
    
    /**
     * Read once when the class loads, so Application.onCreate must already have run or
     * sendBroadcast is called on null.
     */
    private static Context mContext = Application.instance;
    
    public static final String action_getsite_result = "getsite_result";
    public static final String action_getad_result = "getad_result";
    
    public static void onGetSiteResult(int code, String msg) {
        Intent intent = new Intent();
        intent.setAction(action_getsite_result);
        intent.putExtra("code", code);
        intent.putExtra("msg", msg);
        mContext.sendBroadcast(intent);
    }
    
    public static void onGetAdResult(int code, String msg) {
        Intent intent = new Intent();
        intent.setAction(action_getad_result);
        intent.putExtra("code", code);
        intent.putExtra("msg", msg);
        mContext.sendBroadcast(intent);
    }
}
