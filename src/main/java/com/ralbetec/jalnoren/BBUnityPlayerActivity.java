/*
 * Drives the Unity player from device events: screen-off and an incoming ring pause it, unlock and
 * a call going idle resume it, and screen-on and off-hook leave it unchanged.
 */
package com.ralbetec.jalnoren;

import com.unity3d.player.UnityPlayerActivity;

public class BBUnityPlayerActivity extends UnityPlayerActivity {
    protected void onScreenOn() {
    }

    protected void onScreenOff() {
        mUnityPlayer.pause();
    }

    protected void onUserPresent() {
        mUnityPlayer.resume();
    }

    protected void onCallIdle() {
        mUnityPlayer.resume();
    }

    protected void onCallOffhook() {
    }

    protected void onCallRinging() {
        mUnityPlayer.pause();
    }
}
