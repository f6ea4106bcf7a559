/*
 * Declares three native string getters, and the static block loads the library before first use.
 */
package com.solnotix;

public class JniApi {

    static {
        System.loadLibrary(Constants.native_lib);
    }

    public static native String getString1();
    
    public static native String getString2();

    public static native String getString3();
}
