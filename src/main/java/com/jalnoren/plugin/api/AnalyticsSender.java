/*
 * Sends events with five string fields, or a category-action pair.
 */
package com.jalnoren.plugin.api;

public interface AnalyticsSender {

    void sendEvent(String category, String action, String label, String value, String key);

    void sendPair(String category, String action);
}
