/*
 * Stand-in for Unity's host activity (com.unity3d.player.UnityPlayerActivity), which ships with
 * the Unity engine and can't be had here. It creates the player view and pauses and resumes it
 * with the activity; the subclass puts the view on screen.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike Unity's activity, this never calls setContentView with the player, so the
        // subclass must.
        mUnityPlayer = new UnityPlayer(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }
}
