package com.jalnoren.listeners;

/**
 * 带监听日志的监听 (LogProxy.logWithListener 交给 Log 插件); 本应用里没有调用它的回调方法
 */
public interface LogFuncListener {
}
