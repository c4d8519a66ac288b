/*
 * Four static logging entry points that each look up the "Log" service anew and hand their
 * arguments unchanged to the matching LogController method, dropping the message when the lookup
 * returns null. Nothing is cached between calls, so a service registered later is used on the next
 * call.
 */
package com.jalnoren.platform.bridge;

import com.jalnoren.listeners.LogFuncListener;
import com.jalnoren.plugin.api.LogController;

/**
 * 日志功能桥接代理
 */
public class LogProxy extends BaseBridge {

    /**
     * Key shared by every lookup in this class.
     */
    private static final String serviceName = "Log";

    /**
     * 日志输出 → {@code logAll()}
     */
    public static void log(String... strings) {
        LogController service = getService(serviceName);
        if (service == null) {
            return;
        }
        // The varargs arrive as a String array; calling log() with no arguments passes an empty
        // array through.
        service.logAll(strings);
    }

    /**
     * 写入日志 → {@code log()}
     */
    public static void logInfo(String message) {
        LogController service = getService(serviceName);
        if (service == null) {
            return;
        }
        service.log(message);
    }

    /**
     * 分级日志 → {@code logWithLevel()}
     */
    public static void logWithTag(String tag, String message, int level) {
        LogController service = getService(serviceName);
        if (service == null) {
            return;
        }
        // level is passed through unchecked; its valid range is whatever logWithLevel accepts.
        service.logWithLevel(tag, message, level);
    }

    /**
     * 带监听的日志 → {@code logWithListener()}
     */
    public static void logWithListener(String message, LogFuncListener listener) {
        LogController service = getService(serviceName);
        if (service == null) {
            return;
        }
        // The listener is only handed on when the service exists; with no service it is never
        // passed anywhere and so receives nothing.
        service.logWithListener(message, listener);
    }
}
