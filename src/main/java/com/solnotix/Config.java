/*
 * Each getter delegates to JniApi, so the strings come from the native library, and the first call
 * loads it. The empty constants here are not what the getters return.
 */
package com.solnotix;

/**
 * 字符串由native库提供。
 */
public class Config {

    private static final boolean url_debug = false;


    private static final String string1 = "";
    private static final String string2 = "";
    private static final String string3 = "";

    public static String getString1() {
        return JniApi.getString1();
    }

    public static String getString2() {
        return JniApi.getString2();
    }

    public static String getString3() {
        return JniApi.getString3();
    }
    
}
