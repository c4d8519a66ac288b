/*
 * Logs one or many labels, optionally with a LogFuncListener, or a message under a directory with
 * an int maxAge.
 */
package com.jalnoren.plugin.api;

import com.jalnoren.listeners.LogFuncListener;

public interface LogController {
    void log(String label);

    void logAll(String... labels);

    void logWithListener(String label, LogFuncListener listener);

    void logWithLevel(String dir, String message, int maxAge);
}
