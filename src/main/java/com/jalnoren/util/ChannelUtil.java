/*
 * Returns the channel string already stored on App; this method reads nothing itself.
 */
package com.jalnoren.util;

import com.jalnoren.app.App;

/**
 * 渠道信息
 */
public class ChannelUtil {

    /**
     * 渠道号, 即 manifest 的 UMENG_CHANNEL
     */
    public static String getChannel() {
        return App.getInstance().channel;
    }
}
