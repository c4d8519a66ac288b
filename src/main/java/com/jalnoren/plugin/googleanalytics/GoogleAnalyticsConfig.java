/*
 * Build constants for the analytics plugin: a release build type with debug mode off, the package
 * name, and version code 1 with version name "1.0".
 */
package com.jalnoren.plugin.googleanalytics;

public final class GoogleAnalyticsConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG_MODE = false;

    public static final String PACKAGE_NAME = "com.jalnoren.plugin.googleanalytics";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final String PLACEHOLDER = "";
}
