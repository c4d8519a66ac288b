/*
 * Sets a boolean per action string, or clears all flags.
 */
package com.jalnoren.plugin.api;

public interface FlagSetter {

    void setFlag(String action, boolean flag);

    void clearFlags();
}
