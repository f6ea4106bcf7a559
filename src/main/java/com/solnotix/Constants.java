/*
 * Holds app-wide flags, database settings, the native library name and ad network identifiers.
 * appName, versionName and app are computed when the class first initializes, reading resources
 * through Application.instance. That means the class must not be touched before
 * Application.onCreate has set that field.
 */
package com.solnotix;

import com.solnotix.keji.R;
import com.solnotix.utils.ResUtils;

public class Constants {
    public static final boolean isDebug = false;
    public static final boolean url_debug = false;
    public static final int log_level = 6;

    public static final String string1 = "";
    public static final String string2 = "";
    public static final String string3 = "";
    /**
     * Passed to System.loadLibrary, so on Android the packaged file must be named libsolnotix.so.
     */
    public static final String native_lib = "solnotix";


    public static String dbName = "solnotix_keji.db";
    public static int dbVersion = 1;

    public static String appName = ResUtils.getString(Application.instance, R.string.app_name);
    public static String versionName = ResUtils.getVersionName(Application.instance);
    /**
     * Plain concatenation with no separator: name "Foo" and version "1.2" give "Foo1.2".
     */
    public static String app = appName + versionName;

    public static boolean ad_debug = false;

    public static String qq_debug_appid = "YOUR_QQ_APP_ID";
    public static String qq_debug_adid = "YOUR_QQ_AD_ID";

    public static String qq_release_appid = "YOUR_QQ_APP_ID";
    public static String qq_release_adid = "YOUR_QQ_AD_ID";

    public static String baidu_debug_appSid = "debug";
    public static String baidu_debug_appSec = "debug";

    public static String baidu_release_appSid = "YOUR_BAIDU_APP_SID";
    public static String baidu_release_appSec = "YOUR_BAIDU_APP_SEC";

    public static String admob_release_ad_unit_id = "YOUR_ADMOB_AD_UNIT_ID";

    public static String domob_release_PUBLISHER_ID = "YOUR_DOMOB_PUBLISHER_ID";
    public static String domob_release_InlinePPID = "YOUR_DOMOB_INLINE_PPID";

}
