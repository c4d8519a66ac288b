/*
 * Shows the exit-game dialog through the "Shutdown" ShutdownControl service; with no service
 * registered the call does nothing.
 */
package com.jalnoren.platform.bridge;

import com.jalnoren.plugin.api.ShutdownControl;

/**
 * 关机功能桥接代理
 */
public class ShutdownProxy extends BaseBridge {

    /**
     * 显示退出游戏对话框 → {@code showExitGameDialog()}
     */
    public static void showExitDialog() {
        ShutdownControl service = getService("Shutdown");
        if (service != null) {
            service.showExitGameDialog();
        }
    }
}
