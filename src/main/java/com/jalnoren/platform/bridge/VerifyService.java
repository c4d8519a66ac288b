/*
 * Forwards verification reports to the StatsReporter returned by getService for the "Verify" key
 * and does nothing when none is found. The two methods differ by the boolean flag, which selects
 * reportResult over reportEvent.
 */
package com.jalnoren.platform.bridge;

import com.jalnoren.plugin.api.StatsReporter;

/**
 * 验证服务 Bridge
 */
public class VerifyService extends BaseBridge {

    public static void verify(int type, int event, String message) {
        StatsReporter service = getService("Verify");
        if (service == null) return;
        service.reportEvent(type, event, message);
    }

    public static void verifyWithFlag(int type, int event, boolean flag, String message) {
        StatsReporter service = getService("Verify");
        if (service == null) return;
        service.reportResult(type, event, flag, message);
    }

}
