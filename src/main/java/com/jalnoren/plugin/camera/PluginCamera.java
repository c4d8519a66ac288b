/*
 * Implements the playback contract only to report whether the device has any camera, via
 * FEATURE_CAMERA_ANY. Every other member does nothing or returns a fixed false or zero.
 */
package com.jalnoren.plugin.camera;

import android.content.pm.PackageManager;

import com.jalnoren.app.App;
import com.jalnoren.base.PluginBase;
import com.jalnoren.plugin.api.PlaybackControl;

/**
 * 相机插件: CameraBridge 只问相机是否可用(设备有相机); 其余成员它不调用
 */
public class PluginCamera extends PluginBase implements PlaybackControl {

    @Override
    public boolean isReady() {
        return App.getInstance().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * The no-op members below only satisfy the interface.
     */
    @Override
    public void play() {
    }

    @Override
    public void stopPlayback() {
    }

    @Override
    public boolean isFinished() {
        return false;
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public void seekTo(int currentPosition) {
    }

    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public void setPosition(int i) {
    }
}
