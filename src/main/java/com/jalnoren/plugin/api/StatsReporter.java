/*
 * Reports int-coded category and action events, with a label or with a flag and key.
 */
package com.jalnoren.plugin.api;

public interface StatsReporter {

    void reportEvent(int category, int action, String label);

    void reportResult(int category, int action, boolean flag, String key);
}
