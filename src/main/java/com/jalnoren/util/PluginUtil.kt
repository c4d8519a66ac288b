/*
 * Fetches a registered plugin by name from PluginManager, cast to the caller's type.
 */
package com.jalnoren.util

import com.jalnoren.ad.PluginManager

object PluginUtil {
    /**
     * 根据插件名称获取已注册的插件
     */
    fun  <X> getPlugin(pluginName: String): X {
        // X is erased, so a wrong type fails where the caller uses it.
        return PluginManager.getInstance().getPlugins().get(pluginName) as X
    }
}
