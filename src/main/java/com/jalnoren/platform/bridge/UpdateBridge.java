/*
 * Applies the auto-update setting and runs update checks through whichever of two update plugins
 * is registered, trying the first key and falling back to the second.
 */
package com.jalnoren.platform.bridge;

import com.jalnoren.listeners.AppUpdateListener;
import com.jalnoren.plugin.api.UpdateChecker;

public class UpdateBridge extends BaseBridge {

    public static void setAutoUpdate(boolean autoUpdate) {
        UpdateChecker qihooUpdate = getService("QihooUpdate");
        // The second key is consulted only when the first yields null, so when both are registered
        // the first always wins.
        if (qihooUpdate == null) qihooUpdate = getService("BaiduUpdateFor3D");

        if (qihooUpdate == null) return;

        qihooUpdate.setAutoUpdate(autoUpdate);
    }

    public static void checkUpdate(String appId, int versionCode, AppUpdateListener listener) {
        UpdateChecker qihooUpdate = getService("QihooUpdate");

        if (qihooUpdate == null) qihooUpdate = getService("BaiduUpdateFor3D");

        if (qihooUpdate == null) return;

        qihooUpdate.checkUpdate(appId, versionCode, listener);
    }
}
