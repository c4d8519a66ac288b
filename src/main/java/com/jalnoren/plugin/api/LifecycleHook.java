/*
 * Receives named events plus start and stop callbacks.
 */
package com.jalnoren.plugin.api;

public interface LifecycleHook {

    void onEvent(String eventName);

    void onStart();

    void onStop();
}
