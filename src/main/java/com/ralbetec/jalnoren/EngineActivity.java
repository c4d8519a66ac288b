/*
 * Gives subclasses an init step that runs once the parent onCreate has finished. When setRootView
 * is called, it puts the inherited mUnityPlayer view on screen and gives it focus.
 */
package com.ralbetec.jalnoren;

import android.os.Bundle;

/**
 * Game engine host: the Unity player activity plus an init hook for subclasses and the call that
 * puts the Unity view on screen.
 */
public class EngineActivity extends BBUnityPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * 初始化, 在 onCreate 结束时调用, 子类扩展
     */
    public void init() {
    }

    /**
     * 显示游戏界面
     */
    public void setRootView() {
        setContentView(mUnityPlayer);
        // Focus moves to the player view, so key input reaches it.
        mUnityPlayer.requestFocus();
    }
}
