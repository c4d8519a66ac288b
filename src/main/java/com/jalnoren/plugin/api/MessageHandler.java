/*
 * Takes string messages and can be reset.
 */
package com.jalnoren.plugin.api;

public interface MessageHandler {

    void reset();

    void onMessage(String data);

}
