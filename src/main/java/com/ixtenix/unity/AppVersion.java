package com.ixtenix.unity;

/**
 * Build flags, set by the game activity from its BuildConfig before the base activity starts.
 * RC (release candidate) hides the debug UI.
 */
public class AppVersion {
    public static String BUILD_TYPE;
    public static String BUILD_VENDOR;
    public static boolean DEVEL;
    public static boolean RC;
}
