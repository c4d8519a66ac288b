/*
 * Contract for a named component that callers start and stop.
 */
package com.jalnoren.plugin.api;

public interface ActivityCallback {

    String getName();

    void start();

    void stop();
}
