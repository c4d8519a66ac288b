/*
 * Sends a push through the plugin's report method, passing title, body, category and extra in that
 * order, and skips it when the plugin is absent.
 */
package com.jalnoren.platform.bridge;

import com.jalnoren.plugin.api.Reporter;

public class JalnorenPushBridge extends BaseBridge {

    private static final String serviceName = "JalnorenPush";

    public static void sendPush(String title, String body, String category, String extra) {
        Reporter pushService = getService(serviceName);
        if (pushService == null) return;

        pushService.report(title, body, category, extra);
    }
}
