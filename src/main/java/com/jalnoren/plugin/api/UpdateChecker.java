/*
 * Checks for an app update by package name and version code, answering through an
 * AppUpdateListener.
 */
package com.jalnoren.plugin.api;

import com.jalnoren.listeners.AppUpdateListener;

public interface UpdateChecker {

    void checkUpdate(String packName, int versionCode, AppUpdateListener listener);

    void setAutoUpdate(boolean auto);

}
