package com.ralbetec.jalnoren.ad.core;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String LIBRARY_PACKAGE_NAME = "com.ralbetec.jalnoren.ad.core";
  public static final String BUILD_TYPE = "release";
  public static final String build_time = "202112271453";
  public static final String sdkVersionName = "0.9.3.6";
  public static final boolean MINIFY_ENABLED = true;
  // Field from default config.
  public static final int VERSION_CODE = 1;
  // Field from default config.
  public static final String VERSION_NAME = "0.9.3.6";
}
