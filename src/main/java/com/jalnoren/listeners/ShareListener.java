package com.jalnoren.listeners;

/**
 * 分享结果监听 (交给 UmengShare 插件); 本应用里没有调用它的回调方法
 */
public interface ShareListener {
}
