package com.jalnoren.plugin.config;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalnoren.plugin.config";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 9616000;
  public static final String VERSION_NAME = "9.61.60.00";
}
