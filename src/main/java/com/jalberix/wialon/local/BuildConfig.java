package com.jalberix.wialon.local;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.jalberix.wialon.local";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "wialon_wialonHosting_whiteLabel_comWenkgpsWenkgps_app";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  // Field from default config.
  public static final String LIBRARY_PACKAGE_NAME = "com.jalberix.wialon.local";
}
