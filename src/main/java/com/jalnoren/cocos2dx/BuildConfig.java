package com.jalnoren.cocos2dx;

public final class BuildConfig {
  public static final boolean debug = false;
  /**
  * 构建类型
  *
  * <p>String value is "release"</p>
  */
  public static final String buildType = "release";
  public static final String packageName = "com.jalnoren.cocos2dx";
  public static final int versionCode = 9616000;
  /**
  * 当前版本
  *
  * <p>String value is "9.61.60.00"</p>
  */
  public static final String versionName = "9.61.60.00";
}
