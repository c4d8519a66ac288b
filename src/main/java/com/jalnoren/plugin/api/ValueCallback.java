/*
 * Receives one string value.
 */
package com.jalnoren.plugin.api;

public interface ValueCallback {

    void onValue(String key);
}
