package com.jalnoren.plugin.api;

public interface Closeable2 {

    /**
     * Unlike java.io.Closeable, declares no IOException, so callers need no catch.
     */
    void close();
}
