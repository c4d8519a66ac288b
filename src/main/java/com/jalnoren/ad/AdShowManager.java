package com.jalnoren.ad;

import com.jalnoren.platform.bridge.JalnorenAdBridge;
import com.jalnoren.platform.bridge.GoogleAdBridge;
import com.jalnoren.util.ConnectionUtil;

/**
 * Description :延伸类,接口的再次封装,管理项目中的应用方法和逻辑,判断广告展示逻辑
 */
public class AdShowManager {

    private static class InstanceHolder {
        private static final AdShowManager instance = new AdShowManager();
    }

    private AdShowManager() {
    }

    /**
     * Creation is already lazy and thread-safe through the holder; the lock only serializes calls
     * to this getter.
     */
    public static synchronized AdShowManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 展示广告
     */
    public void showAd() {
        // Exactly one bridge is initialized per call: GoogleAdBridge in offline mode,
        // JalnorenAdBridge otherwise.
        if (ConnectionUtil.isOffline()) {
            GoogleAdBridge.initAd();
        } else {
            JalnorenAdBridge.initAd();
        }
    }

}
