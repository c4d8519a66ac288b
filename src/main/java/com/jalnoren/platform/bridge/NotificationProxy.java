/*
 * Forwards cancelAll to dispose() on the "Notification" service, doing nothing if the lookup
 * returns null.
 */
package com.jalnoren.platform.bridge;

import com.jalnoren.plugin.api.Disposable;

/**
 * 通知管理桥接代理
 */
public class NotificationProxy extends BaseBridge {

    /**
     * 取消全部 → {@code dispose()}
     */
    public static void cancelAll() {
        Disposable service = getService("Notification");
        if (service == null) {
            return;
        }
        service.dispose();
    }
}
