/*
 * Supplies the name-based plugin look-up the bridge classes inherit; the type of the caller's
 * variable fixes X.
 */
package com.jalnoren.platform.bridge;

import com.jalnoren.util.PluginUtil;

abstract class BaseBridge {

    public static <X> X getService(String serviceName) {
        return PluginUtil.INSTANCE.getPlugin(serviceName);
    }
}
