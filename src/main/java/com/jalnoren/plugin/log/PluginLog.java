/*
 * Sends every log call straight to logcat through Log.println. The three untagged variants use tag
 * GameLog at INFO level, while logWithLevel passes the caller's tag and priority through
 * unchanged.
 */
package com.jalnoren.plugin.log;

import android.text.TextUtils;
import android.util.Log;

import com.jalnoren.base.PluginBase;
import com.jalnoren.listeners.LogFuncListener;
import com.jalnoren.plugin.api.LogController;

/**
 * 日志插件: 游戏和应用(含崩溃信息)的日志, 不论是否调试都写到 logcat
 */
public class PluginLog extends PluginBase implements LogController {

    private static final String TAG = "GameLog";

    @Override
    public void log(String label) {
        write(TAG, label, Log.INFO);
    }

    @Override
    public void logAll(String... labels) {
        // Example: labels "a" and "b" become the single line "a b".
        write(TAG, TextUtils.join(" ", labels), Log.INFO);
    }

    /**
     * LogFuncListener 没有回调方法, 只记日志
     */
    @Override
    public void logWithListener(String label, LogFuncListener listener) {
        write(TAG, label, Log.INFO);
    }

    /**
     * 按 tag 与级别(Log.VERBOSE..Log.ASSERT)记
     */
    @Override
    public void logWithLevel(String tag, String message, int level) {
        // level should be one of Log's priority constants; it is not checked here.
        write(tag, message, level);
    }

    private void write(String tag, String message, int level) {
        Log.println(level, tag, message);
    }
}
