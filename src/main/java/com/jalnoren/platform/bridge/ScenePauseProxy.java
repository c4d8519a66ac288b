/*
 * pauseScene closes the "ScenePause" service through UncheckedCloseable.close(), skipping the call
 * when the lookup returns null.
 */
package com.jalnoren.platform.bridge;

import com.jalnoren.plugin.api.UncheckedCloseable;

/**
 * 场景暂停桥接代理
 */
public class ScenePauseProxy extends BaseBridge {

    /**
     * Public, so code outside this class can use the same key.
     */
    public static final String serviceName = "ScenePause";

    /**
     * 关闭 → {@code close()}
     */
    public static void pauseScene() {
        UncheckedCloseable service = getService(serviceName);
        if (service == null) {
            return;
        }
        service.close();
    }
}
