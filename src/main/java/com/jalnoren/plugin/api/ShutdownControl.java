/*
 * Single-method contract through which the exit-game dialog is requested.
 */
package com.jalnoren.plugin.api;

public interface ShutdownControl {

    /**
     * 显示退出游戏对话框
     */
    void showExitGameDialog();
}
