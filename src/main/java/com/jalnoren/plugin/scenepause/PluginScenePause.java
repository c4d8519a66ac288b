package com.jalnoren.plugin.scenepause;

import com.jalnoren.ad.PluginManager;
import com.jalnoren.base.PluginBase;
import com.jalnoren.plugin.api.Closeable2;

/**
 * 场景暂停插件: 游戏暂停场景时, 像熄屏一样让各插件暂停(声音等), 界面下次恢复时一并恢复
 */
public class PluginScenePause extends PluginBase implements Closeable2 {

    @Override
    public void close() {
        PluginManager.getInstance().dispatchPause();
    }
}
