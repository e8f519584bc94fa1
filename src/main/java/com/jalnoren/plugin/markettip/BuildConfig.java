package com.jalnoren.plugin.markettip;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalnoren.plugin.markettip";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 9560000;
  public static final String VERSION_NAME = "9.56.00.00";
}
