/*
 * Single close action, used for example by the scene-pause plugin.
 */
package com.jalnoren.plugin.api;

public interface UncheckedCloseable {

    /**
     * Unlike java.io.Closeable, declares no IOException, so callers need no catch.
     */
    void close();
}
