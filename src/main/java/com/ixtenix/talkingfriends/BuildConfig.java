package com.ixtenix.talkingfriends;

public final class BuildConfig {
  public final static boolean DEBUG = Boolean.parseBoolean("false");
  public final static String APPLICATION_ID = "com.ixtenix.talkingangelacolorsplash";
  public final static String FLAVOR = "googleFreeUReleaseArmeabi";
  public final static String FLAVOR_vendor = "google";
  public final static String FLAVOR_freePro = "free";
  public final static String FLAVOR_unity = "uRelease";
  public final static String FLAVOR_architecture = "armeabi";
  public final static String BUILD_TYPE = "rc";
  public final static boolean RC = Boolean.parseBoolean("true");
  public final static int VERSION_CODE = 110;
  public final static String VERSION_NAME = "1.0.9.1219";
}
