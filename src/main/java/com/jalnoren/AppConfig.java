/*
 * Fixed build constants for a release build: version name and code, package name, debug flag,
 * flavor suffix and build type.
 */
package com.jalnoren;

/**
 * Build configuration constants.
 */
public final class AppConfig {

    public static final String VERSION_NAME = "1.0";

    public static final int VERSION_CODE = 1;

    public static final String PACKAGE_NAME = "com.jalnoren";

    public static final boolean DEBUG = false;

    public static final String FLAVOR_SUFFIX = "";

    public static final String BUILD_TYPE = "release";
}
