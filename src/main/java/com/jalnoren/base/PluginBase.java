/*
 * Default plugin hooks: every method is empty, so a subclass overrides only the callbacks it needs
 * and the rest do nothing. The public no-argument constructor is what lets instances be created
 * reflectively, so removing it or giving it required arguments would stop that.
 */
package com.jalnoren.base;

import android.content.Intent;

/**
 * 插件基类: PluginManager 通过反射创建插件, 并把 Activity 的生命周期分发到这些空方法上,
 * 插件按需覆盖。
 */
public class PluginBase {

    public PluginBase() {
    }

    public void onKeyChainInit() {
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onWelcomeScene() {
    }

    public void onGameplayScene() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onFinish() {
    }
}
