/*
 * Two static calls against the "QihooAd" FeatureToggle: isAdReady forwards tip to isEnabled and
 * reports false with no service, while showAd triggers reload() or does nothing.
 */
package com.jalnoren.platform.bridge;

import com.jalnoren.plugin.api.FeatureToggle;

/**
 * QIHOO广告桥接代理
 */
public class QihooAdProxy extends BaseBridge {

    /**
     * 检查状态 → {@code isEnabled()}
     */
    public static boolean isAdReady(int tip) {
        FeatureToggle service = getService("QihooAd");
        // The short-circuit && keeps isEnabled from being invoked on a null service.
        return service != null && service.isEnabled(tip);
    }

    /**
     * 显示广告 → {@code reload()}
     */
    public static void showAd() {
        FeatureToggle service = getService("QihooAd");
        if (service == null) {
            return;
        }
        service.reload();
    }
}
