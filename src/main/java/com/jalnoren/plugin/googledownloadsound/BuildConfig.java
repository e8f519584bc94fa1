package com.jalnoren.plugin.googledownloadsound;

/**
 * Automatic generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String APPLICATION_ID = "com.jalnoren.plugin.googledownloadsound";
  public static final int VERSION_CODE = 9560000;
  public static final String VERSION_NAME = "9.56.00.00";
}
