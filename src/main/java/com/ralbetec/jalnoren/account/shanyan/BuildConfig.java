package com.ralbetec.jalnoren.account.shanyan;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.ralbetec.jalnoren.account.shanyan";
  public static final String BUILD_TYPE = "release";
  @Deprecated
  public static final String APPLICATION_ID = "com.ralbetec.jalnoren.account.shanyan";
  public static final int VERSION_CODE = 303003;
  public static final String VERSION_NAME = "3.3.3";
  public static final String FLAVOR = "";
  public static final String sdkVersion = "3.3.3";
}
