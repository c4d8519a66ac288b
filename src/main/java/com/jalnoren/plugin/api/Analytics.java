/*
 * Sends category-action events, with or without a label, and screen names.
 */
package com.jalnoren.plugin.api;

public interface Analytics {

    void sendEvent(String category, String action, String label);

    void setScreenName(String screenName);

    void sendEvent(String category, String action);
}
