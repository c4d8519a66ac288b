/*
 * Pairs a connection status query with a call to connect.
 */
package com.jalnoren.plugin.api;

public interface Connectable {

    boolean isConnected();

    void connect();
}
