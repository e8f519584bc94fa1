/*
 * Holds fixed build constants for this module's release build: debug off, application id, version
 * code and version name.
 */
package com.jalnoren.plugin.paybase;

public final class BuildInfo {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String APPLICATION_ID = "com.jalnoren.plugin.paybase";
    public static final int VERSION_CODE = 9616000;
    public static final String VERSION_NAME = "9.61.60.00";
}
