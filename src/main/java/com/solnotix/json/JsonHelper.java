/*
 * Converts the site and ad request/response data types to and from JSON text, with one static pack
 * method (object to string) and one unpack method (string to object) per type. Every method uses
 * the mapper held by JsonUtils.getInstance() and catches IOException, logging it under the class
 * tag and returning null instead of throwing. Callers must check for null in both directions,
 * because a failed conversion is reported only by that null.
 */
package com.solnotix.json;

import com.solnotix.data.GetAdRequestInfo;
import com.solnotix.data.GetAdResponseInfo;
import com.solnotix.data.GetSiteRequestInfo;
import com.solnotix.data.GetSiteResponseInfo;
import com.solnotix.utils.JsonUtils;
import com.solnotix.utils.LogUtils;

import java.io.IOException;

public class JsonHelper {
	/**
	 * Log tag passed to LogUtils.e for each caught conversion failure.
	 */
	private static final String tag = "JsonHelper";
	
	public static String packGetSiteRequestInfo(final GetSiteRequestInfo object) {
    	// Stays null if serialization throws, so null is the only failure signal the caller gets.
    	String result = null;
    	try {
    		result = JsonUtils.getInstance().mapper.writeValueAsString(object);
        } catch (final IOException e) {
        	LogUtils.e(tag, e.toString());
        }
    	return result;
    }
	
	public static GetSiteRequestInfo uppackGetSiteRequestInfo(final String json) {
    	// Remains null when the text cannot be read as a GetSiteRequestInfo, for example malformed
    	// JSON; the exception is logged and not rethrown.
    	GetSiteRequestInfo info = null;
    	try {
    		info = JsonUtils.getInstance().mapper.readValue(json, GetSiteRequestInfo.class);
        } catch (final IOException e) {
        	LogUtils.e(tag, e.toString());
        }
    	return info;
    }
	public static String packGetSiteResponseInfo(final GetSiteResponseInfo object) {
    	String result = null;
    	try {
    		result = JsonUtils.getInstance().mapper.writeValueAsString(object);
        } catch (final IOException e) {
        	LogUtils.e(tag, e.toString());
        }
    	return result;
    }
	
	/**
	 * Same pattern as the other unpack methods: the target class is passed explicitly, and any
	 * read error yields null.
	 */
	public static GetSiteResponseInfo uppackGetSiteResponseInfo(final String json) {
    	GetSiteResponseInfo info = null;
    	try {
    		info = JsonUtils.getInstance().mapper.readValue(json, GetSiteResponseInfo.class);
        } catch (final IOException e) {
        	LogUtils.e(tag, e.toString());
        }
    	return info;
    }
	
	public static String packGetAdRequestInfo(final GetAdRequestInfo object) {
    	String result = null;
    	try {
    		result = JsonUtils.getInstance().mapper.writeValueAsString(object);
        } catch (final IOException e) {
        	LogUtils.e(tag, e.toString());
        }
    	return result;
    }
	
	public static GetAdRequestInfo uppackGetAdRequestInfo(final String json) {
    	GetAdRequestInfo info = null;
    	try {
    		info = JsonUtils.getInstance().mapper.readValue(json, GetAdRequestInfo.class);
        } catch (final IOException e) {
        	LogUtils.e(tag, e.toString());
        }
    	return info;
    }
	
	public static String packGetAdResponseInfo(final GetAdResponseInfo object) {
    	String result = null;
    	try {
    		result = JsonUtils.getInstance().mapper.writeValueAsString(object);
        } catch (final IOException e) {
        	LogUtils.e(tag, e.toString());
        }
    	return result;
    }
	
	public static GetAdResponseInfo uppackGetAdResponseInfo(final String json) {
    	GetAdResponseInfo info = null;
    	try {
    		// A JSON shape that does not fit GetAdResponseInfo raises IOException here, ends in
    		// the catch below and gives a null result.
    		info = JsonUtils.getInstance().mapper.readValue(json, GetAdResponseInfo.class);
        } catch (final IOException e) {
        	LogUtils.e(tag, e.toString());
        }
    	return info;
    }
	
	
	
	
}
