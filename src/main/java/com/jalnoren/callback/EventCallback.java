/*
 * Receives messages, warnings, progress, a completion result and typed events as strings.
 */
package com.jalnoren.callback;

public interface EventCallback {

    void onMessage(String text);

    void onWarning(String text);

    void onProgress(String progress);

    void onComplete(String result);

    void onEvent(String eventType, String data);

}
