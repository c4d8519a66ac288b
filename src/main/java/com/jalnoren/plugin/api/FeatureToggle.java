/*
 * Reloadable on-off flags queried by int; the public modifiers are redundant in an interface.
 */
package com.jalnoren.plugin.api;

public interface FeatureToggle {

    public void reload();

    public boolean isEnabled(int flag);
}
