package com.jalnoren.listeners;

/**
 * 应用更新检查监听 (交给更新插件); 本应用里没有调用它的回调方法
 */
public interface AppUpdateListener {
}
