/*
 * Writes Android log messages at several levels. Most methods only log when App.get().debug is
 * true and put the calling frame's stack element in front of the message. Untagged methods use a
 * fixed tag, *WithClass methods use the given class's name and *WithTag methods use a caller-given
 * tag. A few methods log unconditionally or depend on other switches: logGlobalError checks App's
 * log config, and logBiapError also forwards the message to LogProxy.
 */
package com.jalnoren.util;

import android.util.Log;

import com.jalnoren.app.App;
import com.jalnoren.platform.bridge.LogProxy;

/**
 * 日志工具类
 */

public class Logger {

    /**
     * Tag shared by every untagged method in this class.
     */
    private static final String logTag = "com.example.app";
    /**
     * Public so callers can pass it to the *WithTag methods.
     */
    public static final String adLogTag = "log_ad";

    /**
     * INFO日志
     *
     * @param log 日志信息
     */
    public static void logInfo(String log) {
        if (App.get().debug) {
            // Element 3 of the trace skips the runtime's stack-walk frames and this method, so it
            // names the code that called logInfo; calling through another helper would instead
            // print that helper's frame.
            Log.i(logTag, Thread.currentThread().getStackTrace()[3] + " " + log);
        }
    }


    /**
     * debug日志
     *
     * @param log 日志信息
     */
    public static void logDebug(String log) {
        if (App.get().debug) {
            Log.d(logTag, Thread.currentThread().getStackTrace()[3] + " " + log);
        }
    }

    /**
     * ERROR日志
     *
     * @param log 日志信息
     */
    public static void logError(String log) {
        if (App.get().debug) {
            Log.e(logTag, Thread.currentThread().getStackTrace()[3] + " " + log);
        }
    }

    /**
     * 异常日志
     *
     * @param log 异常
     */
    public static void logException(Throwable log) {
        // The throwable is passed separately, so Log prints its full stack trace instead of a
        // caller frame.
        if (App.get().debug)
            Log.e(logTag, "", log);
    }

    /**
     * WARN日志
     *
     * @param log 日志信息
     */
    public static void logWarn(String log) {
        if (App.get().debug)
            Log.w(logTag, Thread.currentThread().getStackTrace()[3] + " " + log);
    }


    /**
     * INFO日志
     *
     * @param log 日志信息
     */
    public static void logInfoWithClass(Class<?> sourceClass, String log) {
        if (App.get().debug) {
            // The source class's fully qualified name becomes the tag, so its output can be
            // filtered by class.
            Log.i(sourceClass.getName(), Thread.currentThread().getStackTrace()[3] + " " + log);
        }
    }


    /**
     * debug日志
     *
     * @param log 日志信息
     */
    public static void logDebugWithClass(Class<?> sourceClass, String log) {
        if (App.get().debug) {
            Log.d(sourceClass.getName(), Thread.currentThread().getStackTrace()[3] + " " + log);
        }
    }

    /**
     * ERROR日志
     *
     * @param log 日志信息
     */
    public static void logErrorWithClass(Class<?> sourceClass, String log) {
        if (App.get().debug) {
            Log.e(sourceClass.getName(), Thread.currentThread().getStackTrace()[3] + " " + log);
        }
    }

    /**
     * WARN日志
     *
     * @param log 日志信息
     */
    public static void logWarnWithClass(Class<?> sourceClass, String log) {
        if (App.get().debug)
            Log.w(sourceClass.getName(), Thread.currentThread().getStackTrace()[3] + " " + log);
    }

    /**
     * INFO日志
     *
     * @param log 日志信息
     */
    public static void logInfoWithTag(String tag, String log) {
        if (App.get().debug) {
            Log.i(tag, Thread.currentThread().getStackTrace()[3] + " " + log);
        }
    }


    /**
     * debug日志
     *
     * @param log 日志信息
     */
    public static void logDebugWithTag(String tag, String log) {
        if (App.get().debug) {
            Log.d(tag, Thread.currentThread().getStackTrace()[3] + " " + log);
        }
    }

    /**
     * ERROR日志
     *
     * @param log 日志信息
     */
    public static void logErrorWithTag(String tag, String log) {
        if (App.get().debug) {
            Log.e(tag, Thread.currentThread().getStackTrace()[3] + " " + log);
        }
    }

    /**
     * WARN日志
     *
     * @param log 日志信息
     */
    public static void logWarnWithTag(String tag, String log) {
        if (App.get().debug)
            Log.w(tag, Thread.currentThread().getStackTrace()[3] + " " + log);
    }


    /**
     * 调试日志
     *
     * @param log 日志信息
     */
    public static void logTestError(String log) {
        // This method and the two below it skip the debug check and always write at error level.
        Log.e("Test", log);
    }

    /**
     * 手动添加日志
     *
     * @param log 日志信息
     */
    public static void logPlainError(String log) {
        Log.e("PPPP", log);
    }

    public static void logWarnTagged(String log) {
        Log.e("warn", log);

    }

    public static void logGlobalError(String log) {
        // Gated by the global log switch in App's log config instead of the debug flag.
        if (App.getLogConfig().isGlobalLogEnabled())
            Log.e("global", log);
    }

    public static void logBiapError(String log) {
        // LogProxy receives the message whether or not debug is on; only the local logcat copy
        // depends on the debug flag.
        LogProxy.logInfo("BIAP: " + log);
        if (App.get().debug)
            Log.e("Test", "BIAP: " + log);
    }
}
