/**
 * The build's constants, in the form of the generated BuildConfig (no Android Gradle build here).
 */
package com.jalberix.wialon;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.jalberix.wialon";
  // The API, auth and geocoding urls are the account's server (a Wialon Local build), not the hosting's
  public static final boolean INTERNAL_GIS = true;
  // Navigation menu of the build; null keeps BuildConfigProperties' default
  public static final String NAVIGATION_MENU_SETTINGS = null;
  // Custom menu item of the build as [name, url, {"is_external_link": bool}]; null hides it
  public static final String CUSTOM_MENU_ITEM = null;
}
