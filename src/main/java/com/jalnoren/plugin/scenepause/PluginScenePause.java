/*
 * close walks every plugin registered in PluginManager and calls its onPause directly, bypassing
 * the usual lifecycle dispatch.
 */
package com.jalnoren.plugin.scenepause;

import com.jalnoren.ad.PluginManager;
import com.jalnoren.base.PluginBase;
import com.jalnoren.plugin.api.UncheckedCloseable;

/**
 * 场景暂停插件: 游戏暂停场景时, 像熄屏一样让各插件暂停(声音等); 分发器的状态不变, 界面下次暂停时仍传到各插件
 */
public class PluginScenePause extends PluginBase implements UncheckedCloseable {

    @Override
    public void close() {
        for (PluginBase plugin : PluginManager.getInstance().getPlugins().values()) {
            plugin.onPause();
        }
    }
}
