/*
 * Provides a single shared instance that reads a value from KeyChain. When the stored value is
 * null or empty, it falls back to the caller's default.
 */
package com.jalnoren.util;

import android.text.TextUtils;

/**
 * 家长中心写在钥匙串里的设置 (如 PC_NightRest, PC_WakeTime, PC_SleepTime)
 */
public class PcKeyChainUtil {

    public static final PcKeyChainUtil instance = new PcKeyChainUtil();

    private PcKeyChainUtil() {
    }

    /**
     * @return 钥匙串里的值; 没有或为空时返回 defaultValue
     */
    public String getValues(String key, String defaultValue) {
        String value = KeyChain.getInstance().get(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
