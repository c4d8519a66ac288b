/*
 * Single-method contract for components that need an explicit start call.
 */
package com.jalnoren.plugin.api;

public interface Startable {

    void start();
}
